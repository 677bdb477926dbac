/*
 * Acts only on ACTION_TIMEZONE_CHANGED and ignores any other action. For that action it logs a
 * debug line, looks up every widget id of DayCounterWidgetProvider and redraws each one through
 * updateWidget directly, which leaves the midnight alarm as it was.
 */
package com.quateria.daycounter;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TimezoneChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            Log.d("TimezoneChangeReceiver", "Timezone changed!");
            // Update your widget here
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName widgetComponent = new ComponentName(context, DayCounterWidgetProvider.class);

            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);

            for (int appWidgetId : appWidgetIds) {
                // Update the App Widget
                DayCounterWidgetProvider.updateWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }
}
