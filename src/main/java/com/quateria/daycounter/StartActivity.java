/*
 * Start screen. On creation it wires the Next and Grant buttons to ClickListener instances and
 * registers an activity-result callback with its contract against the activity's result registry
 * by hand. It then redraws every existing day-counter widget and tries to schedule the midnight
 * update alarm. The outcome of that attempt decides which buttons are visible: Next when exact
 * alarms are allowed, or Restart and Grant when the system refuses them.
 */
package com.quateria.daycounter;

import callbacks.ActivityCallback;

import contracts.ResultContract;

import registry.ActivityResultRegistry;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import launcher.LifecycleEntry;
import launcher.PendingRegistration;
import launcher.PendingStartObserver;

import activity.ComponentActivityBase;

import runtime.Checks;

import java.util.Calendar;
import java.util.LinkedHashMap;

import counter.ClickListener;

public class StartActivity extends ComponentActivityBase {


    /**
     * Assigned in onCreate from the registry, key and contract, and null before that.
     */
    public PendingRegistration registration;


    // Constant for the base value
    public static final int baseValue = 0;

    /**
     * Holds the result of the latest scheduleMidnightAlarm attempt. It starts as true and is
     * overwritten on every call.
     */
    public Boolean exactAlarmAllowed = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.activity_start);

        Button nextButton = findViewById(R.id.buttonNext);

        nextButton.setOnClickListener(new ClickListener(this, 0));

        View grantPermissionButton = findViewById(R.id.buttonGrant);

        grantPermissionButton.setOnClickListener(new ClickListener(this, 1));

        ResultContract setAlarmContract = new ResultContract(2);


        ActivityCallback setAlarmCallback = new ActivityCallback(this);

        ActivityResultRegistry registry = this.activityResultRegistry;
        Checks.checkNotNullParameter(registry, "registry");
        // The key takes the counter value before the increment. For example, a counter at 3 yields
        // "activity_rq#3" and leaves 4 for the next registration, so keys in one activity do not
        // collide.
        String key = "activity_rq#" + nextLocalRequestCode.getAndIncrement();
        Checks.checkNotNullParameter(key, "key");

        // Registration is only allowed before the activity is started
        LifecycleRegistry lifecycle = this.lifecycleRegistry;
        // Lifecycle states are ordered DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED, so this
        // check rejects only STARTED and RESUMED. Registration is done in onCreate, which runs
        // before the activity starts.
        if (lifecycle.getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
            String message = "LifecycleOwner " + this + " is attempting to register while current state is "
                    + lifecycle.getCurrentState() + ". LifecycleOwners must call register before they are STARTED.";
            throw new IllegalStateException(message);
        }
        registry.registerKey(key);
        LinkedHashMap<String, LifecycleEntry> containers = registry.keyToLifecycleContainers;
        // An existing container for the key is reused, so observers accumulate on one entry.
        // Otherwise a new entry wraps this activity's lifecycle.
        LifecycleEntry entry = containers.get(key);
        if (entry == null) {
            entry = new LifecycleEntry(lifecycle);
        }
        // The observer receives this activity's lifecycle events and carries the callback and
        // contract registered under the key.
        PendingStartObserver observer = new PendingStartObserver(registry, key, setAlarmCallback, setAlarmContract);
        entry.lifecycle.addObserver(observer);
        entry.observers.add(observer);
        containers.put(key, entry);

        this.registration = new PendingRegistration(registry, key, setAlarmContract);

        Context context = getApplicationContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName widgetComponent = new ComponentName(context, DayCounterWidgetProvider.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);

        // Every placed widget is redrawn whenever this activity is created. With no widgets
        // placed, the loop does nothing.
        for (int appWidgetId : appWidgetIds) {
            // Update the App Widget
            DayCounterWidgetProvider.updateWidget(context, appWidgetManager, appWidgetId);
        }

        // This call must come after setContentView, because it looks up the three buttons by id to
        // show or hide them.
        scheduleMidnightAlarm();

    }

    /**
     * Sets the same alarm as the widget provider's onUpdate, one second past the next midnight,
     * and records in exactAlarmAllowed whether the system accepted it.
     */
    public final void scheduleMidnightAlarm(){
        Context context = getApplicationContext();
        // Intent for widget update
        Intent intent = new Intent(context, DayCounterWidgetProvider.class);
        intent.setAction("com.quateria.daycounter.UPDATE_WIDGET");

        // Create pending intent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Set alarm
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1); // Tomorrow
        calendar.set(Calendar.HOUR_OF_DAY, 0);     // At midnight
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        calendar.set(Calendar.MILLISECOND, 0);
        try {
            // Reaching the next line means the system accepted the exact alarm. A
            // SecurityException instead switches the screen to the Restart and Grant buttons.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            exactAlarmAllowed = true;
        } catch ( SecurityException  ignore){
            exactAlarmAllowed = false;
        }

        if (exactAlarmAllowed) {
            findViewById(R.id.buttonNext).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonRestart).setVisibility(View.GONE);
            findViewById(R.id.buttonGrant).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.buttonNext).setVisibility(View.GONE);
            findViewById(R.id.buttonRestart).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonGrant).setVisibility(View.VISIBLE);
        }

    }

}
