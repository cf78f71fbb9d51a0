/*
 * Main screen that lists PDFs in three tabs (all, recent, favorite) inside a navigation drawer.
 * onCreate sets the Realm default configuration, then builds toolbar, search bar, drawer and tabs,
 * and links the ViewPager and TabLayout through MyAdapter. Typing in search calls
 * MyAdapter.searchInList, while closing search, resuming, backing out of search and switching
 * list/grid all call MyAdapter.updateList through updateData. The static instance and isList are
 * shared with other classes, and Load_Ads shows the ad that AdManager prepared.
 */
package doc.camscannernew.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import doc.camscannernew.R;
import doc.camscannernew.adapter.MyAdapter;
import doc.camscannernew.utils.PermissionUtils;
import doc.camscannernew.utils.Utils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class PDFActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Set in onCreate to the most recently created activity. It is null before that, and again once
     * that activity is destroyed.
     */
    public static PDFActivity instance;
    Toolbar toolbar;
    DrawerLayout myDrawer;
    NavigationView myNavigation;
    ActionBarDrawerToggle myToggleListener;

    public TabLayout tabLayout;
    public ViewPager viewpager;
    public MaterialSearchView searchView;

    public MyAdapter mainAdapter;

    /**
     * Shared static layout flag: true for list, false for grid; the toggle item always shows the
     * icon of the other layout, the one a tap switches to.
     */
    public static boolean isList=true;

    public static PDFActivity getInstance() {
        return instance;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        instance = this;
        // Sets the default Realm configuration before MyAdapter is created below;
        // deleteRealmIfMigrationNeeded drops the stored database when the schema changes instead
        // of migrating it.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this)
                .deleteRealmIfMigrationNeeded().build());


        toolbar =  findViewById(R.id.toolbar_act_main__);
        setSupportActionBar(toolbar);
        // mainAdapter is still null here; the query listener reads it only when text changes,
        // which cannot happen until after onCreate.
        initSearchBar();
        viewpager = findViewById(R.id.vp_act_main__);
        myDrawer = findViewById(R.id.drawer);
        myNavigation = findViewById(R.id.navigation);
        // navset uses toolbar, myDrawer and myNavigation, so it must come after those three
        // lookups.
        navset();
        tabLayout = findViewById(R.id.tl_act_main__);
        tabLayout.addTab(tabLayout.newTab().setText("All PDF"));
        tabLayout.addTab(tabLayout.newTab().setText("Recent"));
        tabLayout.addTab(tabLayout.newTab().setText("Favorite"));

        // The page count is taken from the three tabs added above, so tabs and pages stay in step.
        mainAdapter = new MyAdapter(PDFActivity.this, getSupportFragmentManager(), tabLayout.getTabCount(),viewpager);
        viewpager.setAdapter(mainAdapter);
        // Links both ways: swiping a page selects the matching tab, and the listener below moves
        // the pager when a tab is tapped.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
                // Once a tab is picked, all pages are kept alive, so switching tabs does not
                // rebuild them.
                viewpager.setOffscreenPageLimit(mainAdapter.getCount());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


    }


    public void navset() {

        // Posting runs this after the setup below has finished, so the custom menu icon is applied
        // after the drawer toggle and action bar settings.
        toolbar.post(new Runnable() {
            @Override
            public void run() {

                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu_black_24dp, null);
                toolbar.setNavigationIcon(drawable);
            }
        });

        myToggleListener = new ActionBarDrawerToggle(this, myDrawer, R.string.drawer_open, R.string.drawer_close);
        myDrawer.addDrawerListener(myToggleListener);
        setSupportActionBar(toolbar);
        // Matches the toggle's indicator to the drawer's current open or closed state.
        myToggleListener.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getString(R.string.app_name));
        myNavigation.setItemIconTintList(null);
        myNavigation.setNavigationItemSelectedListener(this);

    }

    private void initSearchBar() {
       searchView = findViewById(R.id.search_act_main__);
       searchView.setVoiceSearch(false);
       searchView.setCursorDrawable(R.drawable.color_cursor_white);
       searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
           @Override
           public boolean onQueryTextSubmit(String query) {
               return false;
           }

           @Override
           public boolean onQueryTextChange(String newText) {
               // Each change filters the lists; returning false leaves the search view's default
               // handling in place.
               mainAdapter.searchInList(newText);
               return false;
           }
       });


       searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
           @Override
           public void onSearchViewShown() {
           }

           @Override
           public void onSearchViewClosed() {
               // Closing search reloads the full lists, dropping the filter.
               updateData();
           }
       });
    }


    public void updateData(){
        // Does nothing if onCreate has not yet created the adapter.
        if(mainAdapter!=null){
            mainAdapter.updateList();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_act_main, menu);
        // Ties the search view to the toolbar's search item, so tapping that item opens the search
        // bar.
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if(isList){
            menu.findItem(R.id.action_grid_list).setIcon(getDrawable(R.drawable.grid_icon));
        }else {
            menu.findItem(R.id.action_grid_list).setIcon(getDrawable(R.drawable.list_icon));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The drawer toggle gets the home button first; if it handles the tap, nothing else runs.
        if (myToggleListener.onOptionsItemSelected(item)) {
            return true;
        }

        if(id == R.id.action_grid_list){
            if(isList){
                // Flips the shared flag and swaps the icon at once, then updateData refreshes the
                // lists for the new layout.
                isList=false;
                item.setIcon(getDrawable(R.drawable.list_icon));
            }else {
                isList=true;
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
        // Clears the static reference only while it still points to this activity, so a newer
        // instance created before this one is destroyed stays registered.
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    public void onBackPressed() {

        // Back first closes an open search; otherwise it opens ScanPDFActivity and finishes this
        // screen.
        if(searchView.isSearchOpen()){
            searchView.closeSearch();
            updateData();
        }else {
            startActivity(new Intent(PDFActivity.this,ScanPDFActivity.class));
            finish();
        }

    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_scanner:
                myDrawer.closeDrawer(GravityCompat.START);
                // The scanner needs the camera; without that permission the request goes through
                // PermissionUtils and this screen stays open.
                if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(PDFActivity.this,ScanPDFActivity.class));
                    finish();
                } else {
                    PermissionUtils.requestPermission(this);
                }
                return true;
            case R.id.nav_home:
                myDrawer.closeDrawer(GravityCompat.START);
                return true;
            case R.id.action_policy:
                myDrawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(getApplicationContext(), PolicyActivity.class));
                return true;
            case R.id.action_rate:
                myDrawer.closeDrawer(GravityCompat.START);
                Utils.launcherMarket(this, getPackageName());
                return true;
            case R.id.action_about:
                myDrawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                return true;
            case R.id.share: {
                myDrawer.closeDrawer(GravityCompat.START);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                // Shares the web store link as plain text, as any app that receives it can open it.
                try {
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                } catch (ActivityNotFoundException e) {
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
                return true;
            }
        }
        // Unhandled ids return false, so NavigationView does not mark the item as selected.
        return false;
    }



    /**
     * Shows the shared ad only if AdManager has one loaded, then sets
     * SplashActivity.manage_PDFActivity_Ads to true; a missing or unloaded ad does nothing, and
     * any exception is only logged.
     */
    public void Load_Ads(){
        try{
            InterstitialAd interstitialAd = AdManager.getInstance().getAd();
            if (interstitialAd !=null) {
                if(interstitialAd.isAdLoaded()){
                    interstitialAd.show();
                    SplashActivity.manage_PDFActivity_Ads =true;
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }

    }

}
