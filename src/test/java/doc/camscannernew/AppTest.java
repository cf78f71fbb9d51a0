package doc.camscannernew;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.scanlibrary.ScanActivity;

import doc.camscannernew.database.RealmManager;
import doc.camscannernew.ui.PDFActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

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
