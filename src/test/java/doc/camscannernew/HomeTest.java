/*
 * Drives the document home screen through the shared device helper. Each test writes
 * scanned-document folders to disk, opens the home, and acts on it as a user would: toolbar and
 * drawer menus, row pop-up menus, dialogs and the back key. It then checks what the list, the
 * files and the started intents show. The private helpers wrap the lookups and gestures the tests
 * repeat. Work the home posts to the main looper only runs when the device idles or waits, so most
 * steps end in a click, idle or wait before any assertion.
 */
package doc.camscannernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.scanlibrary.Util.ScanConstants;

import doc.camscannernew.dialog.DialogRateApp;
import doc.camscannernew.ui.AboutActivity;
import doc.camscannernew.ui.PDFActivity;
import doc.camscannernew.ui.PolicyActivity;
import doc.camscannernew.ui.Pref;
import doc.camscannernew.ui.ScanPDFActivity;
import doc.camscannernew.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The documents home: list, search, rename, delete, drawer, back, naming a batch, the rate prompt.
 */
public class HomeTest extends AppTest {

    /**
     * The plain http store page that the back-key rate dialog is expected to open after four
     * stars; the drawer and the five-star prompt use a market link instead.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=doc.camscannernew";

    private static RecyclerView list(ScanPDFActivity home) {
        return home.findViewById(R.id.doc_recycler);
    }

    private static Menu toolbarMenu(ScanPDFActivity home) {
        return ((Toolbar) home.findViewById(R.id.toolbar_act_main__)).getMenu();
    }

    /**
     * Taps the row's more button, which pops up a menu window, then taps the entry with this title
     * in the newest window; item() lays the list out first so the row has a holder.
     */
    private void openRowMenu(ScanPDFActivity home, int position, String entry) {
        device.click(device.item(list(home), position).findViewById(R.id.doc_more));
        device.choose(entry);
    }

    /**
     * Runs a drawer entry as if tapped, without opening the drawer, then idles so any activity it
     * starts is queued for nextStarted.
     */
    private void drawer(ScanPDFActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
        device.idle();
    }

    /**
     * Presses back and returns the dialog then showing, or null when the press only closed
     * something, so a test can tell those two outcomes apart.
     */
    private Dialog back(ScanPDFActivity home) {
        home.onBackPressed();
        device.idle();
        return Device.shownDialog();
    }

    /**
     * Which drawable resource the layout toggle icon was loaded from, so the test can tell the
     * list-mode icon from the grid-mode icon.
     */
    private int icon(ScanPDFActivity home) {
        return shadowOf(toolbarMenu(home).findItem(R.id.action_grid_list).getIcon()).getCreatedFromResId();
    }

    @Test
    public void listsTogglesLayoutAndSearches() throws IOException {
        File letter = document("Bank letter", 3);
        document("Tax", 1);
        ScanPDFActivity home = home();
        assertEquals(2, list(home).getAdapter().getItemCount());
        // The test does not fix the adapter's order of the two documents, so it finds which row
        // shows Bank letter before reading that row.
        int position = Device.texts(device.item(list(home), 0)).contains("Bank letter") ? 0 : 1;
        View row = device.item(list(home), position);
        // A row is expected to show the folder name, the folder's last-modified time as Utils
        // formats it, and its page count; three images give 3 Pages.
        assertEquals(List.of("Bank letter", Utils.getDate(letter.lastModified()), "3 Pages"), Device.texts(row));
        // Glide keeps its target on the view under this tag; reading the target's model field
        // checks the thumbnail was requested from the first page image.
        Object thumbnail = row.findViewById(R.id.doc_img).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertEquals(new File(letter, "IMG_1.jpg").getPath(), ReflectionHelpers.getField(thumbnail, "model"));
        assertEquals(R.drawable.grid_icon, icon(home));

        // The same menu item switches list to grid and back, and after each tap its icon shows the
        // other layout.
        toolbarMenu(home).performIdentifierAction(R.id.action_grid_list, 0);
        assertTrue(list(home).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.list_icon, icon(home));
        toolbarMenu(home).performIdentifierAction(R.id.action_grid_list, 0);
        assertFalse(list(home).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.grid_icon, icon(home));

        toolbarMenu(home).performIdentifierAction(R.id.action_search, 0);
        assertTrue(home.searchView.isSearchOpen());
        ((EditText) Device.find(home.searchView, "")).setText("BNK");
        // BNK is not a substring of either name, yet one row is expected to remain, so the filter
        // is expected to match these letters in order regardless of case; Tax holds none of them.
        assertEquals(1, list(home).getAdapter().getItemCount());
        assertTrue(Device.texts(device.item(list(home), 0)).contains("Bank letter"));
        // Back while searching closes the search and restores the full list rather than leaving
        // the screen.
        home.onBackPressed();
        assertFalse(home.searchView.isSearchOpen());
        assertEquals(2, list(home).getAdapter().getItemCount());
    }

