/*
 * Shows a file's name, path, last-modified time and size. The views are found and filled only when
 * a FileInfo is given, and build() wires the OK listener.
 */
package doc.camscannernew.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import doc.camscannernew.R;
import doc.camscannernew.model.FileInfo;

import java.io.File;
import java.text.SimpleDateFormat;

public class DialogProperties extends BaseDialog {

  private FileInfo mItemFileModel;
  public File file;

  private TextView tvDialogPropertiesName;
  private TextView tvDialogPropertiesPath;
  private TextView tvDialogPropertiesDate;
  private TextView tvDialogPropertiesSize;
  private TextView tvDialogPropertiesOkie;

  private void findViews() {
    tvDialogPropertiesName = findViewById(R.id.tv_dialog_properties__name);
    tvDialogPropertiesPath = findViewById(R.id.tv_dialog_properties__path);
    tvDialogPropertiesDate = findViewById(R.id.tv_dialog_properties__date);
    tvDialogPropertiesSize = findViewById(R.id.tv_dialog_properties__size);
    tvDialogPropertiesOkie = findViewById(R.id.tv_dialog_properties__okie);
  }

  public DialogProperties(@NonNull Context context, FileInfo fileInfo) {
    super(context);
    this.mItemFileModel = fileInfo;
    setContentView(R.layout.dialog_details);
    // With a null FileInfo the views are never looked up and stay null, which is why build guards
    // its listener call.
    if (fileInfo != null) {
      file = new File(mItemFileModel.getPath());
      findViews();
      setData();
    }
  }

  private void setData() {
    tvDialogPropertiesName.setText(getContext().getString(R.string.file_name) + ": " +
        mItemFileModel.getName());
    tvDialogPropertiesPath.setText(getContext().getString(R.string.file_path) + ": " +
        mItemFileModel.getPath());
    // Month/day/year with a 24-hour clock; File.lastModified returns 0 for a missing file, so that
    // case shows the epoch start.
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    tvDialogPropertiesDate.setText(getContext().getString(R.string.file_modified) + ": " +
        sdf.format(file.lastModified()));
    // The size is shown exactly as FileInfo provides it, with no formatting here.
    tvDialogPropertiesSize.setText(getContext().getString(R.string.file_size) + ": " +
        mItemFileModel.getSize());
  }

  @Override
  public BaseDialog build() {
    try {
      tvDialogPropertiesOkie.setOnClickListener(okListenner);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this;
  }
}
