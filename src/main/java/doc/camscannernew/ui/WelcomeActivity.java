/*
 * Shows a welcome screen with a privacy-policy link and an agree button, then hands control to
 * SplashActivity. The KEY_SHOW_WELCOME preference, read with a false default, picks the branch:
 * once it is set, each later launch forwards at once and finishes. When the launching intent has a
 * data URI, that same intent is retargeted with setClass so its action, data and flags reach
 * SplashActivity.
 */
package doc.camscannernew.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import doc.camscannernew.R;
import doc.camscannernew.utils.Const;
import doc.camscannernew.utils.PermissionUtils;
import doc.camscannernew.utils.SettingPreferencesUtil;

public class WelcomeActivity extends Activity {

    public TextView tvPolicy;
    public Button btnAgree;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        // The permission request runs on every launch, before either branch.
        PermissionUtils.requestPermission(this);
        if (SettingPreferencesUtil.isTagEnable(WelcomeActivity.this, Const.KEY_SHOW_WELCOME)) {
            if (getIntent().getData() != null) {
                // If starting with the forwarded intent throws SecurityException, a plain intent
                // without the URI is started instead.
                try{
                    Intent intent = getIntent();
                    intent.setClass(WelcomeActivity.this, SplashActivity.class);
                    startActivity(intent);
                }
                catch (SecurityException ex) {
                    ex.printStackTrace();
                    startActivity(new Intent(this, SplashActivity.class));
                }
            } else {
                startActivity(new Intent(this, SplashActivity.class));
            }
            // Finishing removes this screen from the back stack on the forward path.
            finish();
        } else {
            // The flag is stored as soon as the screen is shown, not on agree, so leaving without
            // tapping agree still skips this screen next time.
            SettingPreferencesUtil.setTagEnable(this, Const.KEY_SHOW_WELCOME, true);

            tvPolicy = findViewById(R.id.tv_act_welcome__privacy_policy);
            tvPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(WelcomeActivity.this, PolicyActivity.class));
                }
            });
            btnAgree = findViewById(R.id.btn_act_welcome__agree);
            btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agree forwards the same way as the returning-user branch, keeping the
                    // incoming URI, and then finishes.
                    if (getIntent().getData() != null) {
                        Intent intent = getIntent();
                        intent.setClass(WelcomeActivity.this, SplashActivity.class);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, SplashActivity.class));
                    }
                    finish();
                }
            });

        }
    }
}
