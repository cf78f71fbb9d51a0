/*
 * Pages three document fragments in a ViewPager: positions 0, 1 and 2 create the all, recent and
 * favorite fragments. References to them, caught in getItem and in instantiateItem, let updateList
 * and searchInList forward refresh and search calls to the live fragments. Because getItemPosition
 * reports every page as changed, the notifyDataSetChanged at the end of updateList makes the pager
 * re-check each page.
 */
package doc.camscannernew.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import doc.camscannernew.fragment.AllPDFFragment;
import doc.camscannernew.fragment.FavoritePDFFragment;
import doc.camscannernew.fragment.RecentPDFFragment;

public class MyAdapter extends FragmentPagerAdapter {

    Context context;
    /**
     * Page count reported to the pager; getItem builds fragments for positions 0 to 2.
     */
    private int totalTabs;
    AllPDFFragment allPDFFragment;
    RecentPDFFragment recentPDFFragment;
    FavoritePDFFragment favoritePDFFragment;

    /**
     * Read by searchInList to find the page on screen.
     */
    ViewPager viewpager;

    public MyAdapter(Context context, FragmentManager fm, int totalTabs, ViewPager viewpager) {
        super(fm);
        this.totalTabs = totalTabs;
        this.viewpager = viewpager;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                allPDFFragment = new AllPDFFragment();
                return allPDFFragment;
            case 1:
                recentPDFFragment = new RecentPDFFragment();
                return recentPDFFragment;
            case 2:
                favoritePDFFragment = new FavoritePDFFragment();
                return favoritePDFFragment;
            default:
                return null;
        }
    }

    /**
     * Keeps the fragment shown at each position, also one that the fragment manager restored
     * without calling getItem.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof AllPDFFragment) {
            allPDFFragment = (AllPDFFragment) fragment;
        } else if (fragment instanceof RecentPDFFragment) {
            recentPDFFragment = (RecentPDFFragment) fragment;
        } else if (fragment instanceof FavoritePDFFragment) {
            favoritePDFFragment = (FavoritePDFFragment) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return totalTabs;
    }



    /**
     * Each fragment that exists reloads its own list, and one not yet created is skipped; then the
     * pager re-checks its pages.
     */
    public void updateList() {
        if (allPDFFragment != null) {
            allPDFFragment.setLVFilePDF();
        }


        if (recentPDFFragment != null) {
            recentPDFFragment.setLVFilePDF();
        }

        if (favoritePDFFragment != null) {
            favoritePDFFragment.setLVFilePDF();
        }

        notifyDataSetChanged();


    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every object makes notifyDataSetChanged treat all pages as
        // changed.
        return FragmentPagerAdapter.POSITION_NONE;
    }

    public void searchInList(String searchText) {
        // Only the fragment on screen receives the search text; the other fragments are not
        // called.
        int position = viewpager.getCurrentItem();
        if (position == 0) {
            allPDFFragment.searchInList(searchText);
        } else if (position == 1) {
            recentPDFFragment.searchInList(searchText);
        } else if (position == 2) {
            favoritePDFFragment.searchInList(searchText);
        }
    }
}
