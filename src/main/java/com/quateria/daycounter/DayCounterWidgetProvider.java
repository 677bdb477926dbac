/*
 * Renders the home-screen day-counter widgets and keeps them current. updateWidget loads one
 * widget's saved WidgetConfig through ConfigureActivity.loadSettings and picks a label and a count
 * text from the interval code. It then fills a RemoteViews layout with the texts, the colors and
 * an optional today/not-today line, and makes a tap open ConfigureActivity for that widget id.
 * onReceive sends the system update broadcast, the options-changed broadcast and the app's own
 * UPDATE_WIDGET broadcast into onUpdate. onUpdate sets an exact alarm for one second past the next
 * midnight that carries that same broadcast, then redraws every widget id. onDeleted removes the
 * nine per-widget preference keys.
 */
package com.quateria.daycounter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Objects;

import counter.DateCalculator;
import counter.WidgetConfig;

public class DayCounterWidgetProvider extends AppWidgetProvider {

    /**
     * Builds and pushes the whole widget for one id. It is static and is called directly by
     * StartActivity and TimezoneChangeReceiver as well as by onUpdate.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        int backgroundTopColor, backgroundBottomColor, textColor;


        // SETTINGS
        WidgetConfig config = ConfigureActivity.loadSettings(context, appWidgetId);
        String eventName = config.title; // text
        String eventDate = config.date; // date
        String eventInterval = config.interval;
        int eventPrecision = config.precision;
        textColor = config.textColor; // color
        backgroundTopColor = config.topColor;
        backgroundBottomColor = config.bottomColor;
        int rounding = config.rounding;
        int eventOptions = config.options;

        String widgetPrimaryString, widgetDescriptionString;

       // A code outside "1" to "5" shows "---" in both the label and the number, because the
       // second switch below uses the same codes.
       switch (eventInterval){
            case "1": // days
                widgetDescriptionString = context.getString(R.string.selector_interval_days);
                break;
            case "2": // months
                widgetDescriptionString = context.getString(R.string.selector_interval_months);
                break;
            case "3": // weeks
                widgetDescriptionString = context.getString(R.string.selector_interval_weeks);
                break;
            case "4": // years
                widgetDescriptionString = context.getString(R.string.selector_interval_years);
                break;
            case "5": // years and months
                widgetDescriptionString = context.getString(R.string.selector_interval_years_months);
                break;
            default:
                widgetDescriptionString = "---";
                break;
        }
        // The calculator is built from the saved date string, precision and rounding. The days
        // case reads invalidDate and days directly and shows "???" for an invalid date, while the
        // other cases take their text ready-made from the calculator.
        DateCalculator calculator = new DateCalculator(eventDate, eventPrecision, rounding);
       switch (eventInterval){
            case "1": // days
                widgetPrimaryString = calculator.invalidDate ? "???" : Long.toString(calculator.days);
                break;
            case "2": // months
                widgetPrimaryString = calculator.monthsText();
                break;
            case "3": // weeks
                widgetPrimaryString = calculator.weeksText();
                break;
            case "4": // years
                widgetPrimaryString = calculator.yearsText();
                break;
            case "5": // months and years
                widgetPrimaryString = calculator.yearsMonthsText();
                break;
            default:
                widgetPrimaryString = "---";
                break;
        }

         // isToday chooses between the today and not-today strings for the shortcut line.
         boolean widgetShortcut = calculator.isToday;


        // Get the layout for the App Widget and attach an on-click listener
        // to the button
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        // Change UI
        views.setTextViewText(R.id.widget_title, eventName);
        views.setTextViewText(R.id.widget_days, widgetPrimaryString);
        views.setTextViewText(R.id.widget_days_label, widgetDescriptionString);

        //shortcut text
        if (widgetShortcut)
            views.setTextViewText(R.id.widget_shortcut, context.getString(R.string.today));
        else
            views.setTextViewText(R.id.widget_shortcut, context.getString(R.string.not_today));

        // Bit 0 of the options mask controls the shortcut line. For example, options 3 shows it,
        // and options 2 hides it with GONE, so it takes no space in the layout.
        if ((eventOptions & 1)>0){
            views.setViewVisibility(R.id.widget_shortcut,View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.widget_shortcut,View.GONE);
        }

        // setInt calls each view's setTextColor by name when the host applies the views, so all
        // four text views share the configured text color.
        views.setInt(R.id.widget_title, "setTextColor", textColor);
        views.setInt(R.id.widget_days, "setTextColor", textColor);
        views.setInt(R.id.widget_days_label, "setTextColor", textColor);
        views.setInt(R.id.widget_shortcut, "setTextColor", textColor);

        // The top color fills only the top strip, and the bottom color fills the main container
        // behind everything else.
        views.setInt(R.id.widget_background_top, "setBackgroundColor", backgroundTopColor);
        views.setInt(R.id.widget_main, "setBackgroundColor", backgroundBottomColor);


        // Create an Intent to launch ConfigureActivity
        Intent intent = new Intent(context, ConfigureActivity.class);
        intent.putExtra("appWidgetId", appWidgetId);
        // Using appWidgetId as the request code gives each widget its own PendingIntent. With
        // FLAG_UPDATE_CURRENT, a shared code would overwrite the appWidgetId extra, so every
        // widget would open the settings of whichever widget was drawn last.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.widget_main, pendingIntent);


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }


    /**
     * Runs when the framework calls it and on every update broadcast that onReceive handles. It
     * first sets the midnight alarm, then redraws each id.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        super.onUpdate(context, appWidgetManager, appWidgetIds);


        Context widgetContext;
        widgetContext = context.getApplicationContext();

        // Intent for widget update
        Intent intent = new Intent(context, DayCounterWidgetProvider.class);
        // StartActivity.scheduleMidnightAlarm builds the identical intent with request code 0, so
        // both produce the same broadcast PendingIntent. A new alarm therefore replaces the
        // pending one instead of adding a second.
        intent.setAction("com.quateria.daycounter.UPDATE_WIDGET");

        // Create pending intent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Set alarm
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The target is one second past the next local midnight. For example, 22:15 on the 9th
        // gives 00:00:01 on the 10th, so the redraw happens on the new date.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1); // Tomorrow
        calendar.set(Calendar.HOUR_OF_DAY, 0);     // At midnight
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        calendar.set(Calendar.MILLISECOND, 0);
        try {
            // The system can refuse exact alarms with a SecurityException. The exception is
            // caught, so the widgets below are still redrawn and only the nightly alarm is
            // missing.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } catch ( SecurityException ignore){

        }

        for (int i = 0; i < appWidgetIds.length; i++){

            Intent mainIntent = new Intent(context, ConfigureActivity.class);
            mainIntent.putExtra("appWidgetId", appWidgetIds[i]);
            PendingIntent mainPendingIntent = PendingIntent.getActivity(widgetContext, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            RemoteViews views = new RemoteViews(widgetContext.getPackageName(), R.layout.widget_layout);
            views.setOnClickPendingIntent(R.id.widget_main, mainPendingIntent);
            // Each id is rebuilt from its saved settings on every call, so changes stored by
            // ConfigureActivity appear on the next update.
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }

    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        // When the user deletes the widget, delete the preference associated with it.
        for (int appWidgetId : appWidgetIds) {
            // Each key is a prefix followed by the widget id, for example "appdate_42", in the
            // app's private preferences file. The edit is applied asynchronously, once per deleted
            // id.
            SharedPreferences.Editor prefs = context.getSharedPreferences("com.quateria.daycounter.DayCounter", Context.MODE_PRIVATE).edit();
            prefs.remove("appwidget_" + appWidgetId);
            prefs.remove("appdate_" + appWidgetId);
            prefs.remove("appinterval_" + appWidgetId);
            prefs.remove("appprecision_" + appWidgetId);
            prefs.remove("apptextcolor_" + appWidgetId);
            prefs.remove("apptopcolor_" + appWidgetId);
            prefs.remove("appbottomcolor_" + appWidgetId);
            prefs.remove("approunding_" + appWidgetId);
            prefs.remove("appoptions_" + appWidgetId);
            prefs.apply();
        }
    }

    @Override
    public final void onDisabled(Context context) {
        // This is called when the last widget of this type is removed.
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        // An intent with no action throws NullPointerException here, before the switch is reached.
        Objects.requireNonNull(action);

        // All three actions redraw every widget of this provider, not only the ids carried in the
        // intent.
        switch (action){
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
            case AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED:
            case "com.quateria.daycounter.UPDATE_WIDGET":
                // Get the widget manager
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName widgetComponent = new ComponentName(context, DayCounterWidgetProvider.class);
                // The ids are read fresh from the manager. An empty array means no widget is
                // placed, and onUpdate then only sets the alarm.
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);
                // Update the widgets via the onUpdate
                onUpdate(context, appWidgetManager, appWidgetIds);
        }

    }
}
