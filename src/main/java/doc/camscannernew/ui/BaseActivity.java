/*
 * Lets subclasses put off an action until the activity is back in the foreground. A subclass calls
 * setWaitAction(true), and the next onResume then runs onActionAfterPause once and clears the
 * flag; isPause tells whether the activity is currently paused.
 */
package doc.camscannernew.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public boolean isPause = false;
    public boolean isWaitAction = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause =false;
        // The flag is cleared after the callback, so setting it again inside onActionAfterPause
        // does not carry over to the next resume.
        if(isWaitAction){
            onActionAfterPause();
            setWaitAction(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setWaitAction(boolean waitAction) {
        isWaitAction = waitAction;
    }

    public boolean isWaitAction() {
        return isWaitAction;
    }

    public abstract void onActionAfterPause();
}
