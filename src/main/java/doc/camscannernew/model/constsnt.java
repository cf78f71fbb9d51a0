/*
 * Builds list models from a file path and turns byte counts into readable sizes.
 * getInstanceFromUrl and getInstanceFrom both read the name and last-modified time through
 * java.io.File, and only the first also stores the size; getFileLength formats a byte count as
 * bytes, kb, mb or gb with two decimals.
 */
package doc.camscannernew.model;

import java.io.File;
import java.math.BigDecimal;

public class constsnt {

    public static FileInfo getInstanceFromUrl(String url) {
        FileInfo fileInfo = new FileInfo();
        String name,path,size;
        long timeModified;
        File file=new File(url);
        path=url;
        // Drops the extension, so "report.pdf" becomes "report"; a name with no dot makes
        // lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
        name=file.getName().substring(0,file.getName().lastIndexOf("."));
        // File.length() and lastModified() return 0 for a path that does not exist, so a missing
        // file still yields a record with size "0".
        size=file.length()+"";
        timeModified=file.lastModified();
        fileInfo.setPath(path);
        fileInfo.setName(name);
        fileInfo.setSize(size);
        fileInfo.setDateTime(timeModified);
        return fileInfo;
    }

    public static DocScannerListModel getInstanceFrom(String url) {
        DocScannerListModel fileInfo = new DocScannerListModel();
        String name,path;
        long timeModified;
        File file=new File(url);
        path=url;
        // Unlike getInstanceFromUrl, the name here keeps its extension.
        name= file.getName();
        timeModified=file.lastModified();
        fileInfo.setPath(path);
        fileInfo.setName(name);
        fileInfo.setDate(timeModified);
        return fileInfo;
    }


    public static void setType(int TYPE){
        FileInfo fileInfo = new FileInfo();
        fileInfo.setType(TYPE);
        fileInfo.setKey(fileInfo.getPath()+TYPE);
    }


    /**
     * Uses 1024-based units. Example: 1536 gives 1536/1024 = 1.5, rounded half-up to "1.50 kb";
     * 500 is below KB and returns "500.0 bytes", since length is a double.
     */
    public static String getFileLength(double length){

        final double KB=1024;
        final double MB=KB*KB;
        final double GB=MB*KB;


        if(length<KB){
            return length+" bytes";
        }else if(length<MB){
            return new BigDecimal(length/KB).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+" kb";
        }else if(length<GB){
            return new BigDecimal(length/MB).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+" mb";
        }else {
            return new BigDecimal(length/GB).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+" gb";
        }

    }
}
