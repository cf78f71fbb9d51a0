package com.scanlibrary.ScanUtils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * mkdir and writeFile take a folder relative to external storage.
 */
public class FileIOUtils {

    public static void mkdir(String dir) {
        new File(Environment.getExternalStorageDirectory(), dir).mkdirs();
    }

    /**
     * The files of a folder in page order, which is the order of their names; none for a missing
     * folder.
     */
    public static List<File> getAllFiles(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        Arrays.sort(files);
        return new ArrayList<>(Arrays.asList(files));
    }

    public static void writeFile(String dir, String name, FileWritingCallback callback) throws IOException {
        File file = new File(new File(Environment.getExternalStorageDirectory(), dir), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            callback.write(out);
        }
    }
}
