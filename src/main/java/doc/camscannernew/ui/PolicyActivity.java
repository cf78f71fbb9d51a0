/*
 * Shows the privacy policy by reading the HTML asset policy.html into one string and rendering it
 * with Html.fromHtml in a text view.
 */
package doc.camscannernew.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import doc.camscannernew.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PolicyActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        Toolbar toolbar = findViewById(R.id.toolbar_act_policy__);
        setSupportActionBar(toolbar);

        TextView textView = findViewById(R.id.tv_act_policy__);
        // FROM_HTML_MODE_COMPACT exists only from API 24 (N); older devices use the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(getPolicy("policy.html",this),Html.FROM_HTML_MODE_COMPACT));
        } else {
            textView.setText(Html.fromHtml(getPolicy("policy.html",this)));
        }
    }

    public String getPolicy(String path,Context context) {
        StringBuilder buf = new StringBuilder();
        try {

            AssetManager assetManager = context.getResources().getAssets();
            InputStream inputStream = assetManager.open(path, AssetManager.ACCESS_RANDOM);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader in = new BufferedReader(inputStreamReader);
            String str;
            // readLine strips line endings and nothing is added back, so line breaks in the shown
            // text come only from HTML tags.
            while ((str = in.readLine()) != null) {

                buf.append(str);
            }

            inputStreamReader.close();
            inputStream.close();
            in.close();
        } catch (Exception e) {
            e.getMessage();
        }

        return buf.toString();
    }
}
