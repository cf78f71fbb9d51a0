/*
 * Drives the PDF library, the reader, and the launcher path for PDFs sent from other apps, using
 * the shared device helper to start, return from and recreate activities. Tests write small PDF
 * files under external storage with chosen modification times and reach the library through the
 * home's drawer. Each tab's list is read through the fragment that owns it. Row actions go through
 * the row's pop-up menu and dialogs. Reading goes through PDFReaderActivity, whose star button
 * feeds the Recent and Favourite tabs once the reader returns. A test content provider answers
 * content Uris so the open-with path can get a file path.
 */
package doc.camscannernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import doc.camscannernew.fragment.AllPDFFragment;
import doc.camscannernew.fragment.FavoritePDFFragment;
import doc.camscannernew.fragment.RecentPDFFragment;
import doc.camscannernew.model.FileInfo;
import doc.camscannernew.ui.PDFActivity;
import doc.camscannernew.ui.PDFReaderActivity;
import doc.camscannernew.ui.ScanPDFActivity;
import doc.camscannernew.ui.WelcomeActivity;
import doc.camscannernew.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The PDF library, its row actions, the reader's favourites and PDFs opened from other apps.
 */
public class PdfLibraryTest extends AppTest {

    /**
     * Writes a minimal PDF header and end marker under external storage, making parent folders
     * first, and sets the modification time used for sorting; times are epoch milliseconds, so
     * 1_700_000_000_000L is newer than 1_500_000_000_000L.
     */
    private static File pdf(String path, long modified) throws IOException {
        File file = new File(EXTERNAL, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * The drawer's home entry starts PDFActivity and finishes the home, so launchNext destroys the
     * home as it starts the library.
     */
    private PDFActivity library(ScanPDFActivity home) {
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        return device.launchNext();
    }

    /**
     * Finds the tab by its fragment's type among the attached fragments; when that fragment is not
     * attached, the test fails instead of getting null.
     */
    private static RecyclerView tab(PDFActivity library, Class<? extends Fragment> type) {
        for (Fragment fragment : library.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.rcv_manager_pdf_view);
            }
        }
        throw new AssertionError(type + " is not shown");
    }

