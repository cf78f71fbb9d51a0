package doc.camscannernew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's part for the tests: starts the activities that the app asks for, pauses the one
 * it leaves (and destroys it when it finished itself), and hands results back.
 */
public class Device {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Intent intent) {
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            top.pause();
            if (top.get().isFinishing()) {
                top.stop().destroy();
                stack.remove(top);
            }
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            stack.add(controller);
            idle();
            return (T) controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The next activity that the app asked for, from any of its screens.
     */
    public Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public <T extends Activity> T launchNext() {
        return launch(nextStarted());
    }

    /**
     * The top activity has finished: it is destroyed, and the one below gets its result, if it
     * asked for one, and is resumed.
     */
    public <T extends Activity> T returnFromTop() {
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        Activity finished = top.get();
        top.pause().stop().destroy();
        return answer(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Another app (the camera, the picker) answers a request of the top activity, which then resumes.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T answer(Intent request, int resultCode, Intent data) {
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        shadowOf(below.get()).receiveResult(request, resultCode, data);
        below.resume();
        idle();
        return (T) below.get();
    }

    /**
     * The system recreates the top activity, as after a rotation.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T recreate() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.recreate();
        idle();
        return (T) top.get();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lays out and draws the screen, which moves on the animations that run while drawing.
     */
    public void draw(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        screen.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        idle();
    }

    public void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * The row or cell of a list at an adapter position, laid out as the screen shows it.
     */
    public View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the entry with this title in the pop-up menu that shows last.
     */
    public void choose(String title) {
        idle();
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View entry = find(windows.get(windows.size() - 1), title);
        while (!(entry.getParent() instanceof AdapterView)) {
            entry = (View) entry.getParent();
        }
        AdapterView<?> menu = (AdapterView<?>) entry.getParent();
        menu.performItemClick(entry, menu.getPositionForView(entry), 0);
        idle();
    }

    /**
     * The shown view under root whose text is this one.
     */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts of the shown views under root, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
