/*
 * Links the exact-alarm settings screen back to scheduling and ignores the result object itself.
 * The alarm is scheduled on releases before S, where no exact-alarm check is made, or when
 * AlarmManager now reports exact alarms as allowed.
 */
package callbacks;

import android.app.AlarmManager;
import android.os.Build;

import com.quateria.daycounter.StartActivity;

import launcher.ResultCallback;

/**
 * Receives the result of the exact-alarm settings screen while the start screen is started, and
 * schedules the alarm when exact alarms are now allowed.
 */
public final class ActivityCallback implements ResultCallback {
    public final StartActivity owner;

    public ActivityCallback(StartActivity startActivity) {
        this.owner = startActivity;
    }

    @Override
    public final void onResult(Object result) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || owner.getSystemService(AlarmManager.class).canScheduleExactAlarms()) {
            owner.scheduleMidnightAlarm();
        }
    }
}
