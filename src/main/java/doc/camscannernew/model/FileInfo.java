/*
 * Holds one PDF entry as a Realm record: display name, path, size text, modification time, time
 * added, a type code and a key. The three type codes live in static fields that other classes read
 * through the static getters, such as PDFReaderActivity when it files a record as recent,
 * scan-recent or favorite. The four-argument constructor fills only name, path, size and dateTime;
 * image, type, key, timeAdd and time keep their defaults until their setters run.
 */
package doc.camscannernew.model;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Realm-stored record for one PDF. It is Serializable so it can be passed as an Intent extra,
 * which PDFReaderActivity reads back under Const.KEY_PDF_INFO.
 */
public class FileInfo extends RealmObject implements Serializable {

    /**
     * These are plain static ints, not constants, so a call to one of the static setters below
     * changes the code that every later getter call returns.
     */
    public static int TYPE_SCAN_RECENT=2;
    public static int TYPE_FAVORITE=1;
    public static int TYPE_RECENT=0;


    public static int getTypeScanRecent() {
        return TYPE_SCAN_RECENT;
    }

    public static void setTypeScanRecent(int typeScanRecent) {
        TYPE_SCAN_RECENT = typeScanRecent;
    }

    public static int getTypeFavorite() {
        return TYPE_FAVORITE;
    }

    public static void setTypeFavorite(int typeFavorite) {
        TYPE_FAVORITE = typeFavorite;
    }

    public static int getTypeRecent() {
        return TYPE_RECENT;
    }

    public static void setTypeRecent(int typeRecent) {
        TYPE_RECENT = typeRecent;
    }


    /**
     * Size is text; constsnt.getInstanceFromUrl stores the raw byte count here, for example
     * "2048", not a formatted size.
     */
    private String Name,Path,Size;
    private int image,type;
    private String key;
    /**
     * dateTime holds the file's last-modified time in milliseconds when built by
     * constsnt.getInstanceFromUrl, while timeAdd is set in seconds (currentTimeMillis()/1000) by
     * PDFReaderActivity.
     */
    private long dateTime,timeAdd;
    private String time;

    /**
     * Realm needs a public no-argument constructor to create instances when it reads records back.
     */
    public FileInfo() {}

    public FileInfo(String name, String path, long date, String size) {
        Name = name;
        Path = path;
        Size=size;
        dateTime = date;
    }



    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }


    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }


    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }



    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }


    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image=image;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    public long getTimeAdd() {
        return timeAdd;
    }

    public void setTimeAdd(long timeAdd) {
        this.timeAdd = timeAdd;
    }

    public int getType() {
        return type;
    }

    /**
     * PDFReaderActivity sets this to one of the three type codes before handing the record to
     * RealmManager.
     */
    public void setType(int type) {
        this.type = type;
    }
}
