/*
 * Loads the image at ScanConstants.uri, asks ScanActivity.getPoints for its corners and marks them
 * as green dots on a copy. On the crop button it passes the unmarked original and those corners to
 * ScanActivity.getScannedBitmap and saves the result. onCreate sets original and points, which
 * crop reads later. Only a saved page ends the activity with RESULT_OK.
 */
package com.scanlibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.scanlibrary.Util.ScanConstants;
import com.scanlibrary.Util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the image in ScanConstants.uri with the four corners the scanner found, and on the crop
 * button writes the page cut at those corners into SCAN_LIST_DIR_PATH.
 */
public class CropActivity extends AppCompatActivity {

    /**
     * Set once ScanActivity has shown an interstitial.
     */
    public static boolean manage_scanActvity = false;

    /**
     * Kept unmarked because crop cuts from this bitmap, so the dots never reach the saved page.
     */
    private Bitmap original;
    /**
     * Four corners as x,y pairs at indexes 0-1, 2-3, 4-5 and 6-7.
     */
    private float[] points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_layout);
        try {
            // A failed read finishes without a result. The return keeps later lines from using
            // original, which the failed assignment left null.
            original = Utils.getSelectBitmap(this, ScanConstants.uri);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        points = ScanActivity.getPoints(original);

        Bitmap shown = original.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        // Dot size scales with the image: a 1200 by 1600 image gives 1600 / 40 = 40 pixels.
        float radius = Math.max(shown.getWidth(), shown.getHeight()) / 40f;
        for (int i = 0; i < 8; i += 2) {
            new Canvas(shown).drawCircle(points[i], points[i + 1], radius, paint);
        }
        ((ImageView) findViewById(R.id.source_image)).setImageBitmap(shown);

        findViewById(R.id.crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private void crop() {
        Bitmap page = ScanActivity.getScannedBitmap(original, points[0], points[1], points[2], points[3],
                points[4], points[5], points[6], points[7]);
        File dir = new File(ScanConstants.SCAN_LIST_DIR_PATH);
        dir.mkdirs();
        // Each call gives a later, unique name, so pages never overwrite each other.
        try (FileOutputStream out = new FileOutputStream(new File(dir, Utils.scanItemFileName()))) {
            page.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write leaves the crop screen open with no result set.
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
