/*
 * Shows a dialog whose view is a single-line EditText. The typed text is trimmed before the empty
 * check, so a name made only of spaces is dropped and the callback gets the name without its outer
 * spaces. Cancel has no listener and only dismisses the dialog. An empty name also just closes the
 * dialog, so in both cases the callback is never called.
 */
package doc.camscannernew.ScanUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import doc.camscannernew.R;

public class DialogUtil {

    /**
     * Asks a name for a scanned batch. Save hands the typed name to the callback; an empty name is
     * not saved.
     */
    public static void askUserFilaname(Activity activity, final DialogUtilCallback callback) {
        final EditText name = new EditText(activity);
        name.setSingleLine(true);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.save_document)
                .setView(name)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = name.getText().toString().trim();
                        if (!text.isEmpty()) {
                            callback.onSave(text);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
