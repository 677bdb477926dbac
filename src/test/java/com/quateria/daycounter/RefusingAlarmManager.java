/*
 * Robolectric loads this shadow for AlarmManager through a test's @Config. Exact alarms are then
 * recorded only after the shadow's permission flag allows them.
 */
package com.quateria.daycounter;

import android.app.AlarmManager;
import android.app.PendingIntent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Test shadow: throws SecurityException for an exact alarm while exact alarms are not allowed,
 * as Android does.
 */
@Implements(AlarmManager.class)
public class RefusingAlarmManager extends ShadowAlarmManager {

    @Implementation
    @Override
    protected void setExactAndAllowWhileIdle(int type, long triggerAtTime, PendingIntent operation) {
        if (!canScheduleExactAlarms()) {
            throw new SecurityException("exact alarms are not allowed");
        }
        // Only an allowed call reaches the stock shadow, so a refused alarm never appears in
        // peekNextScheduledAlarm.
        super.setExactAndAllowWhileIdle(type, triggerAtTime, operation);
    }
}