    @Test
    public void rowMenuRenamesAndDeletes() throws IOException {
        File folder = document("Old", 2);
        ScanPDFActivity home = home();
        openRowMenu(home, 0, "Rename");
        Dialog rename = Device.shownDialog();
        ((EditText) rename.findViewById(R.id.edt_dialog_rename__name)).setText("New");
        device.click(rename.findViewById(R.id.tv_dialog_rename__okie));
        // Waits a second of main-looper time so delayed work started by the tap has run before the
        // disk is checked.
        device.wait(1000);
        assertFalse(folder.exists());
        // The renamed folder keeps both page images of the old one.
        assertEquals(2, new File(folder.getParentFile(), "New").list().length);
        assertTrue(Device.texts(device.item(list(home), 0)).contains("New"));

        openRowMenu(home, 0, "Delete");
        device.click(Device.shownDialog().findViewById(R.id.btn_delete));
        device.wait(1000);
        assertEquals(0, list(home).getAdapter().getItemCount());
        // With no rows left, the empty view is shown and the renamed folder is gone from disk.
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_view).getVisibility());
        assertFalse(new File(folder.getParentFile(), "New").exists());
    }

    @Test
    public void deleteTakesTheRowOutAtOnceEvenWhenItsFolderIsGone() throws IOException {
        document("A", 1);
        document("B", 1);
        ScanPDFActivity home = home();
        openRowMenu(home, 0, "Delete");
        device.click(Device.shownDialog().findViewById(R.id.btn_delete));
        // Checked before any wait: the row must leave the list as soon as the delete is confirmed.
        assertEquals(1, list(home).getAdapter().getItemCount());
        device.wait(1000);

        // The remaining row's name is its folder under DocScanner in the files directory; removing
        // that folder first checks that deleting a row whose folder is already gone still takes it
        // out.
        delete(new File(app.getFilesDir(), "DocScanner/" + Device.texts(device.item(list(home), 0)).get(0)));
        openRowMenu(home, 0, "Delete");
        device.click(Device.shownDialog().findViewById(R.id.btn_delete));
        device.wait(1000);
        assertEquals(0, list(home).getAdapter().getItemCount());
    }

    @Test
    public void renameOntoATakenNameKeepsTheOldOneAndEmptyFoldersAreDropped() throws IOException {
        document("A", 1);
        document("B", 1);
        File empty = new File(app.getFilesDir(), "DocScanner/Empty");
        empty.mkdirs();
        ScanPDFActivity home = home();
        // Loading the home drops document folders that hold no files, so the empty folder no
        // longer exists and only A and B are listed.
        assertFalse(empty.exists());
        assertEquals(2, list(home).getAdapter().getItemCount());

        String first = Device.texts(device.item(list(home), 0)).get(0);
        // Renames the first row onto the name of the second, whichever order they came in.
        String other = first.equals("A") ? "B" : "A";
        openRowMenu(home, 0, "Rename");
        Dialog rename = Device.shownDialog();
        ((EditText) rename.findViewById(R.id.edt_dialog_rename__name)).setText(other);
        device.click(rename.findViewById(R.id.tv_dialog_rename__okie));
        device.wait(1000);
        // The taken name gives the file-exists toast, the first folder still holds its one image,
        // and both rows stay.
        assertEquals(app.getString(R.string.toast_file_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(app.getFilesDir(), "DocScanner/" + first).list().length);
        assertEquals(2, list(home).getAdapter().getItemCount());
    }

    @Test
    public void drawerOpensScreensAndStorePages() {
        ScanPDFActivity home = home();
        Menu items = ((NavigationView) home.findViewById(R.id.navigation)).getMenu();
        // Drawer entry 5 has no action view while 6 and 10 have one; the test pins those positions
        // in the menu.
        assertNull(items.getItem(5).getActionView());
        assertTrue(items.getItem(6).getActionView() != null && items.getItem(10).getActionView() != null);

        drawer(home, R.id.share);
        // Share goes through a chooser, so the shared text is read from the intent the chooser
        // wraps.
        Intent share = device.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=doc.camscannernew", share.getStringExtra(Intent.EXTRA_TEXT));
        drawer(home, R.id.action_rate);
        assertEquals("market://details?id=doc.camscannernew", device.nextStarted().getDataString());
        // Each of these five entries is expected to open a store page over https.
        for (int item : new int[]{R.id.video_player, R.id.cal_lock, R.id.background_remover, R.id.hd_camera, R.id.family}) {
            drawer(home, item);
            assertTrue(device.nextStarted().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        }
        drawer(home, R.id.action_about);
        assertEquals(AboutActivity.class.getName(), device.nextStarted().getComponent().getClassName());
        drawer(home, R.id.action_policy);
        assertEquals(PolicyActivity.class.getName(), device.nextStarted().getComponent().getClassName());
        // The home entry starts the PDF library and finishes this screen.
        drawer(home, R.id.nav_home);
        assertEquals(PDFActivity.class.getName(), device.nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backClosesDrawerFabAndSearchThenAsksForARatingThenToExit() {
        ScanPDFActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        // Opened without animation and drawn, so the drawer is laid out open before back is
        // pressed.
        drawer.openDrawer(GravityCompat.START, false);
        device.draw(home);
        // Each back in turn closes one open element and shows no dialog: first the drawer, then
        // the expanded scan menu, then the search.
        assertNull(back(home));
        // The drawer's closing slide advances with looper time and drawing, so the test waits and
        // draws again before checking it is shut.
        device.wait(1000);
        device.draw(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        device.click(home.scanMenu);
        assertNull(back(home));
        assertEquals(View.GONE, home.findViewById(R.id.fabBGLayout).getVisibility());
        toolbarMenu(home).performIdentifierAction(R.id.action_search, 0);
        assertNull(back(home));
        assertFalse(home.searchView.isSearchOpen());

        // With nothing left open, back shows the rate dialog.
        Dialog rate = back(home);
        // Three stars keep the dialog open, thank the user, fill stars one to three, leave star
        // four empty, and start no activity.
        device.click(rate.findViewById(R.id.star_3));
        assertTrue(rate.isShowing());
        assertEquals("Thanks for your rating", ((TextView) rate.findViewById(R.id.rate_des)).getText().toString());
        assertEquals(R.drawable.star_fill_icon, star(rate, R.id.star_3));
        assertEquals(R.drawable.star_empty_icon, star(rate, R.id.star_4));
        assertNull(device.nextStarted());
        // Four stars close the dialog, open the store page and store 111 under scanner_rate.
        device.click(rate.findViewById(R.id.star_4));
        assertFalse(rate.isShowing());
        assertEquals(STORE, device.nextStarted().getDataString());
        assertEquals(111, Pref.getIntValue(app, "scanner_rate", 0));

        // Once rated, back shows the exit dialog instead: cancel keeps the home open, exit
        // finishes it.
        device.click(back(home).findViewById(R.id.cancle));
        assertFalse(home.isFinishing());
        device.click(back(home).findViewById(R.id.exit));
        assertTrue(home.isFinishing());
    }

    /**
     * Which drawable resource a star's image was created from, to tell filled from empty stars.
     */
    private static int star(Dialog dialog, int star) {
        return shadowOf(((ImageView) dialog.findViewById(star)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scannedBatchIsSavedUnderTheGivenName() throws IOException {
        // A folder of two page images on external storage, handed to the home by its path as a
        // camera result.
        File batch = new File(EXTERNAL, "batch");
        jpeg(new File(batch, "IMG_1.jpg"), 30, 40, Color.RED);
        jpeg(new File(batch, "IMG_2.jpg"), 30, 40, Color.GREEN);
        ScanPDFActivity home = home();
        Intent result = new Intent().putExtra(ScanConstants.SCANNED_RESULT, batch.getPath());

        // The camera result asks for a name; confirming with the name left empty saves nothing, so
        // the list stays empty.
        shadowOf(home).callOnActivityResult(ScanConstants.START_CAMERA_REQUEST_CODE, Activity.RESULT_OK, result);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        device.click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(0, list(home).getAdapter().getItemCount());

        shadowOf(home).callOnActivityResult(ScanConstants.START_CAMERA_REQUEST_CODE, Activity.RESULT_OK, result);
        ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("Contract");
        device.click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        // Named Contract, the batch is saved as a folder holding both pages and listed as a row.
        assertEquals(2, new File(app.getFilesDir(), "DocScanner/Contract").list().length);
        assertTrue(Device.texts(device.item(list(home), 0)).contains("Contract"));
    }

    @Test
    public void ratePromptShowsTwiceIn12HoursThenFinishesTheHome() {
        ScanPDFActivity home = home();
        // showRateBackPressed reports whether it showed the prompt; five stars close it, open the
        // market link and leave the home open.
        assertTrue(DialogRateApp.showRateBackPressed(home));
        Dialog first = Device.shownDialog();
        device.click(first.findViewById(R.id.star_5));
        assertFalse(first.isShowing());
        assertEquals("market://details?id=doc.camscannernew", device.nextStarted().getDataString());
        assertFalse(home.isFinishing());

        // On the second prompt, two stars give a toast and, after half a second of looper time,
        // close the dialog and finish the home.
        assertTrue(DialogRateApp.showRateBackPressed(home));
        Dialog second = Device.shownDialog();
        device.click(second.findViewById(R.id.star_2));
        assertEquals("Thank for review", ShadowToast.getTextOfLatestToast());
        device.wait(500);
        assertFalse(second.isShowing());
        assertTrue(home.isFinishing());

        // A third call returns false, the limit the test name states as twice in 12 hours.
        assertFalse(DialogRateApp.showRateBackPressed(home));
    }
}
