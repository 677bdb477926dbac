/*
 * Lets the user set up one home-screen day-counter widget and save the settings. onCreate reads
 * the widget id from the launching intent, loads that widget's settings with loadSettings and
 * fills the views with them. onDateSet and updateResult show a live preview, which DateCalculator
 * computes from the picked date and the checked radio buttons. Choosing the save menu item writes
 * every setting back under the same per-widget keys, refreshes the widget and returns RESULT_OK
 * with the id. The ConfigureClickListener and ConfigureTextWatcher instances are given this
 * activity and an integer mode, and work through its public fields.
 */
package com.quateria.daycounter;

import activity.ComponentActivityBase;

import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import configure.ConfigureClickListener;
import configure.ConfigureTextWatcher;

import counter.DateCalculator;
import counter.WidgetConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import support.SupportBase;

/**
 * Because the activity is a DatePickerDialog.OnDateSetListener, any date dialog given this
 * activity as its listener sends the chosen date to onDateSet.
 */
public class ConfigureActivity extends ComponentActivityBase implements DatePickerDialog.OnDateSetListener {
    /**
     * Equals AppWidgetManager.INVALID_APPWIDGET_ID, which is also 0.
     */
    public static final int INVALID_ID = 0;

    /**
     * Keeps INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID. It is the
     * suffix of every preferences key and the id handed back on save.
     */
    public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    public EditText titleInput;
    public Button dateButton;
    public RadioButton intervalDefault;
    public RadioButton interval2;
    public RadioButton interval3;
    public RadioButton interval4;
    public RadioButton interval5;
    public RadioButton precisionDefault;
    public RadioButton precision1;
    public RadioButton precision2;
    public RadioButton roundingOff;
    public RadioButton roundingOn;
    public CheckBox optionsCheckbox;
    public TextView daysLabel;
    public TextView resultText;
    public TextView noteText;
    public TextView intervalLabel;
    public LinearLayout topColorPicker;
    public LinearLayout bottomColorPicker;
    /**
     * ARGB colors that are loaded from preferences and saved back unchanged. onCreate applies
     * textColor to the four text views and uses the other two as backgrounds of the picker
     * layouts.
     */
    public int textColor;
    public int topColor;
    public int bottomColor;
    /**
     * Empty means no date has been chosen; then the button shows the hint and no preview is
     * computed. Otherwise it holds the yyyy-MM-dd text set by onDateSet or loaded from
     * preferences.
     */
    public String dateText = "";
    /**
     * Shared listeners, each given this activity and a mode number. radioListener (mode 2) serves
     * all ten radio buttons, pickerListener (3) the interval button, colorPickListener (4) the top
     * color layout and the color button, and buttonListener (5) the bottom layout and the settings
     * button.
     */
    public ConfigureClickListener radioListener;
    public ConfigureClickListener pickerListener;
    public ConfigureClickListener colorPickListener;
    public ConfigureClickListener buttonListener;

