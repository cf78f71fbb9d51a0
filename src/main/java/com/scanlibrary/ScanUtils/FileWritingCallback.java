/*
 * Fills a stream that FileIOUtils.writeFile opens and closes around the call.
 */
package com.scanlibrary.ScanUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public interface FileWritingCallback {
    void write(FileOutputStream out) throws IOException;
}
