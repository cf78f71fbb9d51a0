package doc.camscannernew;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.content.FileProvider;

import com.scanlibrary.ScanActivity;

import doc.camscannernew.database.RealmManager;
import doc.camscannernew.ui.AdManager;
import doc.camscannernew.ui.PDFActivity;
import doc.camscannernew.ui.ScanPDFActivity;
import doc.camscannernew.ui.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Each test starts as a freshly installed app would: empty storage, the permissions granted, and
 * the app's static state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * ScanConstants fixes its paths at first use, so every test of the run gets the same external
     * storage, emptied.
     */
    protected static final File EXTERNAL = new File(System.getProperty("java.io.tmpdir"), "camscanner-external-" + ProcessHandle.current().pid());

    protected final Device device = new Device();
    protected Application app;

    @Before
    public void freshInstall() {
        delete(EXTERNAL);
        EXTERNAL.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL.toPath());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PDFActivity.isList = true;
        ScanActivity.isLongClick = false;
        ScanActivity.count = 0;
        ReflectionHelpers.setStaticField(RealmManager.class, "mRealmManager", null);
        AdManager.interstitialAd = null;
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Background work runs at once, so each step of a test sees its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected Activity launcher() {
        return device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * The documents home, reached from the launcher: Agree on the welcome screen, then the splash.
     */
    protected ScanPDFActivity home() {
        device.click(((WelcomeActivity) launcher()).btnAgree);
        device.launchNext();
        device.wait(2500);
        return device.launchNext();
    }

    /**
     * A document as the app keeps it: files/DocScanner/name with one JPEG page image each.
     */
    protected File document(String name, int pages) throws IOException {
        File folder = new File(app.getFilesDir(), "DocScanner/" + name);
        folder.mkdirs();
        for (int i = 1; i <= pages; i++) {
            jpeg(new File(folder, "IMG_" + i + ".jpg"), 40 + i, 60, Color.rgb(50 * i, 100, 150));
        }
        return folder;
    }

    protected static File jpeg(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @AfterClass
    public static void removeExternalStorage() {
        delete(EXTERNAL);
    }

    protected static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
