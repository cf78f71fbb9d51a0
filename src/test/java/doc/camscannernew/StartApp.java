package doc.camscannernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import doc.camscannernew.ui.ScanPDFActivity;
import doc.camscannernew.ui.SplashActivity;
import doc.camscannernew.ui.WelcomeActivity;

import org.junit.Test;

/**
 * The app's start: the launcher activity of the manifest, run as a user first meets it (J1). Run
 * it alone with: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    private Activity launcher() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return device.launch(intent);
    }

    @Test
    public void firstLaunchShowsWelcomeThenSplashThenHome() {
        Activity welcome = launcher();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        System.out.println("Welcome screen: " + Device.texts(welcome));

        device.click(((WelcomeActivity) welcome).btnAgree);
        Activity splash = device.launchNext();
        assertEquals(SplashActivity.class, splash.getClass());
        System.out.println("Splash screen: " + Device.texts(splash));

        device.wait(2500);
        Activity home = device.launchNext();
        assertEquals(ScanPDFActivity.class, home.getClass());
        System.out.println("Home screen (" + home.getClass().getSimpleName() + "): " + Device.texts(home));
        assertTrue(Device.texts(home).contains(home.getString(R.string.no_documents)));
    }

    @Test
    public void secondLaunchSkipsWelcome() {
        launcher();
        Activity second = launcher();
        assertTrue(second.isFinishing());
        assertEquals(SplashActivity.class.getName(), device.nextStarted().getComponent().getClassName());
    }
}
