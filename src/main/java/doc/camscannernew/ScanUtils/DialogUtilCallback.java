/*
 * Receives the trimmed, non-empty name accepted by DialogUtil.askUserFilaname.
 */
package doc.camscannernew.ScanUtils;

public interface DialogUtilCallback {
    void onSave(String folderName);
}
