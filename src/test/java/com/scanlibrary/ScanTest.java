/*
 * Drives the app through Robolectric from the documents home, playing the camera and the gallery
 * by answering the intents the app starts. It then checks the files on disk, ScanActivity.list and
 * the shown views. The helpers chain in a fixed order. fromHomeFab or openDocument reach
 * ScanActivity, then takePhoto or pick answer the next started intent. crop then presses the crop
 * button and returns to ScanActivity, which now holds the new page. Two tests call PDFWriterUtil
 * and FileIOUtils directly to check page order and page sizes without the UI.
 */
package com.scanlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.scanlibrary.ScanUtils.FileIOUtils;
import com.scanlibrary.ScanUtils.PDFWriterUtil;
import com.scanlibrary.Util.ScanConstants;

import doc.camscannernew.AppTest;
import doc.camscannernew.Device;
import doc.camscannernew.R;
import doc.camscannernew.database.RealmManager;
import doc.camscannernew.model.FileInfo;
import doc.camscannernew.ui.PDFReaderActivity;
import doc.camscannernew.ui.ScanPDFActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Scanning from the documents home: camera, gallery, crop, pages, share, delete, PDF.
 */
public class ScanTest extends AppTest {

    /**
     * Opens the home's scan menu, taps the given entry and returns the ScanActivity this launches.
     * The entry decides whether the next helper must be takePhoto or pick.
     */
    private ScanActivity fromHomeFab(int fabItem) {
        ScanPDFActivity home = home();
        device.click(home.scanMenu);
        device.click(home.findViewById(fabItem));
        return device.launchNext();
    }

    /**
     * Taps the first document on the home list, so a test must create one with document()
     * beforehand.
     */
    private ScanActivity openDocument() {
        ScanPDFActivity home = home();
        device.click(device.item(home.findViewById(R.id.doc_recycler), 0));
        return device.launchNext();
    }

    /**
     * Plays the camera: a photo where the app asked for it, then RESULT_OK.
     */
    private ScanActivity takePhoto() throws IOException {
        // The app chooses where the photo goes. The red-over-yellow 120 by 160 JPEG is written to
        // the Uri in the capture intent's EXTRA_OUTPUT, so the app reads back exactly what it
        // asked for.
        Intent camera = device.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            photo(120, 160, Color.RED, Color.YELLOW).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return device.answer(camera, Activity.RESULT_OK, null);
    }

    /**
     * Plays the gallery: the picked image, then RESULT_OK.
     */
    private ScanActivity pick(File image) {
        // The picker must be a GET_CONTENT request for any image type. The answer carries the file
        // as a file Uri in the result's data.
        Intent picker = device.nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        return device.answer(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /**
     * A photo whose top half has one colour and its bottom half another.
     */
    private static Bitmap photo(int width, int height, int top, int bottom) {
        // Pixels are row-major, so the first half of the array fills the top rows: for 120 by 160
        // that is 9600 pixels, rows 0 to 79.
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0, pixels.length / 2, top);
        Arrays.fill(pixels, pixels.length / 2, pixels.length, bottom);
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.setPixels(pixels, 0, width, 0, 0, width, height);
        return photo;
    }

    /**
     * The page image is the photo: its size, and the colour in the middle of each half.
     */
    private static void assertPhoto(String page, int width, int height, int top, int bottom) {
        Bitmap image = BitmapFactory.decodeFile(page);
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        // Sampling at a quarter and at three quarters of the height hits the middle of each half,
        // away from the seam where JPEG mixes the two colours.
        assertColour(top, image.getPixel(width / 2, height / 4));
        assertColour(bottom, image.getPixel(width / 2, height * 3 / 4));
    }

    private static void assertColour(int expected, int actual) {
        // Compares the red, green and blue bytes one by one and ignores alpha, allowing 24 per
        // channel for JPEG loss. For Color.RED, red must lie in 231 to 255 and green and blue in 0
        // to 24.
        int[] shifts = {16, 8, 0};
        for (int shift : shifts) {
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 24);
        }
    }

    /**
     * Takes over right after a photo or a pick: the crop button must finish CropActivity, and the
     * ScanActivity under it is returned.
     */
    private ScanActivity crop() {
        CropActivity crop = device.launchNext();
        device.click(crop.findViewById(R.id.crop));
        assertTrue(crop.isFinishing());
        return device.returnFromTop();
    }

    private static String label(View page) {
        return ((TextView) page.findViewById(R.id.img_txt)).getText().toString();
    }

