/*
 * Maps string keys to int request codes in both directions, so a launch goes out under a code and
 * its result is traced back to the key. A result reaches the key's callback only when one is set
 * and the key has an unanswered launch; otherwise it is parked in pendingResults. unregister drops
 * every trace of a key.
 */
package registry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LifecycleEventObserver;

import contracts.ResultContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import launcher.ActivityResult;
import launcher.LifecycleEntry;
import launcher.ObserverEntry;

import sequences.SequenceIterable;
import sequences.SequenceMapper;

/**
 * Gives each key a request code, starts the activity for a result under that code, and hands the
 * result back to the key's callback, or keeps it in pendingResults while there is none.
 */
public final class ActivityResultRegistry {
    public final Activity activity;
    /**
     * rcToKey and keyToRc are mirrors: registerKey fills both and unregister clears both.
     */
    public final LinkedHashMap<Integer, String> rcToKey = new LinkedHashMap<>();
    public final LinkedHashMap<String, Integer> keyToRc = new LinkedHashMap<>();
    public final LinkedHashMap<String, ObserverEntry> keyToCallback = new LinkedHashMap<>();
    public final LinkedHashMap<String, LifecycleEntry> keyToLifecycleContainers = new LinkedHashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    public final LinkedHashMap parsedPendingResults = new LinkedHashMap();
    public final Bundle pendingResults = new Bundle();

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    /**
     * A new key gets the first generated request code that no other key holds.
     */
    public final void registerKey(String key) {
        // A key that is registered twice keeps its first code.
        if (keyToRc.containsKey(key)) {
            return;
        }
        // The loop stops at the first generated code that no key holds yet.
        Iterator codes = new SequenceIterable(new SequenceMapper(1)).iterator();
        Integer code = (Integer) codes.next();
        while (rcToKey.containsKey(code)) {
            code = (Integer) codes.next();
        }
        rcToKey.put(code, key);
        keyToRc.put(key, code);
    }

    public final void launch(String key, ResultContract contract, Object input) {
        // The key is recorded before starting so dispatchResult can tell that a result answers a
        // launch. The key must be registered, because its code is unboxed here.
        launchedKeys.add(key);
        activity.startActivityForResult(contract.createIntent(input), keyToRc.get(key));
    }

    /**
     * Returns false when no key holds the request code, so the activity handles the result itself.
     */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = rcToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        ObserverEntry entry = keyToCallback.get(key);
        // Calling remove consumes one launch record, so each launch delivers at most one result to
        // the callback.
        if (entry != null && launchedKeys.remove(key)) {
            entry.callback.onResult(((ResultContract) entry.contract).parseResult(resultCode, data));
        } else {
            // A newly parked result replaces any older parsed or raw result for the same key.
            parsedPendingResults.remove(key);
            pendingResults.putParcelable(key, new ActivityResult(data, resultCode));
        }
        return true;
    }

    public final void unregister(String key) {
        Integer code = keyToRc.remove(key);
        if (code != null) {
            rcToKey.remove(code);
        }
        launchedKeys.remove(key);
        keyToCallback.remove(key);
        parsedPendingResults.remove(key);
        pendingResults.remove(key);
        // Each observer is detached from its lifecycle before the list is cleared.
        LifecycleEntry entry = keyToLifecycleContainers.remove(key);
        if (entry != null) {
            for (LifecycleEventObserver observer : entry.observers) {
                entry.lifecycle.removeObserver(observer);
            }
            entry.observers.clear();
        }
    }
}
