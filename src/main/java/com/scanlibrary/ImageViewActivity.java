/*
 * Decodes and shows the page file at position "currentPos" of the shared ScanActivity.list, or
 * position 0 when the extra is missing. Whoever starts this activity must already have that
 * position filled in the list.
 */
package com.scanlibrary;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one page of the open document: ScanActivity.list at the extra "currentPos".
 */
public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_view_layout);
        String path = ScanActivity.list.get(getIntent().getIntExtra("currentPos", 0)).getPath();
        ((ImageView) findViewById(R.id.page_image)).setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
