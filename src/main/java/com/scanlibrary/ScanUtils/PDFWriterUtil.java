/*
 * addFile keeps each JPEG's raw bytes and its pixel size, read from the header alone, in two
 * parallel lists. write then lays out the whole PDF in memory. It writes the catalog and the page
 * tree, then a page, a DCTDecode image object and a content stream for each image, and ends with
 * the cross-reference table and the trailer. Object numbers come from the order of startObject
 * calls, so the objects must be written in exactly their numbered order. close empties both lists.
 */
package com.scanlibrary.ScanUtils;

import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds a PDF with one page per JPEG page image, in the order they are added. Each page is the
 * size of its image, one point per pixel, and holds the JPEG bytes as they are.
 */
public class PDFWriterUtil {

    private final List<byte[]> images = new ArrayList<>();
    private final List<int[]> sizes = new ArrayList<>();

    public void addFile(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Fills outWidth and outHeight without decoding any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        images.add(data);
        sizes.add(new int[]{options.outWidth, options.outHeight});
    }

    public int getPageCount() {
        return images.size();
    }

    public void write(OutputStream out) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(pdf, "%PDF-1.4\n");

        // Object 1 is the catalog, 2 the page tree; page i is object 3 + 3i, its image and its
        // content stream the two after it.
        StringBuilder kids = new StringBuilder();
        // Two pages give "3 0 R 6 0 R ".
        for (int i = 0; i < images.size(); i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        startObject(pdf, offsets);
        write(pdf, "<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        startObject(pdf, offsets);
        write(pdf, "<< /Type /Pages /Kids [" + kids + "] /Count " + images.size() + " >>\nendobj\n");

        for (int i = 0; i < images.size(); i++) {
            int width = sizes.get(i)[0];
            int height = sizes.get(i)[1];
            int page = 3 + 3 * i;
            // Page i's three startObject calls give objects 3 + 3i, 4 + 3i and 5 + 3i, which are
            // the numbers its /XObject and /Contents entries refer to.
            startObject(pdf, offsets);
            write(pdf, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "]"
                    + " /Resources << /XObject << /Im0 " + (page + 1) + " 0 R >> >> /Contents " + (page + 2) + " 0 R >>\nendobj\n");
            startObject(pdf, offsets);
            write(pdf, "<< /Type /XObject /Subtype /Image /Width " + width + " /Height " + height
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + images.get(i).length + " >>\nstream\n");
            pdf.write(images.get(i));
            write(pdf, "\nendstream\nendobj\n");
            // Scales the unit-square image to fill the page: a 70 by 20 image gives "q 70 0 0 20 0
            // 0 cm /Im0 Do Q".
            String content = "q " + width + " 0 0 " + height + " 0 0 cm /Im0 Do Q";
            startObject(pdf, offsets);
            write(pdf, "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream\nendobj\n");
        }

        int xref = pdf.size();
        // Object 0 is the free head entry, so two pages, which make 8 objects, give "0 9".
        write(pdf, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            // Each entry is exactly 20 bytes, as the table format needs, and Locale.US keeps the
            // digits ASCII.
            write(pdf, String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        write(pdf, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        // Nothing reaches out until the whole file has been built.
        pdf.writeTo(out);
    }

    public void close() {
        images.clear();
        sizes.clear();
    }

    private static void startObject(ByteArrayOutputStream pdf, List<Integer> offsets) throws IOException {
        // The offset is taken before the header is written, and the new list size is the object's
        // 1-based number.
        offsets.add(pdf.size());
        write(pdf, offsets.size() + " 0 obj\n");
    }

    private static void write(ByteArrayOutputStream pdf, String text) throws IOException {
        pdf.write(text.getBytes(StandardCharsets.US_ASCII));
    }
}
