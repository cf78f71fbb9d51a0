/*
 * Finds, renames and media-scans PDF files on shared storage. Listing works two ways:
 * getPdfFileList queries the MediaStore files table, while getPdfList and getScanPdfList walk a
 * directory tree and split results on whether the path contains the base_storage_path string. The
 * static initializer fills arrFolderSystem with the storage root, its Downloads folder and its
 * Documents folder. scanAllFile, checkFolderSystem and the two search methods read only the top
 * level of those folders, in that order. Renames report their outcome with a Toast and return the
 * file the caller should use afterwards.
 */
package doc.camscannernew.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import doc.camscannernew.R;
import doc.camscannernew.model.FileInfo;

import java.io.File;
import java.util.ArrayList;

public class FileUtils {
    /**
     * Filled once at class load; the order matters because the search methods return the first
     * match.
     */
    private static String[] arrFolderSystem;
    static {
        StringBuilder documentsPath = new StringBuilder();
        documentsPath.append(Environment.getExternalStorageDirectory().getPath());
        documentsPath.append("/");
        // Before KitKat the Documents name is not appended, so the third entry is just the root
        // with a trailing slash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            documentsPath.append(Environment.DIRECTORY_DOCUMENTS);
        }
        // Example: with root /storage/emulated/0 the entries become /storage/emulated/0,
        // /storage/emulated/0/Download and /storage/emulated/0/Documents.
        String downloadsPath = Environment.getExternalStorageDirectory().getPath()
                + "/"
                + Environment.DIRECTORY_DOWNLOADS;
        arrFolderSystem = new String[]{
                Environment.getExternalStorageDirectory().getPath(),
                downloadsPath,
                documentsPath.toString()
        };
    }

    /**
     * Returns an empty list for a null context; otherwise the MediaStore rows whose _data ends in
     * .pdf that queryFilesFromDevice keeps.
     */
    public static ArrayList<FileInfo> getPdfFileList(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }
        return queryFilesFromDevice(MediaStore.Files.getContentUri("external"), new String[]{
                "_data",
                "_size",
                "mime_type"
        }, "_data LIKE '%.pdf'", context);
    }

    /**
     * Recursive walk that lists .pdf files whose path does not contain base_storage_path. Each call
     * returns a new list, which takes in the lists of the subfolders.
     */
    public static ArrayList<FileInfo> getPdfList(File root, Context context) {
        ArrayList<FileInfo> PDFList = new ArrayList<>();

        // listFiles returns null for an unreadable folder or a non-directory; that case yields an
        // empty list instead of failing.
        File[] files = root.listFiles();
        if (files != null) {
            for (File singleFile : files) {
                if (singleFile.isDirectory()) {
                    PDFList.addAll(FileUtils.getPdfList(singleFile, context));
                } else {
                    // The name test is case-sensitive, so a file ending in .PDF is skipped.
                    if (singleFile.getName().endsWith(".pdf"))
                        if (!singleFile.getAbsolutePath().contains(context.getString(R.string.base_storage_path))) {
                            PDFList.add(new FileInfo(singleFile.getName(), singleFile.getAbsolutePath(), singleFile.lastModified(), String.valueOf(singleFile.length())));
                        }
                }
            }
        }
        return PDFList;
    }

    /**
     * Same recursive walk as getPdfList, but it keeps only .pdf files whose absolute path contains
     * base_storage_path. For one tree the two lists are therefore disjoint and together hold every
     * .pdf file the walk finds.
     */
    public static ArrayList<FileInfo> getScanPdfList(File root, Context context) {
        ArrayList<FileInfo> scanPDFList = new ArrayList<>();

        File[] files = root.listFiles();
        if (files != null) {
            for (File singleFile : files) {
                if (singleFile.isDirectory()) {
                    scanPDFList.addAll(FileUtils.getScanPdfList(singleFile, context));
                } else {
                    if (singleFile.getName().endsWith(".pdf"))
                        if (singleFile.getAbsolutePath().contains(context.getString(R.string.base_storage_path))) {
                            scanPDFList.add(new FileInfo(singleFile.getName(), singleFile.getAbsolutePath(), singleFile.lastModified(), String.valueOf(singleFile.length())));
                        }
                }
            }
        }
        return scanPDFList;
    }

    /**
     * Columns are read by position, so the projection must list the path first and the size
     * second.
     */
    private static ArrayList<FileInfo> queryFilesFromDevice(Uri uri, String[] projection, String selection, Context context) {
        ArrayList<FileInfo> files = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.setPath(cursor.getString(0));
                // The name is the part after the last slash with its last four characters cut,
                // e.g. /storage/emulated/0/Download/report.pdf gives report; the .pdf selection
                // makes those four characters the extension.
                String name = fileInfo.getPath().substring(fileInfo.getPath().lastIndexOf("/") + 1);
                name = name.substring(0, name.length() - 4);
                fileInfo.setName(name);
                fileInfo.setSize(cursor.getString(1));

                // The date comes from the file system, not the cursor, and rows whose file is
                // missing or is a directory are dropped here.
                File file = new File(fileInfo.getPath());
                fileInfo.setDateTime(file.lastModified());
                if (file.isFile()) {
                    files.add(fileInfo);
                }
            }
            cursor.close();
        }
        return files;
    }

    /**
     * Sends each top-level file of path whose extension is exactly .pdf to the media scanner;
     * subfolders are not entered. Any exception, including the one thrown for a null listFiles
     * result, is printed and ends the scan of this folder only.
     */
    public static void scanAllFile(Context context , String path) {
        try {
            File f = new File(path);
            for (File file : f.listFiles()) {
                if (file.isFile() && FileUtils.getFileExt(file.getPath()).equals(".pdf")) {
                    scanFile(context, file.getPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs scanAllFile over the three arrFolderSystem folders in order.
     */
    public static void checkFolderSystem(Context context) {
        for (String aString : arrFolderSystem) {
            scanAllFile(context, aString);
        }
    }

    /**
     * Folders are searched in arrFolderSystem order, and the first match is returned, or null.
     * getFileName keeps the slash, so fileName must look like "/a.pdf".
     */
    public static File searchFileInFolder(String fileName) {
        for (String path : arrFolderSystem) {
            // A folder whose listing fails is skipped through the catch, and the search goes on
            // with the next folder.
            try {
                File f = new File(path);
                for (File file : f.listFiles()) {
                    if (file.isFile() && FileUtils.getFileName(file.getPath()).equals(fileName)) {
                        return file;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String searchPathInFolder(String fileName) {
        for (String path : arrFolderSystem) {
            try {
                File f = new File(path);
                for (File file : f.listFiles()) {
                    if (file.isFile() && FileUtils.getFileName(file.getPath()).equals(fileName)) {
                        return "file://" + file.getPath();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns the literal "not found" when str is null or has no slash, so the result is never
     * null.
     */
    public static String getFileName(String str) {
        String path;
        if (str != null && str.lastIndexOf('/') != -1) {
            path = str.substring(str.lastIndexOf('/'), str.length());
        } else {
            path = "not found";
        }
        return path;
    }

    /**
     * Returns the text from the last dot on, e.g. .pdf for a/b.pdf; str must be non-null.
     */
    private static String getFileExt(String str) {
        int index = str.lastIndexOf('.');
        // Files without an extension have no extension to match
        if (index == -1) {
            return "";
        }
        return str.substring(index, str.length());
    }

    /**
     * Builds the target in the same folder with .pdf appended, so newName must omit the extension;
     * e.g. /docs/old.pdf with newName scan becomes /docs/scan.pdf. An existing target or a failed
     * renameTo leaves the original in place and returns it, so callers learn the outcome only from
     * the returned File.
     */
    public static File rename(Context context, File file, String newName) {
        String newPath = file.getParent() + "/" + newName + ".pdf";
        File newFile = new File(newPath);
        if (newFile.exists()) {
            Toast.makeText(context, context.getString(R.string.toast_file_exists), Toast.LENGTH_SHORT).show();
            return file;
        } else {
            if (file.renameTo(newFile)) {
                Toast.makeText(context, context.getString(R.string.toast_file_rename_success), Toast.LENGTH_SHORT).show();
                return newFile;
            } else {
                Toast.makeText(context, context.getString(R.string.toast_file_rename_fail), Toast.LENGTH_SHORT).show();
                return file;
            }
        }
    }

    /**
     * Same as rename, but newName is the full file name, extension included; e.g. /docs/a.jpg with
     * newName b.jpg becomes /docs/b.jpg.
     */
    public static File renameDoc(Context context, File file, String newName) {
        String newPath = file.getParent() + "/" + newName;
        File newFile = new File(newPath);
        if (newFile.exists()) {
            Toast.makeText(context, context.getString(R.string.toast_file_exists), Toast.LENGTH_SHORT).show();
            return file;
        } else {
            if (file.renameTo(newFile)) {
                Toast.makeText(context, context.getString(R.string.toast_file_rename_success),  Toast.LENGTH_SHORT).show();
                return newFile;
            } else {
                Toast.makeText(context, context.getString(R.string.toast_file_rename_fail),  Toast.LENGTH_SHORT).show();
                return file;
            }
        }
    }

    /**
     * From KitKat on, the file is announced both by the scan-file broadcast and by
     * MediaScannerConnection, whose completion callback does nothing; the return keeps the older
     * branch from also running.
     */
    public static void scanFile(Context context, String mFilePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(mFilePath));
            intent.setData(contentUri);
            context.sendBroadcast(intent);
            MediaScannerConnection.scanFile(context, new String[]{mFilePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            return;
        }
        // Before KitKat, media-mounted broadcasts are sent for the storage root and for the raw
        // file path.
        String folder = "file://" + Environment.getExternalStorageDirectory();
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(folder)));
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(mFilePath)));
    }

}