    // Read the settings of this widget from the SharedPreferences
    public static WidgetConfig loadSettings(Context context, int widgetId) {
        WidgetConfig config = new WidgetConfig();
        // The file name matches the save path in onOptionsItemSelected. Every key is a prefix plus
        // the widget id, so widget 42's title lives under appwidget_42 and widgets never share
        // settings.
        SharedPreferences prefs = context.getSharedPreferences("com.quateria.daycounter.DayCounter", Context.MODE_PRIVATE);

        String title = prefs.getString("appwidget_" + widgetId, null);
        if (title != null) {
            config.title = title;
        } else {
            // A missing title falls back to the hint text; onCreate turns that text back into an
            // empty field.
            config.title = context.getString(R.string.appwidget_text_hint);
        }

        String date = prefs.getString("appdate_" + widgetId, null);
        if (date != null) {
            config.date = date;
        } else {
            // No stored date gives an empty string, which onCreate shows as the date hint and for
            // which it computes no preview.
            config.date = "";
        }

        String interval = prefs.getString("appinterval_" + widgetId, null);
        if (interval != null) {
            config.interval = interval;
        } else {
            // The interval is kept as a string; 1 is the default and selects intervalDefault.
            config.interval = "1";
        }

        // Defaults for a widget that was never saved: precision 0, white text, two fully opaque
        // ARGB backgrounds, rounding 1 (on) and no option bits set.
        config.precision = prefs.getInt("appprecision_" + widgetId, 0);
        config.textColor = prefs.getInt("apptextcolor_" + widgetId, Color.WHITE);
        config.topColor = prefs.getInt("apptopcolor_" + widgetId, 0xFF006633);
        config.bottomColor = prefs.getInt("appbottomcolor_" + widgetId, 0xFF009933);
        config.rounding = prefs.getInt("approunding_" + widgetId, 1);
        config.options = prefs.getInt("appoptions_" + widgetId, 0);
        return config;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent;
        Bundle extras;

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        // Modes 2 to 5 are each used by several views below, so one listener per mode is created
        // up front; modes 0 and 1 get their own instances later.
        radioListener = new ConfigureClickListener(this, 2);
        pickerListener = new ConfigureClickListener(this, 3);
        colorPickListener = new ConfigureClickListener(this, 4);
        buttonListener = new ConfigureClickListener(this, 5);

        // Inflated without a parent.
        View rootLayout = getLayoutInflater().inflate(R.layout.main_activity, null, false);

        // Each required view is looked up in the inflated tree before setContentView, so a layout
        // that lacks one fails here rather than later on a null field.
        EditText titleView = (EditText) SupportBase.findChildViewById(rootLayout, R.id.title_input);
        View buttonSettings = SupportBase.findChildViewById(rootLayout, R.id.button_settings);
        Button resetButton = (Button) SupportBase.findChildViewById(rootLayout, R.id.button_reset);
        View buttonInterval = SupportBase.findChildViewById(rootLayout, R.id.button_interval);
        View buttonColor = SupportBase.findChildViewById(rootLayout, R.id.button_color);
        CheckBox optionsBox = (CheckBox) SupportBase.findChildViewById(rootLayout, R.id.options_checkbox);
        LinearLayout optionsLayout = (LinearLayout) SupportBase.findChildViewById(rootLayout, R.id.layout_options);
        LinearLayout topLayout = (LinearLayout) SupportBase.findChildViewById(rootLayout, R.id.layout_top);
        RadioButton interval1Radio = (RadioButton) SupportBase.findChildViewById(rootLayout, R.id.interval1_radio);
        RadioButton interval2Radio = (RadioButton) SupportBase.findChildViewById(rootLayout, R.id.interval2_radio);
        RadioButton interval3Radio = (RadioButton) SupportBase.findChildViewById(rootLayout, R.id.interval3_radio);
        RadioButton interval4Radio = (RadioButton) SupportBase.findChildViewById(rootLayout, R.id.interval4_radio);
        RadioButton interval5Radio = (RadioButton) SupportBase.findChildViewById(rootLayout, R.id.interval5_radio);
        RadioButton precision1Radio = (RadioButton) SupportBase.findChildViewById(rootLayout, R.id.precision1_radio);
        RadioButton precision2Radio = (RadioButton) SupportBase.findChildViewById(rootLayout, R.id.precision2_radio);
        RadioButton precision3Radio = (RadioButton) SupportBase.findChildViewById(rootLayout, R.id.precision3_radio);
        RadioButton rounding1Radio = (RadioButton) SupportBase.findChildViewById(rootLayout, R.id.rounding1_radio);
        RadioButton rounding2Radio = (RadioButton) SupportBase.findChildViewById(rootLayout, R.id.rounding2_radio);
        TextView intervalView = (TextView) SupportBase.findChildViewById(rootLayout, R.id.textview_interval);
        TextView daysView = (TextView) SupportBase.findChildViewById(rootLayout, R.id.textview_days);
        TextView headerView = (TextView) SupportBase.findChildViewById(rootLayout, R.id.textview_header);
        TextView noteView = (TextView) SupportBase.findChildViewById(rootLayout, R.id.textview_note);

        // The first missing view in layout order is reported
        int missingId = 0;
        if (titleView == null) {
            missingId = R.id.title_input;
        } else if (buttonSettings == null) {
            missingId = R.id.button_settings;
        } else if (resetButton == null) {
            missingId = R.id.button_reset;
        } else if (buttonInterval == null) {
            missingId = R.id.button_interval;
        } else if (buttonColor == null) {
            missingId = R.id.button_color;
        } else if (optionsBox == null) {
            missingId = R.id.options_checkbox;
        } else if (optionsLayout == null) {
            missingId = R.id.layout_options;
        } else if (topLayout == null) {
            missingId = R.id.layout_top;
        } else if (interval1Radio == null) {
            missingId = R.id.interval1_radio;
        } else if (interval2Radio == null) {
            missingId = R.id.interval2_radio;
        } else if (interval3Radio == null) {
            missingId = R.id.interval3_radio;
        } else if (interval4Radio == null) {
            missingId = R.id.interval4_radio;
        } else if (interval5Radio == null) {
            missingId = R.id.interval5_radio;
        } else if (precision1Radio == null) {
            missingId = R.id.precision1_radio;
        } else if (precision2Radio == null) {
            missingId = R.id.precision2_radio;
        } else if (precision3Radio == null) {
            missingId = R.id.precision3_radio;
        } else if (rounding1Radio == null) {
            missingId = R.id.rounding1_radio;
        } else if (rounding2Radio == null) {
            missingId = R.id.rounding2_radio;
        } else if (intervalView == null) {
            missingId = R.id.textview_interval;
        } else if (daysView == null) {
            missingId = R.id.textview_days;
        } else if (headerView == null) {
            missingId = R.id.textview_header;
        } else if (noteView == null) {
            missingId = R.id.textview_note;
        }
        // missingId stays 0 only when every lookup succeeded. Otherwise the exception names the
        // first missing view by its full resource name, in the package:type/name form.
        if (missingId != 0) {
            String resourceName = rootLayout.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        setContentView(rootLayout);

        // From here the views are stored in the public fields the listeners use; several field
        // names differ from their view ids, as noted below.
        titleInput = titleView;
        titleInput.addTextChangedListener(new ConfigureTextWatcher(this, 0));

        // The view with id button_reset serves as the date button. It shows the picked date, or
        // the hint while none is picked; the save action stores dateText, not its text.
        dateButton = resetButton;

        // interval1_radio becomes intervalDefault (saved as 1), while interval2 to interval5 keep
        // their numbers.
        intervalDefault = interval1Radio;
        intervalDefault.setOnClickListener(radioListener);
        interval2 = interval2Radio;
        interval2.setOnClickListener(radioListener);
        interval3 = interval3Radio;
        interval3.setOnClickListener(radioListener);
        interval4 = interval4Radio;
        interval4.setOnClickListener(radioListener);
        interval5 = interval5Radio;
        interval5.setOnClickListener(radioListener);

        // The precision ids are offset by one: precision1_radio is precisionDefault (value 0),
        // precision2_radio is precision1 (value 1) and precision3_radio is precision2 (value 2).
        precisionDefault = precision1Radio;
        precisionDefault.setOnClickListener(radioListener);
        precision1 = precision2Radio;
        precision1.setOnClickListener(radioListener);
        precision2 = precision3Radio;
        precision2.setOnClickListener(radioListener);

        // rounding1_radio means off (stored as 0) and rounding2_radio means on (stored as 1).
        roundingOff = rounding1Radio;
        roundingOff.setOnClickListener(radioListener);
        roundingOn = rounding2Radio;
        roundingOn.setOnClickListener(radioListener);

        optionsCheckbox = optionsBox;
        // The checkbox gets its own listener in mode 0. Its label is the long button text, a
        // space, then the include and exclude texts separated by a slash.
        optionsCheckbox.setOnClickListener(new ConfigureClickListener(this, 0));
        String checkboxText = getString(R.string.appwidget_button_long) + " " + getString(R.string.appwidget_reset_include) + " / " + getString(R.string.appwidget_reset_exclude);
        optionsCheckbox.setText(checkboxText);

        // textview_header becomes daysLabel; in this class only its text color is set.
        daysLabel = headerView;

        topColorPicker = topLayout;
        topColorPicker.setOnClickListener(colorPickListener);

        resultText = daysView;
        noteText = noteView;
        intervalLabel = intervalView;

        // layout_options acts as the bottom color picker: its background shows bottomColor, and
        // clicks on it go to buttonListener, not colorPickListener.
        bottomColorPicker = optionsLayout;
        bottomColorPicker.setOnClickListener(buttonListener);

        // Mode 1 is used only by the date button.
        dateButton.setOnClickListener(new ConfigureClickListener(this, 1));
        buttonInterval.setOnClickListener(pickerListener);
        buttonColor.setOnClickListener(colorPickListener);
        buttonSettings.setOnClickListener(buttonListener);

        // Find the widget id from the intent.
        intent = getIntent();
        extras = intent.getExtras();
        // If there are no extras, or no id extra, widgetId keeps INVALID_APPWIDGET_ID and the
        // check below ends the activity.
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // The result is still RESULT_CANCELED from the top of onCreate, so the host places no
            // widget; the views are set up but never filled.
            finish();
            return;
        }

        // The radio states must be restored before updateResult runs below, because the preview
        // reads the checked radios for interval, precision and rounding.
        WidgetConfig config = loadSettings(this, widgetId);
        // Any value other than 2 to 5, including the default 1, checks intervalDefault.
        switch (config.interval) {
            case "2":
                interval2.setChecked(true);
                intervalLabel.setText(R.string.options_interval2);
                break;
            case "3":
                interval3.setChecked(true);
                intervalLabel.setText(R.string.options_interval3);
                break;
            case "4":
                interval4.setChecked(true);
                intervalLabel.setText(R.string.options_interval4);
                break;
            case "5":
                interval5.setChecked(true);
                intervalLabel.setText(R.string.options_interval5);
                break;
            default:
                intervalDefault.setChecked(true);
                intervalLabel.setText(R.string.options_interval1);
                break;
        }

        // Precision values other than 1 and 2 fall back to precisionDefault.
        if (config.precision == 1) {
            precision1.setChecked(true);
        } else if (config.precision == 2) {
            precision2.setChecked(true);
        } else {
            precisionDefault.setChecked(true);
        }

        // Only rounding 1 means on; 0 or any other value checks roundingOff.
        if (config.rounding == 1) {
            roundingOn.setChecked(true);
        } else {
            roundingOff.setChecked(true);
        }

        // Only bit 0 of options is read, so a value of 1 or 3 both check the box. The note line is
        // visible only while the box is checked.
        optionsCheckbox.setChecked((config.options & 1) > 0);
        if (optionsCheckbox.isChecked()) {
            noteText.setVisibility(View.VISIBLE);
        } else {
            noteText.setVisibility(View.GONE);
        }

        String title = config.title;
        // Undoes the fallback in loadSettings so the field starts empty. A title the user typed
        // that equals the hint text is cleared the same way.
        if (title.equals(getString(R.string.appwidget_text_hint))) {
            title = "";
        }
        titleInput.setText(title);

        dateText = config.date;
        String dateTextDisplay = dateText;
        // With no date, the button shows the hint and resultText keeps its layout text; with a
        // date, the preview is computed at once.
        if (dateTextDisplay.isEmpty()) {
            dateTextDisplay = getString(R.string.appwidget_hint_date);
        } else {
            updateResult(dateText);
        }
        dateButton.setText(dateTextDisplay);

        // The same text color goes to all four text views.
        textColor = config.textColor;
        daysLabel.setTextColor(textColor);
        resultText.setTextColor(textColor);
        noteText.setTextColor(textColor);
        intervalLabel.setTextColor(textColor);
        topColor = config.topColor;
        topColorPicker.setBackgroundColor(topColor);
        bottomColor = config.bottomColor;
        bottomColorPicker.setBackgroundColor(bottomColor);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu, menu);
        return true;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The calendar starts from the current time and only year, month and day are set; the
        // leftover time of day is dropped by the yyyy-MM-dd format.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // DatePicker months are zero-based, as Calendar's are, so month 0 formats as 01.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Picking a date updates the label and the preview right away, but nothing is stored until
        // save.
        dateText = dateFormat.format(calendar.getTime());
        dateButton.setText(dateText);
        updateResult(dateText);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Settings are read back from the views, not from loadSettings, so the stored values are
        // whatever the user has changed on this screen.
        if (id == R.id.action_save) {
            // Read the settings from the views
            String title = titleInput.getText().toString();
            String date = dateText;
            // The radios are checked from 5 down to 2; if none of them is checked the interval
            // stays 1.
            String interval = "1";
            if (interval5.isChecked()) {
                interval = "5";
            } else if (interval4.isChecked()) {
                interval = "4";
            } else if (interval3.isChecked()) {
                interval = "3";
            } else if (interval2.isChecked()) {
                interval = "2";
            }

            int precision = 0;
            if (precision2.isChecked()) {
                precision = 2;
            } else if (precision1.isChecked()) {
                precision = 1;
            }

            // Rounding stays 0 if neither rounding button is checked.
            int rounding = 0;
            if (roundingOff.isChecked()) {
                rounding = 0;
            } else if (roundingOn.isChecked()) {
                rounding = 1;
            }

            // Only bit 0 is ever written, so any other bits loaded earlier are dropped on save.
            int options = 0;
            if (optionsCheckbox.isChecked()) {
                options = 1;
            }

            // The file and keys must match loadSettings exactly; if a key differed, loading would
            // fall back to its default. apply() updates the in-memory preferences at once and
            // writes them to disk in the background.
            SharedPreferences.Editor prefs = getSharedPreferences("com.quateria.daycounter.DayCounter", MODE_PRIVATE).edit();
            prefs.putString("appwidget_" + widgetId, title);
            prefs.putString("appdate_" + widgetId, date);
            prefs.putString("appinterval_" + widgetId, interval);
            prefs.putInt("appprecision_" + widgetId, precision);
            prefs.putInt("apptextcolor_" + widgetId, textColor);
            prefs.putInt("apptopcolor_" + widgetId, topColor);
            prefs.putInt("appbottomcolor_" + widgetId, bottomColor);
            prefs.putInt("approunding_" + widgetId, rounding);
            prefs.putInt("appoptions_" + widgetId, options);
            prefs.apply();

            // Update the widget
            DayCounterWidgetProvider.updateWidget(this, AppWidgetManager.getInstance(this), widgetId);

            // Make sure we pass back the original appWidgetId
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // Only here does the result become RESULT_OK; finish hands it back to the widget host.
            setResult(RESULT_OK, resultValue);
            finish();

            return true;
        }

