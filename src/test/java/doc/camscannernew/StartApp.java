/*
 * Tests the app's first-run path from the manifest's launcher activity: the welcome screen's agree
 * button leads to the splash and then the home list, a second launch finishes at once and hands
 * over to the splash, the welcome link opens the policy text, and the navigation drawer's about
 * item shows the version. Each test acts on a screen and then takes the screen it opened from the
 * inherited device helper.
 */
package doc.camscannernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import doc.camscannernew.ui.PolicyActivity;
import doc.camscannernew.ui.ScanPDFActivity;
import doc.camscannernew.ui.SplashActivity;
import doc.camscannernew.ui.WelcomeActivity;

import org.junit.Test;

/**
 * The app's start: the launcher activity of the manifest, run as a user first meets it. Run
 * it alone with: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void firstLaunchShowsWelcomeThenSplashThenHome() {
        Activity welcome = launcher();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        System.out.println("Welcome screen: " + Device.texts(welcome));

        device.click(((WelcomeActivity) welcome).btnAgree);
        Activity splash = device.launchNext();
        assertEquals(SplashActivity.class, splash.getClass());
        System.out.println("Splash screen: " + Device.texts(splash));

        // The splash only moves on to home once time has passed, so 2500 ms are let pass before
        // the next screen is taken.
        device.wait(2500);
        Activity home = device.launchNext();
        assertEquals(ScanPDFActivity.class, home.getClass());
        System.out.println("Home screen (" + home.getClass().getSimpleName() + "): " + Device.texts(home));
        // A first launch has no saved documents, so the home screen must show the empty-list
        // message.
        assertTrue(Device.texts(home).contains(home.getString(R.string.no_documents)));
    }

    @Test
    public void secondLaunchSkipsWelcome() {
        // The first launch alone, without pressing agree, is enough for the second launch to skip
        // the welcome screen.
        launcher();
        Activity second = launcher();
        assertTrue(second.isFinishing());
        // The finishing activity only starts the splash, so the test checks the started intent's
        // target rather than launching it.
        assertEquals(SplashActivity.class.getName(), device.nextStarted().getComponent().getClassName());
    }

    @Test
    public void welcomeLinkShowsThePrivacyPolicy() {
        device.click(((WelcomeActivity) launcher()).tvPolicy);
        Activity policy = device.launchNext();
        assertEquals(PolicyActivity.class, policy.getClass());
        String text = ((TextView) policy.findViewById(R.id.tv_act_policy__)).getText().toString();
        assertTrue(text.startsWith("Privacy Policy"));
        assertTrue(text.contains("The camera is used only to photograph the pages you scan."));
    }

    @Test
    public void aboutShowsTheManifestVersion() {
        ScanPDFActivity home = home();
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.action_about, 0);
        Activity about = device.launchNext();
        assertEquals("Version name = 1.0 \nVersion code = 1",
                ((TextView) about.findViewById(R.id.tv_act_about__version)).getText().toString());
    }
}
