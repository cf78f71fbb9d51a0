package doc.camscannernew.model;

/**
 * One scanned document on the home list (its folder), or one page of a document in ScanActivity
 * (its image file). date is the last-modified time in milliseconds.
 */
public class DocScannerListModel {

    private String path;
    private String name;
    private long date;
    public boolean isChecked;

    public DocScannerListModel() {
    }

    public DocScannerListModel(String path, String name, long date) {
        this.path = path;
        this.name = name;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
