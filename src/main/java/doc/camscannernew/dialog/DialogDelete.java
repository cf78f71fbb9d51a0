/*
 * Delete-confirmation dialog whose views are found in the constructor; build() attaches the cancel
 * and delete listeners stored by BaseDialog.
 */
package doc.camscannernew.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import doc.camscannernew.R;

public class DialogDelete extends BaseDialog {
  private TextView tvDialogDeleteCancel;
  private TextView tvDialogDeleteOkie;

  public DialogDelete(@NonNull Context context) {
    super(context);
    setContentView(R.layout.dialog_del);
    findViews();
  }

  @Override
  public BaseDialog build() {
    tvDialogDeleteCancel.setOnClickListener(cancelListenner);
    tvDialogDeleteOkie.setOnClickListener(okListenner);
    return this;
  }

  private void findViews() {
    tvDialogDeleteCancel = findViewById(R.id.btn_cancel);
    tvDialogDeleteOkie = findViewById(R.id.btn_delete);
  }
}
