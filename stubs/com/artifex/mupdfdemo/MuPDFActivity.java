// Stand-in for MuPDF's viewer activity (com.artifex.mupdfdemo, a PDF renderer): it renders no
// page; it shows the opened document's name under the favourite button that subclasses wire up.
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MuPDFActivity extends Activity {
    public ImageView ivFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ivFavorite = new ImageView(this);
        layout.addView(ivFavorite);
        TextView name = new TextView(this);
        Uri uri = getIntent().getData();
        name.setText(uri == null ? "" : uri.getLastPathSegment());
        layout.addView(name);
        setContentView(layout);
    }

    /**
     * The renderer's toolbar buttons; this stand-in has no toolbar of its own.
     */
    public void onClickToButton(String btnName) {
    }
}
