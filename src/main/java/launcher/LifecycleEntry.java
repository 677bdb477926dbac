/*
 * Kept per key by ActivityResultRegistry, whose unregister removes each listed observer from
 * lifecycle and then empties the list.
 */
package launcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.ArrayList;

/**
 * The lifecycle one registry key is tied to, and the observers added to it for that key.
 */
public final class LifecycleEntry {
    public final Lifecycle lifecycle;
    public final ArrayList<LifecycleEventObserver> observers = new ArrayList<>();

    public LifecycleEntry(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}
