/*
 * Lists the scanned documents saved on disk as a list or a grid, and starts new scans through the
 * scan library. Each document is a subfolder of the app's files directory under DocScanner.
 * updateData rebuilds the list from those folders and runs on resume, when search closes, when the
 * layout is toggled and after each saved page. The floating button opens a photo or camera choice,
 * OnCameraClick launches ScanActivity, and onActivityResult copies a returned batch into a folder
 * the user names. A navigation drawer, a native ad and an interstitial on back press, followed by
 * a rate or exit dialog, fill out the screen, while PDFActivity.isList and the static instance are
 * shared with other classes.
 */
package doc.camscannernew.ui;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.scanlibrary.ScanActivity;
import com.scanlibrary.Util.ScanConstants;

import doc.camscannernew.R;
import doc.camscannernew.ScanUtils.DialogUtil;
import doc.camscannernew.ScanUtils.DialogUtilCallback;
import doc.camscannernew.adapter.DocScannerAdapter;
import doc.camscannernew.model.DocScannerListModel;
import doc.camscannernew.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScanPDFActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreate and returned by getInstance, so other classes can reach the activity
     * most recently created, for example to call updateData.
     */
    public static ScanPDFActivity instance;
    Toolbar toolbar;
    public FloatingActionButton scanMenu;
    /**
     * Backing list of documents; the adapter built in updateData is given this same list, and
     * search filtering reads from it.
     */
    ArrayList<DocScannerListModel> docScannerList = new ArrayList<>();
    RecyclerView recycler;
    DrawerLayout myDrawer;
    NavigationView myNavigation;
    ActionBarDrawerToggle myToggleListener;
    LinearLayout photoFabLayout;
    LinearLayout cameraFabLayout;
    LinearLayout empty_view;
    DocScannerAdapter docScannerAdapter;
    /**
     * True while the floating menu is expanded; the button click, back press and the close
     * animation's end listener all read it to decide what to do.
     */
    boolean isFABOpen = false;
    public MaterialSearchView searchView;
    private NativeAd nativeAd;
    CardView native_ad_cardview;
    View fabBGLayout;
    private RelativeLayout add_container;


    /**
     * Returns null until the first onCreate has run.
     */
    public static ScanPDFActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_pdf);
        native_ad_cardview = findViewById(R.id.native_ad_cardview);
        add_container = findViewById(R.id.add_container);

        // The ad is requested at creation, but add_container stays hidden until onAdLoaded fires
        // for this same ad object.
        nativeAd = new NativeAd(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any ad other than the one held in nativeAd are ignored, so only
                // that ad is inflated.
                if (nativeAd != ad) {
                    return;
                }
                add_container.setVisibility(View.VISIBLE);
                // Inflate Native Ad into Container
                inflateNativeAdFacebook(nativeAd, native_ad_cardview);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        nativeAd.loadAd();

        instance = this;
        toolbar = findViewById(R.id.toolbar_act_main__);
        empty_view = findViewById(R.id.empty_view);
        setSupportActionBar(toolbar);

        scanMenu = findViewById(R.id.fab);
        photoFabLayout = findViewById(R.id.photo_fabLayout);
        cameraFabLayout = findViewById(R.id.camera_fabLayout);
        fabBGLayout = findViewById(R.id.fabBGLayout);

        recycler = findViewById(R.id.doc_recycler);
        // The search view must be set up here because onCreateOptionsMenu attaches it to the
        // search action item.
        initSearchBar();

        myDrawer = findViewById(R.id.drawer);
        myNavigation = findViewById(R.id.navigation);
        // navset builds the drawer toggle from toolbar, myDrawer and myNavigation, so all three
        // must be assigned before this call.
        navset();
        // Menu items are addressed by position, so items 6 to 10 get the mennu_ads action layout;
        // adding or reordering drawer entries shifts which items receive it.
        myNavigation.getMenu().getItem(6).setActionView(R.layout.mennu_ads);
        myNavigation.getMenu().getItem(7).setActionView(R.layout.mennu_ads);
        myNavigation.getMenu().getItem(8).setActionView(R.layout.mennu_ads);
        myNavigation.getMenu().getItem(9).setActionView(R.layout.mennu_ads);
        myNavigation.getMenu().getItem(10).setActionView(R.layout.mennu_ads);

        scanMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single button both opens and closes the menu, depending on isFABOpen.
                if (!isFABOpen) {
                    showFABMenu();
                } else {
                    closeFABMenu();
                }
            }
        });

        photoFabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFABMenu();
                // The string passed here selects which mode ScanActivity is started in; see
                // OnCameraClick.
                OnCameraClick("PhotoClick");
            }
        });

        cameraFabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFABMenu();
                OnCameraClick("CameraClick");
            }
        });

        // Touching the dimmed background closes the menu, and returning true consumes the touch so
        // it does not reach the views beneath.
        fabBGLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeFABMenu();
                return true;
            }
        });
    }

    /**
     * Rebuilds the document list from disk. Each subfolder of files/DocScanner becomes one model
     * holding its path, name and last-modified time. The layout manager is then chosen from
     * PDFActivity.isList, and a new adapter replaces the old one, which also drops any search
     * filter. If DocScanner does not exist, listFiles returns null, the list stays empty and the
     * empty view is shown.
     */
    public void updateData() {
        docScannerList.clear();

        File documents[] = new File(getFilesDir() + "/DocScanner").listFiles();

        if (documents != null) {
            for (File file : documents) {

                File pages[] = file.listFiles();
                // A folder with no entries is deleted rather than listed, so a document whose
                // pages are all gone disappears from disk on the next refresh.
                if (pages.length > 0) {
                    docScannerList.add(new DocScannerListModel(file.getAbsolutePath(), file.getName(), file.lastModified()));
                } else {
                    file.delete();
                }
            }
        }

        if (PDFActivity.isList) {
            recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        } else {
            // Three columns, with each item spanning one cell; for example, seven documents are
            // laid out in rows of 3, 3 and 1.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //override to span accordingly
                    return 1;
                }
            });
            recycler.setLayoutManager(gridLayoutManager);
        }


        docScannerAdapter = new DocScannerAdapter(this, docScannerList);
        recycler.setAdapter(docScannerAdapter);

        // The empty placeholder is shown only when no document folder survived the scan above.
        if (docScannerList.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
        } else
            empty_view.setVisibility(View.GONE);
    }


    /**
     * Reveals both options and the dimmed background, then slides the camera option up by
     * standard_60 and the photo option by standard_110 so they stack above the button. The main
     * button turns 45 degrees relative to its current angle, and closeFABMenu sets it back to an
     * absolute 0.
     */
    private void showFABMenu() {
        isFABOpen = true;

        photoFabLayout.setVisibility(View.VISIBLE);
        cameraFabLayout.setVisibility(View.VISIBLE);
        fabBGLayout.setVisibility(View.VISIBLE);
        scanMenu.animate().rotationBy(45);
        cameraFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_60));
        photoFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_110));
    }

    /**
     * The background hides at once, but the two options slide back to 0 and are hidden only when
     * the photo option's animation ends.
     */
    private void closeFABMenu() {
        isFABOpen = false;

        fabBGLayout.setVisibility(View.GONE);
        scanMenu.animate().rotation(0);
        photoFabLayout.animate().translationY(0);
        cameraFabLayout.animate().translationY(0);
        // The listener stays attached to photoFabLayout's animator, so it also fires at the end of
        // later opening slides. The isFABOpen check keeps the options visible in that case, and
        // also when the menu is reopened before the closing slide finishes.
        photoFabLayout.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isFABOpen) {
                    photoFabLayout.setVisibility(View.GONE);
                    cameraFabLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Sets up the drawer toggle and the toolbar, and routes drawer item taps to
     * onNavigationItemSelected.
     */
    public void navset() {

        // Posted so the icon is applied after onCreate returns, replacing whatever navigation icon
        // the toggle set during syncState.
        toolbar.post(new Runnable() {
            @Override
            public void run() {

                Drawable res = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu_black_24dp, null);

                toolbar.setNavigationIcon(res);
            }
        });

        myToggleListener = new ActionBarDrawerToggle(this, myDrawer, R.string.drawer_open, R.string.drawer_close);
        myDrawer.addDrawerListener(myToggleListener);
        setSupportActionBar(toolbar);
        myToggleListener.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getString(R.string.app_name));
        // A null tint list keeps the drawer icons in their own colours instead of tinting them.
        myNavigation.setItemIconTintList(null);
        myNavigation.setNavigationItemSelectedListener(this);
    }

    /**
     * Each text change filters docScannerList through Utils.docSearchList and passes the result to
     * the adapter. Closing the search calls updateData, which rebuilds from disk and so restores
     * the full list.
     */
    private void initSearchBar() {

        searchView = findViewById(R.id.search_act_main__);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.color_cursor_white);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit event to the search view's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // The adapter is created by updateData, so a text change arriving before the first
                // refresh is skipped.
                if (docScannerAdapter != null)
                    docScannerAdapter.updateAdapter(Utils.docSearchList(newText, docScannerList));

                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

                updateData();
            }
        });
    }

    /**
     * Refreshing here makes documents saved while another screen was showing appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_act_main, menu);

        // Binds the search view to the toolbar action, so tapping that action opens it.
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The icon shows the layout a tap will switch to: the grid icon while in list mode, the
        // list icon while in grid mode.
        if (PDFActivity.isList) {
            menu.findItem(R.id.action_grid_list).setIcon(getDrawable(R.drawable.grid_icon));
        } else {
            menu.findItem(R.id.action_grid_list).setIcon(getDrawable(R.drawable.list_icon));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The drawer toggle handles the hamburger tap first; other items fall through to the
        // checks below.
        if (myToggleListener.onOptionsItemSelected(item)) {
            return true;
        }

        // Flips the static PDFActivity.isList, so the choice also carries over to that screen,
        // swaps the icon and calls updateData to apply the matching layout manager.
        if (id == R.id.action_grid_list) {

            if (PDFActivity.isList) {
                PDFActivity.isList = false;
                item.setIcon(getDrawable(R.drawable.list_icon));
            } else {
                PDFActivity.isList = true;
                item.setIcon(getDrawable(R.drawable.grid_icon));
            }

            updateData();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nativeAd.destroy();
    }

    /**
     * Each press handles only the first open state in this order: drawer, floating menu, search;
     * only when none is open does it go to the ad and exit flow.
     */
    @Override
    public void onBackPressed() {
        if (myDrawer.isDrawerOpen(GravityCompat.START)) {
            myDrawer.closeDrawer(GravityCompat.START);
        } else if (isFABOpen) {
            closeFABMenu();
        } else if (searchView.isSearchOpen()) {
            searchView.closeSearch();
            updateData();
        } else {
            Load_AdsFor_Backpress();
        }
    }

    /**
     * Closes the drawer for most items; the entries that open other store pages leave it as it is.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            case R.id.nav_home:
                myDrawer.closeDrawer(GravityCompat.START);

                Intent in = new Intent(this, PDFActivity.class);
                startActivity(in);
                finish();

                // Load_Ads sets this flag once an ad is shown, so later home taps skip the
                // interstitial until something resets it.
                if (!SplashActivity.manage_PDFActivity_Ads)
                    Load_Ads();
                return true;

            // Already on this screen, so the drawer is only closed.
            case R.id.nav_scanner:
                myDrawer.closeDrawer(GravityCompat.START);
                return true;

            case R.id.share:
                myDrawer.closeDrawer(GravityCompat.START);

                // Shares a plain-text store page address built from this app's package name
                // through the system chooser.
                Intent intent = new Intent(
                        android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");

                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                // The web store link is shared, as any app that receives it can open it.
                try {
                    intent.putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=" + getPackageName());

                    startActivity(Intent.createChooser(intent, "Share via"));

                } catch (ActivityNotFoundException e) {
                    intent.putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=" + getPackageName());

                    startActivity(Intent.createChooser(intent, "Share via"));

                }
                return true;

            case R.id.action_rate:
                myDrawer.closeDrawer(GravityCompat.START);
                // The store page for this package is opened by Utils.launcherMarket.
                Utils.launcherMarket(this, getPackageName());
                return true;

            case R.id.action_about:
                myDrawer.closeDrawer(GravityCompat.START);
                Intent intent_aboutus = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(intent_aboutus);
                return true;

            case R.id.action_policy:
                myDrawer.closeDrawer(GravityCompat.START);
                Intent intent_policy = new Intent(getApplicationContext(), PolicyActivity.class);
                startActivity(intent_policy);
                return true;

            case R.id.video_player:
                // These five entries each open a fixed store page through ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.anewvideoandaudioplayer.videoplayer2020")));
                return true;

            case R.id.cal_lock:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.vault.cal.applock.photo.video.calculatorlock.hidephoto.hidevideo")));
                return true;

            case R.id.background_remover:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.autobackgroundremover.autobackgroundchanger")));
                return true;

            case R.id.hd_camera:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selfiecamera.hdcameranew")));
                return true;

            case R.id.family:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.familyphoto.photoframe.treephotoframe.photocollage")));
                return true;
        }
        // Unmatched items return false, so they are not shown as selected.
        return false;
    }

    /**
     * Deletes each entry in the scan library's SCAN_LIST_DIR_PATH so the new batch starts without
     * leftover pages, then launches ScanActivity. OpenIntent carries the mode string and filePath
     * is empty. A string other than PhotoClick or CameraClick clears the folder but starts
     * nothing.
     */
    public void OnCameraClick(String startintent) {

        File f = new File(ScanConstants.SCAN_LIST_DIR_PATH);
        if (f.exists() && f.isDirectory()) {
            File file[] = f.listFiles();
            if (file != null)
                for (File dir : file) {
                    dir.delete();
                }
        }

        if (startintent.equals("PhotoClick")) {
            Intent intent = new Intent(this, ScanActivity.class);
            intent.putExtra("OpenIntent", "PhotoClick");
            intent.putExtra("filePath", "");
            startActivity(intent);

        } else if (startintent.equals("CameraClick")) {
            Intent intent = new Intent(this, ScanActivity.class);
            intent.putExtra("OpenIntent", "CameraClick");
            intent.putExtra("filePath", "");
            startActivity(intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results tagged with the scan library's camera request code are handled; the extras
        // hold, under SCANNED_RESULT, the path of the folder containing the captured pages.
        if (requestCode == ScanConstants.START_CAMERA_REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    final String batchDirPath = data.getExtras().getString(ScanConstants.SCANNED_RESULT);

                    // Nothing is written until the user confirms a name; onSave then copies every
                    // page of the batch into the named document folder.
                    DialogUtil.askUserFilaname(this, new DialogUtilCallback() {
                        @Override
                        public void onSave(String folderName) {

                            // An existing folder with the same name is reused, so its pages merge
                            // with the new batch, and any page with the same file name is
                            // overwritten, because FileOutputStream truncates the file.
                            File file = new File(ScanPDFActivity.this.getFilesDir() + "/DocScanner/" + folderName);

                            if (!file.exists())
                                file.mkdirs();

                            File batchPages[] = new File(batchDirPath).listFiles();
                            // Each page is decoded as ARGB_8888 and re-encoded as a JPEG at
                            // quality 100 under its original file name.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            FileOutputStream fileOutputStream = null;
                            for (File tempFile : batchPages) {
                                File pageFile = new File(file.getAbsolutePath() + "/" + tempFile.getName());
                                try (FileInputStream fileInputStream = new FileInputStream(tempFile)) {
                                    fileOutputStream = new FileOutputStream(pageFile);
                                    Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                    bitmap = null;
                                    System.gc();

                                    // Refreshing after every page makes the document appear in the
                                    // list as soon as its first page is written.
                                    updateData();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // The page is left out of the document, and the user is told.
                                    try {
                                        // The output stream is declared outside the
                                        // try-with-resources, so it has to be closed by hand here
                                        // when a page fails midway.
                                        if (fileOutputStream != null)
                                            fileOutputStream.close();
                                    } catch (IOException closeError) {
                                        closeError.printStackTrace();
                                    }
                                    // Removing the partly written file keeps a truncated image out
                                    // of the document folder.
                                    pageFile.delete();
                                    Toast.makeText(ScanPDFActivity.this, "Could not save page " + tempFile.getName(), Toast.LENGTH_SHORT).show();
                                }

                            }

                        }
                    });

                    break;
                case Activity.RESULT_CANCELED:
                default:
                    break;
            }
        }
    }

    /**
     * Clears any earlier view registration on the ad, then inflates the ad layout without
     * attaching it and adds it to the card explicitly. The AdOptionsView is placed first in the
     * emptied choices container. The call-to-action button becomes INVISIBLE, keeping its space,
     * when the ad has no call to action. Only the title and that button are registered as
     * clickable, with the media view and icon passed separately.
     */
    private void inflateNativeAdFacebook(NativeAd nativeAd, CardView adContainer) {
        // Add the Ad view into the ad container.
        nativeAd.unregisterView();
        NativeAdLayout nativeAdLayout = new NativeAdLayout(getApplicationContext());
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflate the Ad view.
        RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.native_ad_layout_facebook, adContainer, false);
        adContainer.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Shows the shared interstitial from AdManager if it has finished loading, and marks it shown
     * through the splash flag; an exception is logged so that an ad failure does not stop
     * navigation.
     */
    public void Load_Ads() {
        try {
            final InterstitialAd ad = AdManager.getInstance().getAd();
            if (ad != null && ad.isAdLoaded()) {
                ad.show();
                SplashActivity.manage_PDFActivity_Ads = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog shown after the ad depends on the scanner_rate preference: the rate dialog
     * appears until it holds 111, the value the four- and five-star taps store, and the exit
     * dialog appears after that. If the ad is not loaded, the dialog appears at once; otherwise it
     * appears when the ad is dismissed or fails.
     */
    public void Load_AdsFor_Backpress() {
        try {
            final InterstitialAd interstitialAd = AdManager.getInstance().getAd();
            if (interstitialAd != null) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    if (Pref.getIntValue(getApplicationContext(), "scanner_rate", 0) != 111)
                        Rate_dialog();
                    else
                        Exit_dialog();
                }

                // The listener is set after show() is called. It also covers a later back press
                // that finds the ad unloaded, which is why onError also shows the dialog.
                interstitialAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        if (Pref.getIntValue(getApplicationContext(), "scanner_rate", 0) != 111)
                            Rate_dialog();
                        else
                            Exit_dialog();

                        // Starts loading the next interstitial after dismissal, so a later back
                        // press can show an ad again.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        if (Pref.getIntValue(getApplicationContext(), "scanner_rate", 0) != 111)
                            Rate_dialog();
                        else
                            Exit_dialog();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full-window dialog over black at alpha 150 out of 255. One to three stars only fill the
     * icons and thank the user, and the dialog stays open. Four or five stars open this app's
     * store page, store 111 under scanner_rate so later back presses get the exit dialog, and
     * dismiss. The exit text finishes the activity.
     */
    private void Rate_dialog() {

        final Dialog dialog = new Dialog(ScanPDFActivity.this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable cd = new ColorDrawable(android.graphics.Color.BLACK);
        cd.setAlpha(150);
        dialog.getWindow().setBackgroundDrawable(cd);

        dialog.setContentView(R.layout.rate_dialog);

        final ImageView star_1 = dialog.findViewById(R.id.star_1);
        final ImageView star_2 = dialog.findViewById(R.id.star_2);
        final ImageView star_3 = dialog.findViewById(R.id.star_3);
        final ImageView star_4 = dialog.findViewById(R.id.star_4);
        final ImageView star_5 = dialog.findViewById(R.id.star_5);
        final TextView rate_des = dialog.findViewById(R.id.rate_des);
        TextView exitText = dialog.findViewById(R.id.txt_exit);

        star_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star_1.setImageResource(R.drawable.star_fill_icon);
                star_2.setImageResource(R.drawable.star_empty_icon);
                star_3.setImageResource(R.drawable.star_empty_icon);
                star_4.setImageResource(R.drawable.star_empty_icon);
                star_5.setImageResource(R.drawable.star_empty_icon);
                rate_des.setText("Thanks for your rating");
            }
        });

        star_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star_1.setImageResource(R.drawable.star_fill_icon);
                star_2.setImageResource(R.drawable.star_fill_icon);
                star_3.setImageResource(R.drawable.star_empty_icon);
                star_4.setImageResource(R.drawable.star_empty_icon);
                star_5.setImageResource(R.drawable.star_empty_icon);
                rate_des.setText("Thanks for your rating");
            }
        });
        star_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star_1.setImageResource(R.drawable.star_fill_icon);
                star_2.setImageResource(R.drawable.star_fill_icon);
                star_3.setImageResource(R.drawable.star_fill_icon);
                star_4.setImageResource(R.drawable.star_empty_icon);
                star_5.setImageResource(R.drawable.star_empty_icon);
                rate_des.setText("Thanks for your rating");
            }
        });

        star_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star_1.setImageResource(R.drawable.star_fill_icon);
                star_2.setImageResource(R.drawable.star_fill_icon);
                star_3.setImageResource(R.drawable.star_fill_icon);
                star_4.setImageResource(R.drawable.star_fill_icon);
                star_5.setImageResource(R.drawable.star_empty_icon);

                String url = "http://play.google.com/store/apps/details?id=" + getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

                // This stored value is what Load_AdsFor_Backpress compares against when choosing
                // between the rate and exit dialogs.
                Pref.setIntValue(getApplicationContext(), "scanner_rate", 111);

                dialog.dismiss();
            }
        });

        star_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star_1.setImageResource(R.drawable.star_fill_icon);
                star_2.setImageResource(R.drawable.star_fill_icon);
                star_3.setImageResource(R.drawable.star_fill_icon);
                star_4.setImageResource(R.drawable.star_fill_icon);
                star_5.setImageResource(R.drawable.star_fill_icon);

                String url = "http://play.google.com/store/apps/details?id=" + getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

                Pref.setIntValue(getApplicationContext(), "scanner_rate", 111);

                dialog.dismiss();

            }
        });


        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Not cancelable, so the back key and outside taps leave it open. Cancel dismisses only the
     * dialog, and exit finishes the activity as well.
     */
    private void Exit_dialog() {

        final Dialog dialog = new Dialog(ScanPDFActivity.this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ColorDrawable cd = new ColorDrawable(android.graphics.Color.BLACK);
        cd.setAlpha(150);
        dialog.getWindow().setBackgroundDrawable(cd);

        dialog.setContentView(R.layout.appexit_dialog);

        // Without this, the back key would simply close the dialog and leave the activity running
        // with no choice made.
        dialog.setCancelable(false);

        RelativeLayout cancel = dialog.findViewById(R.id.cancle);
        RelativeLayout exit = dialog.findViewById(R.id.exit);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
