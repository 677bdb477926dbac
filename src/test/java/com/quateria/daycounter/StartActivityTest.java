/*
 * Robolectric tests drive StartActivity through its lifecycle with RefusingAlarmManager in place
 * of the stock alarm shadow. They check that launch redraws existing widgets and arms an
 * UPDATE_WIDGET alarm for just after midnight. They also check that a refused exact alarm swaps
 * the Next button for Grant and Restart. The grant tests click Grant, capture the settings request
 * and answer it with shadowOf(activity).receiveResult, which goes through the activity's
 * ActivityResultRegistry. The registry applies the result at once while the activity is started,
 * or parks it in pendingResults until start. The static permission flag must be set before the
 * step that arms the alarm, because the shadow reads it at that moment.
 */
package com.quateria.daycounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import registry.ActivityResultRegistry;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RefusingAlarmManager.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns null when nothing was recorded, which the refused cases assert.
     */
    private ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        return shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    /**
     * Next and the Grant/Restart pair are exclusive: true expects Next visible and both others
     * GONE, false expects the reverse.
     */
    private static void assertShowsNext(StartActivity activity, boolean next) {
        assertEquals(next ? View.VISIBLE : View.GONE, activity.findViewById(R.id.buttonNext).getVisibility());
        assertEquals(next ? View.GONE : View.VISIBLE, activity.findViewById(R.id.buttonGrant).getVisibility());
        assertEquals(next ? View.GONE : View.VISIBLE, activity.findViewById(R.id.buttonRestart).getVisibility());
    }

    @Test
    public void launchRedrawsWidgetsArmsMidnightAlarmAndShowsNext() {
        // Set before setupActivity because the alarm is armed during launch.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(DayCounterWidgetProvider.class, R.layout.widget_layout);
        // The title goes under appwidget_<id> in the preferences file the provider reads, and
        // commit writes it before the activity starts.
        app.getSharedPreferences("com.quateria.daycounter.DayCounter", 0).edit().putString("appwidget_" + id, "Trip").commit();

        StartActivity activity = Robolectric.setupActivity(StartActivity.class);

        TextView title = shadowOf(manager).getViewFor(id).findViewById(R.id.widget_title);
        assertEquals("Trip", title.getText().toString());
        // Expected trigger is 00:00:01 tomorrow in the default zone, e.g. a launch at 15:30 on the
        // 4th expects 00:00:01 on the 5th.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 1);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTimeInMillis(), nextAlarm().triggerAtTime);
        assertEquals("com.quateria.daycounter.UPDATE_WIDGET", shadowOf(nextAlarm().operation).getSavedIntent().getAction());
        assertShowsNext(activity, true);
    }

    @Test
    public void refusedExactAlarmShowsGrantAndRestart() {
        // No flag is set, so this relies on exact alarms starting out refused: the shadow throws
        // and nothing is recorded.
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        assertNull(nextAlarm());
        assertShowsNext(activity, false);
    }

    @Test
    public void nextClosesTheScreen() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.findViewById(R.id.buttonNext).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Asserts that Grant opens the exact-alarm settings screen for this package under the request
     * code the registry gave the activity's registration key. Returns that intent so a test can
     * answer it.
     */
    private static Intent clickGrant(StartActivity activity) {
        activity.findViewById(R.id.buttonGrant).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, started.intent.getAction());
        assertEquals("package:com.quateria.daycounter", started.intent.getDataString());
        assertEquals((int) activity.activityResultRegistry.keyToRc.get(activity.registration.key), started.requestCode);
        return started.intent;
    }

    @Test
    public void grantResultWhileStoppedArmsAlarmOnStart() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        Intent request = clickGrant(activity);
        // Stopping before the result arrives is what makes the registry hold it instead of
        // dispatching it.
        controller.pause().stop();

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(activity.activityResultRegistry.pendingResults.containsKey(activity.registration.key));
        // The permission is granted but the result is only parked, so nothing has armed the alarm
        // yet.
        assertNull(nextAlarm());

        // Starting delivers the parked result, which arms the alarm, shows Next and removes the
        // pending entry.
        controller.start();
        assertShowsNext(activity, true);
        assertFalse(activity.activityResultRegistry.pendingResults.containsKey(activity.registration.key));
        assertEquals("com.quateria.daycounter.UPDATE_WIDGET", shadowOf(nextAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void grantResultWhileStartedArmsAlarmAtOnce() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        Intent request = clickGrant(activity);

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // While started, the result is dispatched straight away and arms the alarm in the same
        // call.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);

        assertShowsNext(activity, true);
        assertEquals("com.quateria.daycounter.UPDATE_WIDGET", shadowOf(nextAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void grantResultStillRefusedKeepsGrant() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // A canceled result while the flag is still false leaves the refused state as it was.
        shadowOf(activity).receiveResult(clickGrant(activity), Activity.RESULT_CANCELED, null);
        assertShowsNext(activity, false);
        assertNull(nextAlarm());
    }

    @Test
    public void registryRules() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        ActivityResultRegistry registry = activity.activityResultRegistry;
        // Registering the same key twice must not add a second code, so rcToKey ends with two
        // entries: the activity's own key and "second".
        registry.registerKey("second");
        registry.registerKey("second");
        int first = registry.keyToRc.get(activity.registration.key);
        int second = registry.keyToRc.get("second");
        assertNotEquals(first, second);
        // Both generated codes must be 65536 or more, clear of small codes such as the 1 below,
        // which the registry declines.
        assertTrue(first >= 65536 && second >= 65536);
        assertEquals(2, registry.rcToKey.size());

        // A code that no key holds is left to the activity.
        assertFalse(registry.dispatchResult(1, Activity.RESULT_OK, null));

        // Destroying the activity unregisters its key from both maps and drops every lifecycle
        // container.
        controller.pause().stop().destroy();
        assertFalse(registry.keyToRc.containsKey(activity.registration.key));
        assertFalse(registry.rcToKey.containsKey(first));
        assertTrue(registry.keyToLifecycleContainers.isEmpty());
    }
}