        // Any other menu item is passed to the base class.
        return super.onOptionsItemSelected(item);
    }

    public final void updateResult(String dateStart) {
        // Precision and rounding come from the current radio states, the same way as on save, so
        // the preview follows choices that are not yet saved.
        int precision = 0;
        if (precision2.isChecked()) {
            precision = 2;
        } else if (precision1.isChecked()) {
            precision = 1;
        }
        int rounding = 0;
        // Rounding is 1 whenever roundingOff is not checked.
        if (!roundingOff.isChecked()) {
            rounding = 1;
        }

        DateCalculator calculator = new DateCalculator(dateStart, precision, rounding);

        // If no interval radio is checked, the result keeps the hint text.
        String daysText = getString(R.string.appwidget_text_hint);
        // Only the day count shows ??? for an invalid date; the other intervals show whatever the
        // calculator's text methods return.
        if (intervalDefault.isChecked()) {
            if (calculator.invalidDate) {
                daysText = "???";
            } else {
                daysText = Long.toString(calculator.days);
            }
        }
        // These checks run one after another, so if more than one interval radio were checked, the
        // last one would win.
        if (interval2.isChecked()) {
            daysText = calculator.monthsText();
        }
        if (interval3.isChecked()) {
            daysText = calculator.weeksText();
        }
        if (interval4.isChecked()) {
            daysText = calculator.yearsText();
        }
        if (interval5.isChecked()) {
            daysText = calculator.yearsMonthsText();
        }

        resultText.setText(daysText);
        // The note states whether the calculator counted the range as inclusive or exclusive.
        if (calculator.inclusive) {
            noteText.setText(getString(R.string.appwidget_reset_include));
        } else {
            noteText.setText(getString(R.string.appwidget_reset_exclude));
        }
    }
}
