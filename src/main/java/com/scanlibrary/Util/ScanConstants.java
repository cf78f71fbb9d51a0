package com.scanlibrary.Util;

import android.net.Uri;
import android.os.Environment;

public class ScanConstants {

    public static final int PICKFILE_REQUEST_CODE = 1;
    public static final int START_CAMERA_REQUEST_CODE = 2;
    public static final int PICK_MORE_GALLERY_FILE = 3;
    public static final String RESELECT_GALLERY = "reselectGallery";
    public static final String SCANNED_RESULT = "scannedResult";

    private static final String IMAGE_BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/scanSample";
    /**
     * CropActivity leaves each cropped page here; ScanActivity.onResume moves them into the open
     * document's folder.
     */
    public static final String SCAN_LIST_DIR_PATH = IMAGE_BASE_PATH + "/batch";
    /**
     * The camera writes each capture to this one file.
     */
    public static final String CAMERA_IMG_PATH = IMAGE_BASE_PATH + "/camera.jpg";

    /**
     * The image that CropActivity is to crop.
     */
    public static Uri uri;
}
