// Replacement for the MaterialSearchView library (com.miguelcatalan), which is not served here: a
// small working search bar. Its menu item opens it, each change of the typed text reaches
// onQueryTextChange, and closeSearch clears and hides it.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchView extends FrameLayout {
    private final EditText searchText;
    private boolean searchOpen;
    private OnQueryTextListener onQueryTextListener;
    private SearchViewListener searchViewListener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setHint(android.R.string.search_go);
        addView(searchText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // No listener for the keyboard's search action is set, so onQueryTextSubmit is never
        // called here, unlike the library, which calls it when the query is submitted.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setVisibility(GONE);
    }

    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    public void showSearch() {
        searchOpen = true;
        setVisibility(VISIBLE);
        searchText.requestFocus();
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        if (!searchOpen) {
            return;
        }
        searchText.setText(null);
        searchOpen = false;
        setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    /**
     * This bar has no voice button, so there is nothing to turn on or off.
     */
    public void setVoiceSearch(boolean voiceSearch) {
    }

    public void setCursorDrawable(int drawable) {
        // Below Android 10 this stub leaves the cursor drawable unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            searchText.setTextCursorDrawable(drawable);
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }
}
