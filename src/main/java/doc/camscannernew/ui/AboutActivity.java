/*
 * Shows the installed app's version name and version code in a text view when the about screen
 * opens.
 */
package doc.camscannernew.ui;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import doc.camscannernew.R;

public class AboutActivity extends AppCompatActivity{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getVersionInfo();
    }

    @SuppressLint("DefaultLocale")
    private void getVersionInfo() {
        String version = "";
        int versionCode = -1;
        // If the package lookup fails, the text is still set, with an empty name and code -1.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pinfo.versionName;
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView view= findViewById(R.id.tv_act_about__version);
        // %d takes the int versionCode; the lint warning is suppressed because String.format here
        // uses the default locale.
        view.setText(String.format("Version name = %s \nVersion code = %d",version,versionCode));
    }
}
