/*
 * Star-rating prompt shown on back press, at most twice per 12-hour window. showRateBackPressed
 * counts prompts in preferences, and on the second prompt it stores a time 12 hours ahead. Once
 * that time has passed, the count is reset. Tapping 1 to 3 stars shows a toast and closes the
 * dialog after 500 ms, finishing the activity when it was opened on back press. Tapping 4 or 5
 * stars opens the store listing.
 */
package doc.camscannernew.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import doc.camscannernew.R;
import doc.camscannernew.ui.ScanPDFActivity;
import doc.camscannernew.utils.SettingPreferencesUtil;
import doc.camscannernew.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogRateApp extends Dialog implements View.OnClickListener {

    /**
     * Preference keys for the reset time and the prompt count kept by SettingPreferencesUtil.
     */
    private static String SHOW_DIALOG_TIME = "SHOW_DIALOG_TIME";
    private static String TAG_COUNT = "TAG_COUNT";
    /**
     * The prompts shown in this window; each prompt counts on from the stored TAG_COUNT.
     */
    private static int count = 0;
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Set by the back-press constructor and read in exitRate to finish the activity once the
     * dialog closes.
     */
    private static Activity mActivity;
    private static boolean isBack = false;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    private DialogRateApp(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_rate);
        findViews();
    }

    private DialogRateApp(@NonNull Activity context, boolean back) {
        super(context);
        setContentView(R.layout.dialog_rate);
        // For a finishing activity the stars are never looked up, and isBack and mActivity keep
        // the values from the previous dialog.
        if (!context.isFinishing()) {
            findViews();
        } else {
            return;
        }
        isBack = back;
        mActivity = context;
    }

    private void findViews() {
        star1 = findViewById(R.id.star_1);
        star2 = findViewById(R.id.star_2);
        star3 = findViewById(R.id.star_3);
        star4 = findViewById(R.id.star_4);
        star5 = findViewById(R.id.star_5);

        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Star n fills stars 1 to n and clears the rest. Low ratings (1 to 3) go to exitRate and
        // high ones (4 or 5) to openRate. The images still update because exitRate only dismisses
        // after a delay.
        switch (v.getId()) {
            case R.id.star_1: {
                exitRate();
                star1.setImageResource(R.drawable.ic_star_select);
                star2.setImageResource(R.drawable.ic_star_unselect);
                star3.setImageResource(R.drawable.ic_star_unselect);
                star4.setImageResource(R.drawable.ic_star_unselect);
                star5.setImageResource(R.drawable.ic_star_unselect);
                break;
            }
            case R.id.star_2: {
                exitRate();
                star1.setImageResource(R.drawable.ic_star_select);
                star2.setImageResource(R.drawable.ic_star_select);
                star3.setImageResource(R.drawable.ic_star_unselect);
                star4.setImageResource(R.drawable.ic_star_unselect);
                star5.setImageResource(R.drawable.ic_star_unselect);
                break;
            }
            case R.id.star_3: {
                exitRate();
                star1.setImageResource(R.drawable.ic_star_select);
                star2.setImageResource(R.drawable.ic_star_select);
                star3.setImageResource(R.drawable.ic_star_select);
                star4.setImageResource(R.drawable.ic_star_unselect);
                star5.setImageResource(R.drawable.ic_star_unselect);
                break;
            }
            case R.id.star_4: {
                openRate();
                star1.setImageResource(R.drawable.ic_star_select);
                star2.setImageResource(R.drawable.ic_star_select);
                star3.setImageResource(R.drawable.ic_star_select);
                star4.setImageResource(R.drawable.ic_star_select);
                star5.setImageResource(R.drawable.ic_star_unselect);
                break;
            }
            case R.id.star_5: {
                openRate();
                star1.setImageResource(R.drawable.ic_star_select);
                star2.setImageResource(R.drawable.ic_star_select);
                star3.setImageResource(R.drawable.ic_star_select);
                star4.setImageResource(R.drawable.ic_star_select);
                star5.setImageResource(R.drawable.ic_star_select);
                break;
            }

        }
    }

    private void exitRate() {
        Toast.makeText(getContext(), "Thank for review", Toast.LENGTH_SHORT).show();
        // A single 500 ms interval lets the toast and star change show before the dialog is
        // dismissed.
        new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismiss();
                if (isBack) {
                    mActivity.finish();
                }
            }
        }.start();
    }

    private void openRate() {
        // Dismisses at once and, unlike exitRate, never finishes the activity.
        Utils.launcherMarket(getContext(), getContext().getPackageName());
        dismiss();
    }

    /**
     * Returns true when a prompt was shown. Trace with no reset due: count 0 becomes 1 and the
     * dialog shows; the next press makes it 2, stores now plus 12 hours and shows again; the third
     * press finds 2, finishes ScanPDFActivity.instance and returns false. After the stored time
     * passes, the first check resets the count so prompting starts again.
     */
    public static boolean showRateBackPressed(Activity context) {
        String currentDate = dateFormat.format(new Date());
        String saveDate = SettingPreferencesUtil.getDialogTiming(context, SHOW_DIALOG_TIME);
        // The window has elapsed when the stored time is earlier than now; a stored value that
        // cannot be parsed counts as the current moment.
        if (parseDate(saveDate).before(parseDate(currentDate))) {
            SettingPreferencesUtil.setDialogTiming(context, SHOW_DIALOG_TIME, "");
            count = 0;
            SettingPreferencesUtil.setDialogCount(context, TAG_COUNT, count);
        }
        if (SettingPreferencesUtil.getDialogCount(context, TAG_COUNT) < 2) { // check count
            count = SettingPreferencesUtil.getDialogCount(context, TAG_COUNT) + 1;
            SettingPreferencesUtil.setDialogCount(context, TAG_COUNT, count);
            if (count == 2) {
                currentDate = dateFormat.format(new Date());
                Calendar date = Calendar.getInstance();
                date.setTime(parseDate(currentDate));
                // A prompt at 09:30:00 stores 21:30:00 as the reset time.
                date.add(Calendar.HOUR, 12);
                Date parsedDate = date.getTime();
                currentDate = dateFormat.format(parsedDate);
                SettingPreferencesUtil.setDialogTiming(context, SHOW_DIALOG_TIME, currentDate);
            }
            // back=true, so a low rating finishes the activity as well as closing the dialog.
            DialogRateApp dialog = new DialogRateApp(context, true);
          dialog.show();
            return true;
        } else {
          // With the limit reached, the activity is finished directly through its static instance,
          // and no dialog is shown.
          ScanPDFActivity.instance.finish();
            return false;
        }
    }

    private static Date parseDate(String date) {
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            // Any unparseable string falls back to the current moment instead of failing.
            return new Date();
        }
    }
}
