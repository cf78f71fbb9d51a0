/*
 * Resolves a content Uri to a FileInfo off the main thread and hands the result to a listener.
 * doInBackground reads the display name through PathUtil, strips its extension into the shared
 * fileName field, and first tries to build a FileInfo from the resolved path. If that fails,
 * searchFileInfo looks for a file with the same base name: first in FileUtils' PDF list when
 * permission is granted, then under Downloads, Documents and the storage root. fileName is only
 * set in doInBackground, so the search methods depend on running after it.
 */
package doc.camscannernew.asynctask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import doc.camscannernew.model.FileInfo;
import doc.camscannernew.model.constsnt;
import doc.camscannernew.utils.FileUtils;
import doc.camscannernew.utils.PathUtil;
import doc.camscannernew.utils.PermissionUtils;

import java.io.File;

public class ScanPDFAsyncTask extends AsyncTask<Void, Void, FileInfo> {
    @SuppressLint("StaticFieldLeak")
    public Context mContext;
    private Uri mUri;
    private onScanPDFListener onScanPDFListener;

    private String pathStorage = Environment.getExternalStorageDirectory().getPath();
    private String pathDownload = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS;
    private String pathDocument = Environment.getExternalStorageDirectory().getPath() + "/Documents";
    private String fileName;
    public ScanPDFAsyncTask(Context context, Uri uri, onScanPDFListener onScanPDFListener) {
        this.mContext = context;
        this.onScanPDFListener = onScanPDFListener;
        this.mUri = uri;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public FileInfo doInBackground(Void... voids) {

        fileName = PathUtil.getFileName(mContext, mUri);
        Log.e("ScanPDFAsyncTask", "doInBackground: "+fileName );
        // A name with no dot gives no base name to search for, so the listener receives null; for
        // example "report" stops here.
        if (fileName == null || fileName.equals("") || fileName.lastIndexOf(".") == -1) {
            return null;
        }

        try {
            // Keeps everything before the last dot, so "scan.v2.pdf" becomes "scan.v2"; that base
            // name is what every later comparison uses.
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        FileInfo fileInfo = null;
        try {
            fileInfo = constsnt.getInstanceFromUrl(PathUtil.getPath(mContext, mUri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A FileInfo built from the resolved path wins outright, and no storage search or media
        // scan runs.
        if (fileInfo != null) {
            return fileInfo;
        }

        fileInfo = searchFileInfo();
        if (fileInfo != null) {
            // FileUtils.scanFile is called only for a file found by searching, not for one
            // resolved directly from the Uri.
            FileUtils.scanFile(mContext, fileInfo.getPath());
        }
        return fileInfo;
    }

    private FileInfo searchFileInfo() {
        if (PermissionUtils.checkPermission(mContext)) {
            for (FileInfo fileInfo : FileUtils.getPdfList(Environment.getExternalStorageDirectory(), mContext)) {
                // Matching is exact string equality against the extension-stripped name, and the
                // first match in list order wins.
                if (fileInfo.getName().equals(fileName)) {
                    return fileInfo;
                }
            }
        }

        // Search order is Downloads, then Documents, then the whole storage root, and the first
        // non-null hit is returned.
        FileInfo downloadFileInfo = queryOnStorage(pathDownload);
        if (downloadFileInfo != null) {
            return downloadFileInfo;
        }
        FileInfo documentFileInfo = queryOnStorage(pathDocument);
        if (documentFileInfo != null) {
            return documentFileInfo;
        }
        FileInfo storageFileInfo = queryOnStorage(pathStorage);
        if (storageFileInfo != null) {
            return storageFileInfo;
        }
        return null;
    }

    /**
     * Depth-first search of path for a file whose FileUtils base name equals fileName.
     * Subdirectories equal to any of the three root paths are skipped, so the root scan does not
     * walk Downloads or Documents again. Recursion stops at paths with more than 8 slashes;
     * "/storage/emulated/0/a/b" has 5 and is still entered. If listFiles returns null, the
     * for-each throws NullPointerException, which the catch turns into null for that directory
     * only.
     */
    private FileInfo queryOnStorage(String path) {
        File[] files;
        try {
            files = new File(path).listFiles();
            for (File f : files) {
                if (f.isFile()) {
                    if (FileUtils.getFileName(f.getPath()).equals(fileName)) {
                        return constsnt.getInstanceFromUrl(f.getPath());
                    }
                } else if (!f.getPath().equals(pathStorage)
                        && !f.getPath().equals(pathDownload)
                        && !f.getPath().equals(pathDocument)
                        && ((f.getPath().length() - f.getPath().replace("/", "").length()) <= 8)
                ) {
                    FileInfo pdfFile = queryOnStorage(f.getPath());
                    if (pdfFile != null) {
                        return pdfFile;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(FileInfo fileInfo) {
        super.onPostExecute(fileInfo);
        // The listener is called even when the result is null, so it must handle a missing file.
        if (onScanPDFListener != null) {
            onScanPDFListener.onScanSuccess(fileInfo);
        }
    }

    public interface onScanPDFListener {
        void onScanSuccess(FileInfo pdfFile);
    }
}
