/*
 * Robolectric tests render DayCounterWidgetProvider through ShadowAppWidgetManager and read the
 * resulting views back. Each test writes settings to the provider's preferences file under keys
 * ending in the widget id. It then drives the provider either by broadcasts, flushed through the
 * main looper, or by calling updateWidget directly. The asserted text and colors pin down how
 * stored date, interval, options and colors become the widget's number, unit and shortcut. Further
 * tests cover deletion cleanup and redraw on a time-zone change.
 */
package com.quateria.daycounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    /**
     * Same file, in mode 0, that the provider reads its per-widget settings from.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("com.quateria.daycounter.DayCounter", 0);

    /**
     * Reads the view tree the manager last received for the widget, so it reflects only the most
     * recent update.
     */
    private String text(int widgetId, int viewId) {
        return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    private View view(int widgetId, int viewId) {
        return shadowOf(manager).getViewFor(widgetId).findViewById(viewId);
    }

    /**
     * sendBroadcast only queues delivery, and idling the main looper runs the receivers before the
     * assertions.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newWidgetShowsDefaults() {
        // createWidget runs the provider's update, so with nothing stored the view shows the
        // placeholders.
        int id = shadowOf(manager).createWidget(DayCounterWidgetProvider.class, R.layout.widget_layout);
        assertEquals("Event name", text(id, R.id.widget_title));
        assertEquals("???", text(id, R.id.widget_days));
        assertEquals("days", text(id, R.id.widget_days_label));
        assertEquals(View.GONE, view(id, R.id.widget_shortcut).getVisibility());
    }

    @Test
    public void updateBroadcastsRedrawFromSettingsAndArmAlarm() {
        // Every action must redraw the same way, and the title is set to the action's name so a
        // view left from the previous round cannot pass.
        String[] actions = {AppWidgetManager.ACTION_APPWIDGET_UPDATE, AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED,
                "com.quateria.daycounter.UPDATE_WIDGET"};
        int id = shadowOf(manager).createWidget(DayCounterWidgetProvider.class, R.layout.widget_layout);
        for (String action : actions) {
            // The start is 61 days back with interval "2" and precision 1, which must read 2.0
            // months. Options 1 shows the shortcut, and it says Not today because the date is not
            // today.
            prefs.edit().putString("appwidget_" + id, action).putString("appdate_" + id, LocalDate.now().minusDays(61).toString())
                    .putString("appinterval_" + id, "2").putInt("appprecision_" + id, 1).putInt("approunding_" + id, 0)
                    .putInt("appoptions_" + id, 1).putInt("apptextcolor_" + id, 0xFF000000)
                    .putInt("apptopcolor_" + id, 0xFFFF0000).putInt("appbottomcolor_" + id, 0xFF0000FF).commit();
            broadcast(new Intent(action).setClass(app, DayCounterWidgetProvider.class));

            assertEquals(action, text(id, R.id.widget_title));
            assertEquals("2.0", text(id, R.id.widget_days));
            assertEquals("months", text(id, R.id.widget_days_label));
            assertEquals("Not today", text(id, R.id.widget_shortcut));
            assertEquals(View.VISIBLE, view(id, R.id.widget_shortcut).getVisibility());
            assertEquals(0xFF000000, ((TextView) view(id, R.id.widget_days)).getCurrentTextColor());
            assertEquals(0xFFFF0000, ((ColorDrawable) view(id, R.id.widget_background_top).getBackground()).getColor());
            assertEquals(0xFF0000FF, ((ColorDrawable) view(id, R.id.widget_main).getBackground()).getColor());
            // Clearing between rounds makes each draw depend only on what that round wrote.
            prefs.edit().clear().commit();
        }
        // Checked once after the loop, since the same UPDATE_WIDGET alarm is expected to be armed
        // by the broadcasts.
        assertEquals("com.quateria.daycounter.UPDATE_WIDGET", shadowOf(shadowOf(app.getSystemService(AlarmManager.class))
                .peekNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void eachIntervalShowsItsNumberAndUnit() {
        int id = shadowOf(manager).createWidget(DayCounterWidgetProvider.class, R.layout.widget_layout);
        // The date is 14 days ahead. Interval 1 reads 15 days because the count includes both ends
        // (today reads 1 below). Interval 3 reads 2 weeks, 4 reads 0 years and 5 reads 0/0
        // years/months. An unknown interval 9 falls back to dashes.
        String[][] expected = {{"1", "15", "days"}, {"3", "2", "weeks"}, {"4", "0", "years"}, {"5", "0/0", "years/months"},
                {"9", "---", "---"}};
        for (String[] row : expected) {
            prefs.edit().putString("appdate_" + id, LocalDate.now().plusDays(14).toString())
                    .putString("appinterval_" + id, row[0]).commit();
            DayCounterWidgetProvider.updateWidget(app, manager, id);
            assertEquals(row[1], text(id, R.id.widget_days));
            assertEquals(row[2], text(id, R.id.widget_days_label));
        }
    }

    @Test
    public void todayShowsTodayShortcut() {
        int id = shadowOf(manager).createWidget(DayCounterWidgetProvider.class, R.layout.widget_layout);
        // Only the date and options are stored; options 1 turns the shortcut on, and a date of
        // today makes it read Today!.
        prefs.edit().putString("appdate_" + id, LocalDate.now().toString()).putInt("appoptions_" + id, 1).commit();
        DayCounterWidgetProvider.updateWidget(app, manager, id);
        assertEquals("Today!", text(id, R.id.widget_shortcut));
        assertEquals("1", text(id, R.id.widget_days));
    }

    @Test
    public void tapOpensConfigureForThatWidget() {
        // A first widget makes the second one's id differ, proving the click intent carries its
        // own widget's id.
        shadowOf(manager).createWidget(DayCounterWidgetProvider.class, R.layout.widget_layout);
        int id = shadowOf(manager).createWidget(DayCounterWidgetProvider.class, R.layout.widget_layout);
        view(id, R.id.widget_main).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfigureActivity.class.getName(), started.getComponent().getClassName());
        // The default 0 makes a missing extra fail the assertion.
        assertEquals(id, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void deletingWidgetRemovesOnlyItsSettings() {
        String[] keys = {"appwidget_", "appdate_", "appinterval_", "appprecision_", "apptextcolor_", "apptopcolor_",
                "appbottomcolor_", "approunding_", "appoptions_"};
        for (String key : keys) {
            // Widgets 7 and 8 both get every key. Only presence is checked, so storing ints is
            // enough.
            prefs.edit().putInt(key + 7, 1).putInt(key + 8, 1).commit();
        }
        // The provider is called directly with just the delete action and id 7, so widget 8 must
        // keep all its keys.
        new DayCounterWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        for (String key : keys) {
            assertFalse(key, prefs.contains(key + 7));
            assertTrue(key, prefs.contains(key + 8));
        }
    }

    @Test
    public void timezoneChangeRedrawsEveryWidget() {
        int id = shadowOf(manager).createWidget(DayCounterWidgetProvider.class, R.layout.widget_layout);
        prefs.edit().putString("appwidget_" + id, "Moved").commit();
        // An explicit DATE_CHANGED sent to TimezoneChangeReceiver must not redraw, so the title
        // keeps its placeholder.
        broadcast(new Intent(Intent.ACTION_DATE_CHANGED).setClass(app, TimezoneChangeReceiver.class));
        assertEquals("Event name", text(id, R.id.widget_title));

        // An implicit TIMEZONE_CHANGED does redraw every widget from stored settings, so the
        // stored title appears.
        broadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        assertEquals("Moved", text(id, R.id.widget_title));
    }
}
