package com.scanlibrary.ScanUtils.persistance;

/**
 * What is known of one PDF made from a scanned document.
 */
public class Document {
    private String path;
    private String scanned;
    private int pageCount;

    public void setPath(String path) {
        this.path = path;
    }

    public void setScanned(String scanned) {
        this.scanned = scanned;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
