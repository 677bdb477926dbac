/*
 * Drives ConfigureActivity under Robolectric through its real views, dialogs and options menu. It
 * checks what the preview shows, what lands in SharedPreferences under per-widget keys, and what
 * the widget shows after saving. Settings are seeded straight into the preferences the activity
 * reads, so a test can open a widget that already has a date. Dates are always set relative to
 * today, which keeps the expected counts fixed whatever day the tests run.
 */
package com.quateria.daycounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfigureActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the preferences the activity reads, and each key ends in an underscore plus the
     * widget id.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("com.quateria.daycounter.DayCounter", 0);

    private ConfigureActivity open(int widgetId) {
        Intent intent = new Intent(app, ConfigureActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // setup() runs the activity through create, start and resume, so views and saved settings
        // are loaded before the test touches them.
        return Robolectric.buildActivity(ConfigureActivity.class, intent).setup().get();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private void saveDate(int widgetId, int daysAgo) {
        // commit writes synchronously, so the date is stored before the activity is opened.
        prefs.edit().putString("appdate_" + widgetId, LocalDate.now().minusDays(daysAgo).toString()).commit();
    }

    @Test
    public void newWidgetShowsDefaults() {
        // Id 5 has nothing stored, so every control should show its default.
        ConfigureActivity activity = open(5);
        assertEquals("", text(activity.titleInput));
        assertEquals("Pick a date", text(activity.dateButton));
        assertTrue(activity.intervalDefault.isChecked());
        assertEquals("Days", text(activity.intervalLabel));
        assertTrue(activity.precisionDefault.isChecked());
        assertTrue(activity.roundingOn.isChecked());
        assertFalse(activity.optionsCheckbox.isChecked());
        assertEquals(View.GONE, activity.noteText.getVisibility());
        assertEquals(Color.WHITE, activity.resultText.getCurrentTextColor());
        // The default top colour equals ConfigureClickListener.COLORS[2].
        assertEquals(0xFF006633, ((ColorDrawable) activity.topColorPicker.getBackground()).getColor());
    }

    @Test
    public void savedWidgetShowsItsSettings() {
        saveDate(6, 10);
        prefs.edit().putString("appwidget_6", "Trip").putString("appinterval_6", "3").putInt("appprecision_6", 1)
                .putInt("approunding_6", 0).putInt("appoptions_6", 1).putInt("apptextcolor_6", Color.BLACK).commit();
        ConfigureActivity activity = open(6);
        assertEquals("Trip", text(activity.titleInput));
        assertTrue(activity.interval3.isChecked());
        assertEquals("Weeks", text(activity.intervalLabel));
        // A date 10 days ago with rounding 0 counts 10 days, not 11, and as weeks at precision 1
        // that is 10 / 7 = 1.43, shown as 1.4.
        assertEquals("1.4", text(activity.resultText));
        assertTrue(activity.roundingOff.isChecked());
        assertEquals(View.VISIBLE, activity.noteText.getVisibility());
        assertEquals("start day not counted", text(activity.noteText));
        assertEquals(Color.BLACK, activity.intervalLabel.getCurrentTextColor());
    }

    @Test
    public void withoutWidgetIdFinishesCanceled() {
        // The intent carries no EXTRA_APPWIDGET_ID, so the activity is expected to finish at once
        // with RESULT_CANCELED.
        ConfigureActivity activity = Robolectric.buildActivity(ConfigureActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void typedTitleShowsInPreviewHeader() {
        ConfigureActivity activity = open(5);
        // setText fires ConfigureTextWatcher, which copies the text into daysLabel.
        activity.titleInput.setText("Holiday");
        assertEquals("Holiday", text(activity.daysLabel));
    }

    @Test
    public void dateButtonPicksAndCountsDate() {
        ConfigureActivity activity = open(5);
        activity.dateButton.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate today = LocalDate.now();
        // No date is stored yet, so the picker opens at today.
        assertEquals(today.getDayOfMonth(), dialog.getDatePicker().getDayOfMonth());

        LocalDate picked = today.minusDays(3);
        // The month is passed zero-based, as DatePickerDialog expects.
        dialog.updateDate(picked.getYear(), picked.getMonthValue() - 1, picked.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click queued on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked.toString(), text(activity.dateButton));
        // Rounding is on by default, so a date 3 days ago also counts the start day: 3 + 1 = 4.
        assertEquals("4", text(activity.resultText));
        assertEquals("start day counted", text(activity.noteText));

        // Opened again, the picker starts at the chosen date.
        activity.dateButton.performClick();
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(picked.getMonthValue() - 1, picker.getMonth());
        assertEquals(picked.getDayOfMonth(), picker.getDayOfMonth());
    }

    @Test
    public void radiosUpdateLabelAndCount() {
        saveDate(5, 30);
        ConfigureActivity activity = open(5);
        activity.interval2.performClick();
        assertFalse(activity.intervalDefault.isChecked());
        assertEquals("Months", text(activity.intervalLabel));
        // A date 30 days ago with the start day counted is 31 days, and 31 / 30.4375 = 1.018
        // months, so 1 at the default precision and 1.02 at precision 2.
        assertEquals("1", text(activity.resultText));
        activity.precision2.performClick();
        assertEquals("1.02", text(activity.resultText));
        activity.roundingOff.performClick();
        assertFalse(activity.roundingOn.isChecked());
        // With the start day not counted it is 30 days, and 30 / 30.4375 = 0.9856, so 0.99.
        assertEquals("0.99", text(activity.resultText));
        activity.interval5.performClick();
        assertEquals("Years/months", text(activity.intervalLabel));
        // 0.9856 holds no whole month, so years/months is 0/0.
        assertEquals("0/0", text(activity.resultText));
    }

    @Test
    public void radiosWithoutDateLeaveCount() {
        ConfigureActivity activity = open(5);
        // No date is stored, so ConfigureClickListener changes the label but skips updateResult,
        // leaving the count empty.
        activity.interval4.performClick();
        assertEquals("Years", text(activity.intervalLabel));
        assertEquals("", text(activity.resultText));
    }

    @Test
    public void optionsCheckboxShowsAndHidesNote() {
        ConfigureActivity activity = open(5);
        // Each click flips the checkbox, and mode 0 sets the note's visibility from the new state.
        activity.optionsCheckbox.performClick();
        assertEquals(View.VISIBLE, activity.noteText.getVisibility());
        activity.optionsCheckbox.performClick();
        assertEquals(View.GONE, activity.noteText.getVisibility());
    }

    /**
     * Opens the colour list from button, clicks row item, and returns that row's colour parsed
     * from its hex label. The labels carry no alpha, while parseColor makes six-digit hex opaque,
     * which matches every COLORS entry.
     */
    private static int pickColor(View button, int item) {
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String label = dialog.getListView().getAdapter().getItem(item).toString();
        shadowOf(dialog).clickOnItem(item);
        return Color.parseColor(label);
    }

    @Test
    public void colourPickersApplyToPreview() {
        ConfigureActivity activity = open(5);
        // Row 1 of the list opened from button_interval is expected to set the text colour of all
        // four preview labels.
        int text = pickColor(activity.findViewById(R.id.button_interval), 1);
        assertEquals(text, activity.textColor);
        for (TextView view : new TextView[] {activity.daysLabel, activity.resultText, activity.noteText, activity.intervalLabel}) {
            assertEquals(text, view.getCurrentTextColor());
        }
        int top = pickColor(activity.topColorPicker, 4);
        assertEquals(top, ((ColorDrawable) activity.topColorPicker.getBackground()).getColor());
        // The list opened from button_settings is expected to set the bottom colour.
        int bottom = pickColor(activity.findViewById(R.id.button_settings), 5);
        assertEquals(bottom, activity.bottomColor);
        assertEquals(bottom, ((ColorDrawable) activity.bottomColorPicker.getBackground()).getColor());
        // Every colour list has the same rows, so row 4 and row 5 give back the same colours as
        // the earlier top and bottom picks.
        assertEquals(top, pickColor(activity.findViewById(R.id.button_color), 4));
        assertEquals(bottom, pickColor(activity.bottomColorPicker, 5));
    }

    @Test
    public void saveStoresSettingsRedrawsWidgetAndReturnsId() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // A widget must exist in the shadow AppWidgetManager so the save can redraw it and
        // getViewFor can return its view.
        int id = shadowOf(manager).createWidget(DayCounterWidgetProvider.class, R.layout.widget_layout);
        saveDate(id, 20);
        ConfigureActivity activity = open(id);
        activity.titleInput.setText("Exam");
        activity.interval3.performClick();
        activity.precision1.performClick();
        activity.roundingOff.performClick();
        activity.optionsCheckbox.performClick();
        int top = pickColor(activity.topColorPicker, 5);

        shadowOf(activity).clickMenuItem(R.id.action_save);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("Exam", text(widget.findViewById(R.id.widget_title)));
        // A date 20 days ago with the start day not counted, as weeks at precision 1, is 20 / 7 =
        // 2.857, shown as 2.9.
        assertEquals("2.9", text(widget.findViewById(R.id.widget_days)));
        assertEquals(top, ((ColorDrawable) widget.findViewById(R.id.widget_background_top).getBackground()).getColor());

        // Opening the same id again should read back every saved setting.
        ConfigureActivity again = open(id);
        assertEquals("Exam", text(again.titleInput));
        assertEquals(LocalDate.now().minusDays(20).toString(), text(again.dateButton));
        assertTrue(again.interval3.isChecked());
        assertTrue(again.precision1.isChecked());
        assertTrue(again.roundingOff.isChecked());
        assertTrue(again.optionsCheckbox.isChecked());
        assertEquals(top, again.topColor);
    }

    @Test
    public void saveWithoutDateKeepsDateUnpicked() {
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(DayCounterWidgetProvider.class, R.layout.widget_layout);
        ConfigureActivity activity = open(id);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // The date is stored as empty text rather than left out, and reopening shows the unpicked
        // state.
        assertEquals("", prefs.getString("appdate_" + id, null));
        ConfigureActivity again = open(id);
        assertEquals("Pick a date", text(again.dateButton));
        assertEquals("", text(again.resultText));
    }
}
