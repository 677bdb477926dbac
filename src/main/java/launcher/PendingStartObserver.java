/*
 * Ties one registry key to its owner's lifecycle. On ON_START it registers the callback under the
 * key, delivers any result already parsed for that key, and consumes any raw ActivityResult stored
 * for it by asking StartActivity to schedule its midnight alarm. On ON_STOP it removes only the
 * callback, and on ON_DESTROY it unregisters the key from the registry.
 */
package launcher;

import android.app.AlarmManager;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import callbacks.ActivityCallback;

import com.quateria.daycounter.StartActivity;

import contracts.ResultContract;

import java.util.LinkedHashMap;

import registry.ActivityResultRegistry;

public final class PendingStartObserver implements LifecycleEventObserver {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ActivityCallback callback;
    public final ResultContract contract;

    public PendingStartObserver(ActivityResultRegistry activityResultRegistry, String key, ActivityCallback activityCallback, ResultContract resultContract) {
        this.registry = activityResultRegistry;
        this.key = key;
        this.callback = activityCallback;
        this.contract = resultContract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        ActivityResultRegistry activityResultRegistry = this.registry;
        final String str = this.key;
        final ActivityCallback activityCallback = this.callback;
        final ResultContract resultContract = this.contract;
        if (Lifecycle.Event.ON_START == event) {
            // The callback is registered first, so later results for this key can reach it
            // directly.
            activityResultRegistry.keyToCallback.put(str, new ObserverEntry(activityCallback, resultContract));
            LinkedHashMap parsedResults = activityResultRegistry.parsedPendingResults;
            if (parsedResults.containsKey(str)) {
                Object result = parsedResults.get(str);
                // The parsed result is removed before the callback runs, so a restart does not
                // deliver it again.
                parsedResults.remove(str);
                activityCallback.onResult(result);
            }
            Bundle bundle = activityResultRegistry.pendingResults;
            // A raw result left in the pending bundle is removed and not passed to the callback;
            // its arrival alone triggers the alarm step.
            ActivityResult activityResult = (ActivityResult) compat.BundleHelper.getParcelable(str, bundle);
            if (activityResult != null) {
                bundle.remove(str);
                // The cast assumes the callback's owner is a StartActivity; any other owner throws
                // ClassCastException here.
                StartActivity startActivity = (StartActivity) activityCallback.owner;
                // A pending result schedules the alarm when exact alarms are allowed
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? startActivity.getSystemService(AlarmManager.class).canScheduleExactAlarms() : true) {
                    startActivity.scheduleMidnightAlarm();
                }
            }
        } else if (Lifecycle.Event.ON_STOP == event) {
            // Only the callback goes away here; the key stays registered until ON_DESTROY, so a
            // later ON_START can register it again.
            activityResultRegistry.keyToCallback.remove(str);
        } else if (Lifecycle.Event.ON_DESTROY == event) {
            // Destroy is the final event, so the key is released from the registry entirely.
            activityResultRegistry.unregister(str);
        }
    }
}
