/*
 * Decides where the app goes after the splash screen: to ScanPDFActivity when the launching intent
 * carries no data URI, or to PDFReaderActivity for the document that URI points to. When a URI is
 * present, ScanPDFAsyncTask resolves it to a FileInfo while two CountDownTimers call
 * startNewActivity after 2.5 s and 5 s. isLoadPDF and isCallStartNewActivity let whichever runs
 * second, the timer path or the scan callback, open the reader. A launch that happens while paused
 * is parked with setWaitAction and repeated from onActionAfterPause. The AdManager interstitial is
 * created at start and shown through Load_Ads.
 */
package doc.camscannernew.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.facebook.ads.InterstitialAd;

import doc.camscannernew.R;
import doc.camscannernew.asynctask.ScanPDFAsyncTask;
import doc.camscannernew.model.FileInfo;
import doc.camscannernew.utils.Const;
import doc.camscannernew.utils.PermissionUtils;

import java.io.File;

public class SplashActivity extends BaseActivity {
    public static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Result delivered by the scan callback; it may still be null afterwards, in which case the
     * reader intent carries mUri instead of a file URI.
     */
    public FileInfo fileInfo;
    /**
     * Set by every startNewActivity call, so a scan callback that arrives after a timer knows it
     * must open the reader itself.
     */
    public boolean isCallStartNewActivity = false;
    public boolean isFinish = false;
    /**
     * Data URI from the launching intent; null means a plain launch that goes to the scanning
     * screen.
     */
    public Uri mUri;
    /**
     * Set once the scan callback has run; with permissions granted, startNewActivity opens the
     * reader only when this is true.
     */
    public boolean isLoadPDF = false;
    /**
     * Raised by Load_Ads after the interstitial is shown; being static, it outlives this activity
     * instance.
     */
    public static boolean manage_scanPDfActivity_Ads = false;
    public static boolean manage_PDFActivity_Ads = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the splash window extend under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_splash);
        // Created before the timers so the interstitial has the splash time to load; Load_Ads
        // shows it only if loading has finished.
        AdManager.getInstance().createAd(this);
        mUri = getIntent().getData();
        if (mUri != null) {
            new ScanPDFAsyncTask(this, mUri, new ScanPDFAsyncTask.onScanPDFListener() {
                @Override
                public void onScanSuccess( FileInfo fileInfo) {
                    SplashActivity.this.fileInfo = fileInfo;
                    isLoadPDF = true;
                    // If no timer has fired yet, only the result is recorded; the later
                    // startNewActivity call sees isLoadPDF and opens the reader.
                    if (!isCallStartNewActivity) return;
                    // Without all three permissions the reader gets the raw intent URI and no
                    // FileInfo extra.
                    if (!PermissionUtils.checkPermission(SplashActivity.this)) {
                        startDocumentActivity();
                    } else {
                        finish();
                        Intent intent = new Intent(SplashActivity.this, PDFReaderActivity.class);
                        intent.putExtra(Const.KEY_PDF_INFO, SplashActivity.this.fileInfo);
                        intent.setAction(Intent.ACTION_VIEW);
                        if (SplashActivity.this.fileInfo != null) {
                            String path = SplashActivity.this.fileInfo.getPath();
                            intent.setData(Uri.fromFile(new File(path)));
                        } else {
                            intent.setData(mUri);
                        }
                        startActivity(intent);
                    }
                }

            }).execute();
        }
        // Only asks when a permission is missing; the grant is not awaited here but re-checked
        // with checkPermission at launch time.
        PermissionUtils.requestPermission(this);
        // Interval equals duration, so onTick does no work and only onFinish matters.
        new CountDownTimer(2500, 2500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                SplashActivity.this.startNewActivity();
            }
        }.start();
        preloadAd();
        // Calls startNewActivity a second time, 5 s after start; each call re-reads the pause
        // state, isLoadPDF and the permissions.
        new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                SplashActivity.this.startNewActivity();
            }
        }.start();
    }

    /**
     * Marks isCallStartNewActivity first, then picks the destination in order: no URI, missing
     * permissions, finished scan. With a URI, permissions granted and the scan still running it
     * does nothing, leaving the launch to onScanSuccess.
     */
    private void startNewActivity() {
        isCallStartNewActivity = true;
        // While paused, the launch is only recorded as waiting; onActionAfterPause calls this
        // method again.
        if (isPause()) {
            setWaitAction(true);
            return;
        }
        if (mUri == null) {
            finish();
            Intent intent = new Intent(this, ScanPDFActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Only this no-URI branch shows the interstitial; both reader branches skip it.
            Load_Ads();
        } else if (!PermissionUtils.checkPermission(this)) {
            startDocumentActivity();
        } else {
            if (isLoadPDF) {
                finish();
                Intent intent = new Intent(this, PDFReaderActivity.class);
                intent.putExtra(Const.KEY_PDF_INFO, fileInfo);
                intent.setAction(Intent.ACTION_VIEW);
                if (fileInfo != null) {
                    intent.setData(Uri.fromFile(new File(fileInfo.getPath())));
                } else {
                    intent.setData(mUri);
                }
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the reader with ACTION_VIEW and only the intent URI, no FileInfo extra; used whenever
     * permissions are missing.
     */
    public void startDocumentActivity() {
        finish();
        Intent intent = new Intent(this, PDFReaderActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(mUri);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        isFinish = true;
    }

    @Override
    public void onActionAfterPause() {
        startNewActivity();
    }



    private void preloadAd() {
        getIntent().getData();
    }

    /**
     * Shows the AdManager interstitial only when it exists and has loaded; any exception while
     * showing is printed and swallowed, so the already-started screen is unaffected.
     */
    public void Load_Ads() {
        try {
            InterstitialAd interstitialAd = AdManager.getInstance().getAd();
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                manage_scanPDfActivity_Ads =  true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
