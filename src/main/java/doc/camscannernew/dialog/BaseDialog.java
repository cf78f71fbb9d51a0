/*
 * Base for dialogs configured by chained setters that store a type, a title and click listeners
 * and return this. Each subclass's build() then attaches the stored listeners to its own views, so
 * the setters must be called before build.
 */
package doc.camscannernew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import doc.camscannernew.R;

public abstract class BaseDialog extends Dialog {

    public int type;
    public String title;
    /**
     * Read by subclasses in build(); if a setter was never called, the listener stays null and the
     * button does nothing.
     */
    View.OnClickListener okListenner, cancelListenner;

    BaseDialog(@NonNull Context context) {
        super(context, R.style.GdxTheme);
    }

    public BaseDialog TypeDialog(int t) {
        type = t;
        return this;
    }

    public BaseDialog Title(String title) {
        this.title = title;
        return this;
    }

    public BaseDialog OkButtonOnClick(View.OnClickListener listener) {
        okListenner = listener;
        return this;
    }

    public BaseDialog CancelButtonOnClick(View.OnClickListener listener) {
        cancelListenner = listener;
        return this;
    }

    public BaseDialog InputType(int type) {
        return this;
    }

    public abstract BaseDialog build();

}