    /**
     * A camera page goes into a new SCANNED_ folder under the app's files/DocScanner and becomes
     * list entry 0, labelled 1. The staging folder is left empty, and after Back the page shows as
     * one document on home.
     */
    @Test
    public void cameraPageLandsInANewDocument() throws IOException {
        ScanActivity scan = fromHomeFab(R.id.camera_fabLayout);
        takePhoto();
        scan = crop();

        File[] documents = new File(app.getFilesDir(), "DocScanner").listFiles();
        assertEquals(1, documents.length);
        assertTrue(documents[0].getName().startsWith("SCANNED_"));
        File[] pages = documents[0].listFiles();
        assertEquals(1, pages.length);
        assertEquals(pages[0].getPath(), ScanActivity.list.get(0).getPath());
        assertPhoto(pages[0].getPath(), 120, 160, Color.RED, Color.YELLOW);
        assertEquals("1", label(device.item(scan.findViewById(R.id.recycler), 0)));
        assertEquals(0, new File(ScanConstants.SCAN_LIST_DIR_PATH).list().length);

        scan.onBackPressed();
        ScanPDFActivity home = device.returnFromTop();
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.doc_recycler)).getAdapter().getItemCount());
    }

    /**
     * The PNG from the gallery comes back as a JPEG page of the same 90 by 60 size.
     * ScanActivity.list keeps one entry after the pages, so one page gives size 2. A second pick
     * through more_gallery_photo adds to the same document, giving 3 entries and 2 files.
     */
    @Test
    public void galleryPhotosBecomePages() throws IOException {
        File photo = new File(EXTERNAL, "DCIM/photo.png");
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            photo(90, 60, Color.GREEN, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        fromHomeFab(R.id.photo_fabLayout);
        pick(photo);
        ScanActivity scan = crop();
        assertEquals(2, ScanActivity.list.size());
        assertPhoto(ScanActivity.list.get(0).getPath(), 90, 60, Color.GREEN, Color.BLUE);

        device.click(scan.findViewById(R.id.more_gallery_photo));
        pick(photo);
        crop();
        assertEquals(3, ScanActivity.list.size());
        assertEquals(2, new File(ScanActivity.list.get(0).getPath()).getParentFile().list().length);
    }

    /**
     * Cancelling both the camera and the picker starts nothing else and adds no page, so the list
     * holds only its trailing entry. After Back, the home shows its empty view and there is no
     * document folder.
     */
    @Test
    public void cancelledCameraOrPickerAddsNoPage() {
        ScanActivity scan = fromHomeFab(R.id.camera_fabLayout);
        device.answer(device.nextStarted(), Activity.RESULT_CANCELED, null);
        device.click(scan.findViewById(R.id.more_gallery_photo));
        device.answer(device.nextStarted(), Activity.RESULT_CANCELED, null);
        assertNull(device.nextStarted());
        assertEquals(1, ScanActivity.list.size());

        scan.onBackPressed();
        ScanPDFActivity home = device.returnFromTop();
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, new File(app.getFilesDir(), "DocScanner").list().length);
    }

    /**
     * Pages are labelled 1 to 3 in file name order, and the add-more item sits at position 3,
     * hence 4 items. Tapping the second page passes currentPos 1, and ImageViewActivity decodes
     * IMG_2.jpg, which getCreatedFromPath confirms.
     */
    @Test
    public void openDocumentShowsNumberedPagesAndAPage() throws IOException {
        File folder = document("Receipts", 3);
        ScanActivity scan = openDocument();
        RecyclerView pages = scan.findViewById(R.id.recycler);
        assertEquals(4, pages.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(i + 1), label(device.item(pages, i)));
            assertEquals(new File(folder, "IMG_" + (i + 1) + ".jpg").getPath(), ScanActivity.list.get(i).getPath());
        }

        device.click(device.item(pages, 1));
        Intent view = device.nextStarted();
        assertEquals(1, view.getIntExtra("currentPos", -1));
        ImageViewActivity page = device.launch(view);
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.page_image)).getDrawable()).getBitmap();
        assertEquals(new File(folder, "IMG_2.jpg").getPath(), shadowOf(shown).getCreatedFromPath());
        device.returnFromTop();

        device.click(device.item(pages, 3).findViewById(R.id.add_more_img));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, device.nextStarted().getAction());
    }

    /**
     * A long click selects a page, and the toolbar counts the selection. Sharing wraps an intent
     * holding the page as a FileProvider content Uri in a chooser, then clears the selection and
     * restores the document name. Delete removes only the selected file after the dialog's confirm
     * button. Back with a page selected clears the selection instead of leaving.
     */
    @Test
    public void selectShareAndDeletePages() throws IOException {
        File folder = document("Notes", 2);
        ScanActivity scan = openDocument();
        RecyclerView pages = scan.findViewById(R.id.recycler);
        Toolbar toolbar = scan.findViewById(R.id.toolbar);

        device.item(pages, 0).performLongClick();
        assertEquals("1 selected", toolbar.getTitle().toString());
        device.click(scan.findViewById(R.id.share));
        Intent chooser = device.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://doc.camscannernew.provider/files/DocScanner/Notes/IMG_1.jpg", stream.toString());
        assertEquals("Notes", toolbar.getTitle().toString());

        device.item(pages, 1).performLongClick();
        device.click(scan.findViewById(R.id.delete));
        Dialog dialog = Device.shownDialog();
        device.click(dialog.findViewById(R.id.btn_delete));
        assertTrue(new File(folder, "IMG_1.jpg").exists());
        assertFalse(new File(folder, "IMG_2.jpg").exists());
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals("Notes", toolbar.getTitle().toString());

        device.item(pages, 0).performLongClick();
        scan.onBackPressed();
        assertFalse(scan.isFinishing());
        assertEquals("Notes", toolbar.getTitle().toString());
        assertFalse(ScanActivity.list.get(0).getChecked());
    }

    /**
     * The PDF is named after the document and written under PDF Scanner/data on external storage,
     * and its page tree counts the 3 pages. The next started intent carries its FileInfo. Once
     * that screen launches, the PDF heads the recent scanned list in RealmManager.
     */
    @Test
    public void pdfButtonWritesThePdfAndOpensIt() throws IOException {
        File folder = document("Invoice", 3);
        ScanActivity scan = openDocument();
        device.click(scan.findViewById(R.id.pdf));
        device.wait(3000);

        File pdf = new File(EXTERNAL, "PDF Scanner/data/Invoice.pdf");
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        assertTrue(text.contains("/Count 3"));
        Intent open = device.nextStarted();
        FileInfo info = (FileInfo) open.getSerializableExtra("key_pdf_info");
        assertEquals(pdf.getPath(), info.getPath());

        device.launch(open);
        List<FileInfo> scanned = RealmManager.getInstance(app).getAllItemPDF(FileInfo.TYPE_SCAN_RECENT);
        assertEquals(pdf.getPath(), scanned.get(0).getPath());
    }

    @Test
    public void pdfThatCannotBeWrittenIsReportedAndNotOpened() throws IOException {
        document("Invoice", 1);
        // A folder already at the PDF's path makes the file impossible to open for writing, so the
        // app must show the toast and start no viewer.
        new File(EXTERNAL, "PDF Scanner/data/Invoice.pdf").mkdirs();
        ScanActivity scan = openDocument();
        device.click(scan.findViewById(R.id.pdf));
        device.wait(3000);
        assertNull(device.nextStarted());
        assertEquals("Could not create the PDF", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pdfHasOnePageOfItsSizePerImageInPageOrder() throws IOException {
        // The files are made out of name order, second first, so the test passes only because
        // FileIOUtils.getAllFiles sorts by name. The 70 by 20 page, whose name ends in 01, must
        // come before the 30 by 50 one, both in its JPEG bytes and in its MediaBox.
        File folder = new File(EXTERNAL, "pages");
        File second = jpeg(new File(folder, "IMG_1700000000002.jpg"), 30, 50, Color.GREEN);
        File first = jpeg(new File(folder, "IMG_1700000000001.jpg"), 70, 20, Color.RED);
        PDFWriterUtil writer = new PDFWriterUtil();
        for (File image : FileIOUtils.getAllFiles(folder.getPath())) {
            writer.addFile(image);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.write(out);
        assertEquals(2, writer.getPageCount());

        String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        String firstBytes = new String(Files.readAllBytes(first.toPath()), StandardCharsets.ISO_8859_1);
        String secondBytes = new String(Files.readAllBytes(second.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.indexOf(firstBytes) < text.indexOf(secondBytes));
        assertTrue(text.indexOf("/MediaBox [0 0 70 20]") < text.indexOf("/MediaBox [0 0 30 50]"));
    }

    /**
     * Two images waiting in the staging folder both move into the document when it opens: 1 page
     * plus 2 gives 3 files, and the staging folder ends empty.
     */
    @Test
    public void pagesStagedTogetherAllLand() throws IOException {
        File folder = document("Batch", 1);
        jpeg(new File(ScanConstants.SCAN_LIST_DIR_PATH, "a.jpg"), 20, 20, Color.RED);
        jpeg(new File(ScanConstants.SCAN_LIST_DIR_PATH, "b.jpg"), 20, 20, Color.GREEN);
        openDocument();
        assertEquals(3, folder.list().length);
        assertArrayEquals(new String[0], new File(ScanConstants.SCAN_LIST_DIR_PATH).list());
    }
}
