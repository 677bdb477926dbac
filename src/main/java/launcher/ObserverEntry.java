/*
 * Pairs a result callback with its contract; PendingStartObserver stores one in the registry's
 * keyToCallback map for each key while the owner is started.
 */
package launcher;

import support.SupportBase;

public final class ObserverEntry {
    public final ResultCallback callback;
    public final SupportBase contract;

    public ObserverEntry(ResultCallback resultCallback, SupportBase supportBase) {
        this.callback = resultCallback;
        this.contract = supportBase;
    }
}