    /**
     * The first shown text of each row, which is its file name; item() lays the list out 5000
     * pixels tall so later rows are bound too.
     */
    private List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(Device.texts(device.item(list, i)).get(0));
        }
        return names;
    }

    /**
     * Selecting a tab and idling lets the pager attach that tab's fragment before tab() looks for
     * it.
     */
    private void showTab(PDFActivity library, int position) {
        library.tabLayout.getTabAt(position).select();
        device.idle();
    }

    private void rowMenu(RecyclerView list, int position, String entry) {
        // The row's detail button opens its pop-up menu.
        device.click(device.item(list, position).findViewById(R.id.pdf_detail));
        device.choose(entry);
    }

    /**
     * Taps a row, and the reader opens the PDF.
     */
    private PDFReaderActivity read(RecyclerView list, int position) {
        // Tapping the row starts the reader, which launchNext then creates on top of the library.
        device.click(device.item(list, position));
        return device.launchNext();
    }

    @Test
    public void allTabListsEveryPdfButTheScansNewestFirstOnce() throws IOException {
        pdf("Download/old.pdf", 1_000_000_000_000L);
        pdf("Documents/deep/newest.pdf", 1_700_000_000_000L);
        pdf("middle.pdf", 1_500_000_000_000L);
        // Only this file sits under the scanner's own data folder, and the All tab is expected to
        // leave it out.
        pdf("PDF Scanner/data/SCANNED_1.pdf", 1_800_000_000_000L);
        PDFActivity library = library(home());
        // Newest first by modification time: 1.7e12, then 1.5e12, then 1.0e12 milliseconds.
        assertEquals(List.of("newest.pdf", "middle.pdf", "old.pdf"), names(tab(library, AllPDFFragment.class)));

        ((Toolbar) library.findViewById(R.id.toolbar_act_main__)).getMenu().performIdentifierAction(R.id.action_grid_list, 0);
        assertTrue(tab(library, AllPDFFragment.class).getLayoutManager() instanceof GridLayoutManager);

        ((Toolbar) library.findViewById(R.id.toolbar_act_main__)).getMenu().performIdentifierAction(R.id.action_search, 0);
        ((EditText) Device.find(library.searchView, "")).setText("mdl");
        // mdl is not a substring of middle.pdf; it matches only because its letters appear in that
        // order.
        assertEquals(List.of("middle.pdf"), names(tab(library, AllPDFFragment.class)));

        // The first back closes the search; the second finishes the library and starts the home
        // again.
        library.onBackPressed();
        library.onBackPressed();
        assertTrue(library.isFinishing());
        ScanPDFActivity home = device.launchNext();
        library = library(home);
        // A second visit still shows three rows, so earlier results are not added again.
        assertEquals(3, tab(library, AllPDFFragment.class).getAdapter().getItemCount());
    }

    /**
     * The library, after the PDF on the All tab's first row was read and starred.
     */
    private PDFActivity readAndStarTheFirstRow() {
        PDFActivity library = library(home());
        // Stars the PDF from the reader; returnFromTop then destroys the reader and resumes the
        // library with the reader's result.
        device.click(read(tab(library, AllPDFFragment.class), 0).ivFavorite);
        return device.returnFromTop();
    }

    @Test
    public void searchReachesTheTabsAfterTheLibraryIsRecreated() throws IOException {
        pdf("Download/a.pdf", 1_600_000_000_000L);
        pdf("Download/b.pdf", 1_500_000_000_000L);
        library(home());
        // Recreated as after a rotation; the search must reach the fragments of the new instance.
        PDFActivity library = device.recreate();
        ((Toolbar) library.findViewById(R.id.toolbar_act_main__)).getMenu().performIdentifierAction(R.id.action_search, 0);
        ((EditText) Device.find(library.searchView, "")).setText("b");
        assertEquals(List.of("b.pdf"), names(tab(library, AllPDFFragment.class)));
    }

    @Test
    public void scanPdfListHoldsTheAppsPdfsOncePerCall() throws IOException {
        pdf("PDF Scanner/data/SCANNED_1.pdf", 1_600_000_000_000L);
        pdf("Download/other.pdf", 1_500_000_000_000L);
        // The first call's result is dropped: the second call must still hold only the one scanned
        // PDF, so results do not pile up across calls and other.pdf is not counted.
        FileUtils.getScanPdfList(EXTERNAL, app);
        assertEquals(1, FileUtils.getScanPdfList(EXTERNAL, app).size());
    }

    @Test
    public void readerRecordsRecentAndTogglesFavourite() throws IOException {
        pdf("Download/report.pdf", 1_600_000_000_000L);
        PDFActivity library = readAndStarTheFirstRow();
        assertEquals("PDF Was added to favorite", ShadowToast.getTextOfLatestToast());
        // Tab 2 is selected so the Recent and Favourite fragments are attached before they are
        // read.
        showTab(library, 2);
        assertEquals(List.of("report.pdf"), names(tab(library, RecentPDFFragment.class)));
        assertEquals(List.of("report.pdf"), names(tab(library, FavoritePDFFragment.class)));

        // Opening the PDF from the Favourite tab and tapping the star again unstars it; after the
        // reader returns, that tab is empty.
        PDFReaderActivity reader = read(tab(library, FavoritePDFFragment.class), 0);
        device.click(reader.ivFavorite);
        assertEquals("PDF Was remove to favorite", ShadowToast.getTextOfLatestToast());
        library = device.returnFromTop();
        assertEquals(0, tab(library, FavoritePDFFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void rowMenuSharesRenamesShowsDetailsAndDeletes() throws IOException {
        File file = pdf("Download/report.pdf", 1_600_000_000_000L);
        PDFActivity library = readAndStarTheFirstRow();

        rowMenu(tab(library, AllPDFFragment.class), 0, "Share");
        Intent share = device.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        // The PDF is shared as a content Uri under the app's provider authority, keeping its path
        // below external storage, not as a file Uri.
        assertEquals("content://doc.camscannernew.provider/external/Download/report.pdf",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        rowMenu(tab(library, AllPDFFragment.class), 0, "Rename");
        Dialog rename = Device.shownDialog();
        ((EditText) rename.findViewById(R.id.edt_dialog_rename__name)).setText("summary");
        device.click(rename.findViewById(R.id.tv_dialog_rename__okie));
        device.wait(1000);
        // The name summary gets the .pdf extension on disk, and the old file is gone.
        File renamed = new File(file.getParentFile(), "summary.pdf");
        assertTrue(renamed.exists() && !file.exists());
        showTab(library, 2);
        // Recent and Favourite follow the rename and show the name without its extension.
        assertEquals(List.of("summary"), names(tab(library, RecentPDFFragment.class)));
        assertEquals(List.of("summary"), names(tab(library, FavoritePDFFragment.class)));
        showTab(library, 0);

        rowMenu(tab(library, AllPDFFragment.class), 0, "Details");
        // The details dialog lists, in order: the name with its extension, the full path, a
        // modified line, and the size in bytes, equal to the file's length.
        List<String> details = Device.texts(Device.shownDialog().getWindow().getDecorView());
        assertEquals("Name: summary.pdf", details.get(0));
        assertEquals("Path: " + renamed.getPath(), details.get(1));
        assertTrue(details.get(2).startsWith("Modified: "));
        assertEquals("Size: " + renamed.length(), details.get(3));
        device.click(Device.shownDialog().findViewById(R.id.tv_dialog_properties__okie));

        rowMenu(tab(library, AllPDFFragment.class), 0, "Delete");
        device.click(Device.shownDialog().findViewById(R.id.btn_delete));
        device.wait(1000);
        assertFalse(renamed.exists());
        // Delete removes the file and takes its row out of all three tabs.
        assertEquals(0, tab(library, AllPDFFragment.class).getAdapter().getItemCount());
        assertEquals(0, tab(library, RecentPDFFragment.class).getAdapter().getItemCount());
        assertEquals(0, tab(library, FavoritePDFFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void renameOntoAnExistingNameKeepsTheFile() throws IOException {
        File file = pdf("Download/a.pdf", 1_600_000_000_000L);
        pdf("Download/b.pdf", 1_500_000_000_000L);
        PDFActivity library = library(home());
        // a.pdf is newer, so it is row 0; renaming it to b, which b.pdf already holds, is expected
        // to keep a.pdf, show the file-exists toast and leave both rows in their order.
        rowMenu(tab(library, AllPDFFragment.class), 0, "Rename");
        Dialog rename = Device.shownDialog();
        ((EditText) rename.findViewById(R.id.edt_dialog_rename__name)).setText("b");
        device.click(rename.findViewById(R.id.tv_dialog_rename__okie));
        device.wait(1000);
        assertTrue(file.exists());
        assertEquals(app.getString(R.string.toast_file_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("a.pdf", "b.pdf"), names(tab(library, AllPDFFragment.class)));
    }

    @Test
    public void leavingTheLibraryRightAfterARenameIsSafe() throws IOException {
        File file = pdf("Download/a.pdf", 1_600_000_000_000L);
        PDFActivity library = library(home());
        rowMenu(tab(library, AllPDFFragment.class), 0, "Rename");
        Dialog rename = Device.shownDialog();
        ((EditText) rename.findViewById(R.id.edt_dialog_rename__name)).setText("b");
        device.click(rename.findViewById(R.id.tv_dialog_rename__okie));
        // Back right after confirming, before the delayed rename has run; the library finishes and
        // is destroyed when the home is launched.
        library.onBackPressed();
        device.launchNext();
        // The delayed rename runs after the library is gone, and the file is still renamed.
        device.wait(1000);
        assertTrue(new File(file.getParentFile(), "b.pdf").exists());
    }

    /**
     * A VIEW of this Uri reaches the launcher; the first run agrees to the welcome screen.
     */
    private Intent openWith(Uri uri) {
        // The VIEW intent goes to the welcome screen with the Uri as data. Agreeing starts the
        // next screen, which is launched, and 2.5 seconds of looper time let any delayed start run
        // before the started intent is read.
        Intent view = new Intent(Intent.ACTION_VIEW, uri, app, WelcomeActivity.class);
        WelcomeActivity welcome = device.launch(view);
        device.click(welcome.btnAgree);
        device.launchNext();
        device.wait(2500);
        return device.nextStarted();
    }

    @Test
    public void fileUriFromAnotherAppOpensTheReader() throws IOException {
        File file = pdf("Download/letter.pdf", 1_600_000_000_000L);
        Intent open = openWith(Uri.fromFile(file));
        assertEquals(PDFReaderActivity.class.getName(), open.getComponent().getClassName());
        // The reader gets a FileInfo with the file's path, and the same Uri as its data.
        assertEquals(file.getPath(), ((FileInfo) open.getSerializableExtra("key_pdf_info")).getPath());
        assertEquals(Uri.fromFile(file), open.getData());
    }

    /**
     * A documents provider of another app, which gives each file's name and path.
     */
    public static class DownloadsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A Uri path such as /Download/invoice.pdf is resolved under external storage, since
            // File treats the child path as relative to the parent.
            File file = new File(EXTERNAL, uri.getPath());
            // One row with the display name and the media data column holding the real path, which
            // the app can read a file path from.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{file.getName(), file.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // This provider only answers queries and types; inserts, deletes and updates change
            // nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contentUriFromAnotherAppOpensTheReader() throws IOException {
        File file = pdf("Download/invoice.pdf", 1_600_000_000_000L);
        // Registers the provider under the authority that the content Uri below names.
        Robolectric.setupContentProvider(DownloadsProvider.class, "downloads.test");
        Intent open = openWith(Uri.parse("content://downloads.test/Download/invoice.pdf"));
        // The FileInfo carries the path that the provider's data column gave, which matches the
        // file on disk.
        assertEquals(file.getPath(), ((FileInfo) open.getSerializableExtra("key_pdf_info")).getPath());
    }

    @Test
    public void uriWithoutExtensionOpensTheReaderWithTheRawUri() throws IOException {
        // Without a .pdf extension, the reader is still started with the raw Uri but gets no
        // FileInfo extra.
        File file = pdf("Download/document", 1_600_000_000_000L);
        Intent open = openWith(Uri.fromFile(file));
        assertEquals(PDFReaderActivity.class.getName(), open.getComponent().getClassName());
        assertNull(open.getSerializableExtra("key_pdf_info"));
        assertEquals(Uri.fromFile(file), open.getData());
    }
}
