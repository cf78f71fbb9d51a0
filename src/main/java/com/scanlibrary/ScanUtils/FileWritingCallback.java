package com.scanlibrary.ScanUtils;

import java.io.FileOutputStream;

public interface FileWritingCallback {
    void write(FileOutputStream out);
}
