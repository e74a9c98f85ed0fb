/*
 * Keeps the time of the last back press that showed the toast and compares the next press against
 * it, so the toast field doubles as a first-press marker.
 */
package com.draratia.rudolph_flash;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Closes the activity when back is pressed twice within two seconds; the first press shows
 * backkey_msg.
 */
public class BackPressCloseHandler {

    private final Activity activity;
    private Toast toast;
    private long backKeyPressedTime;

    public BackPressCloseHandler(Activity activity) {
        this.activity = activity;
    }

    public void onBackPressed() {
        long now = SystemClock.elapsedRealtime();
        // Uses elapsedRealtime, so wall-clock changes don't move the window; example: a toast at
        // 5000 ms lets a press at 6500 finish, while one at 7100 warns again.
        if (toast == null || now > backKeyPressedTime + 2000) {
            backKeyPressedTime = now;
            toast = Toast.makeText(activity, R.string.backkey_msg, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // Cancels the pending message so it doesn't linger once the activity closes.
            toast.cancel();
            activity.finish();
        }
    }
}
