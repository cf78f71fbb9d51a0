/*
 * Rename dialog that pre-fills an EditText with the file's name, fully selected. show() focuses
 * the field and requests the soft keyboard after a 100 ms delay, and getNewName reads the edited
 * text. Content must be called before build, because build dereferences file; a null file throws
 * there.
 */
package doc.camscannernew.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import doc.camscannernew.R;
import doc.camscannernew.model.FileInfo;

public class DialogRename extends BaseDialog {

    public FileInfo file;
    private TextView tvDialogRenameCancel;
    private TextView tvDialogRenameOkie;
    private TextView tvDialogRenameTitle;
    private EditText edtDialogRenameName;

    private void findViews() {
        tvDialogRenameTitle = findViewById(R.id.tv_dialog_rename__title);
        edtDialogRenameName = findViewById(R.id.edt_dialog_rename__name);
        tvDialogRenameCancel = findViewById(R.id.tv_dialog_rename__cancel);
        tvDialogRenameOkie = findViewById(R.id.tv_dialog_rename__okie);
    }

    public DialogRename(Context context) {
        super(context);

        setContentView(R.layout.dialog_rename);
        findViews();
    }

    public DialogRename Content(FileInfo file) {
        this.file = file;
        return this;
    }

    @Override
    public DialogRename build() {
        // This title is overwritten with the fixed text "Rename" a few lines below, so the value
        // passed to Title is not what finally shows.
        tvDialogRenameTitle.setText(title);
        tvDialogRenameCancel.setOnClickListener(cancelListenner);
        tvDialogRenameOkie.setOnClickListener(okListenner);
        edtDialogRenameName.setText(file.getName());
        // Selecting the whole name means typing replaces it; for "scan" the range is 0 to 4.
        edtDialogRenameName.setSelection(0, file.getName().length());
        tvDialogRenameTitle.setText("Rename");
        return this;
    }

    @Override
    public void show() {
        super.show();

        // Waits 100 ms after the dialog appears before focusing the field and asking for the
        // keyboard with SHOW_IMPLICIT.
        new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                edtDialogRenameName.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtDialogRenameName, InputMethodManager.SHOW_IMPLICIT);
            }
        }.start();
    }

    /**
     * Returns the raw text without trimming or validation; an empty field gives an empty string.
     */
    public String getNewName() {
        return edtDialogRenameName.getText().toString();
    }
}
