/*
 * Holds only a registry and a key as a SupportBase subtype, with no behavior of its own in this
 * class.
 */
package launcher;

import registry.ActivityResultRegistry;

import support.SupportBase;

public final class SimplePendingRegistration extends SupportBase {
    public final ActivityResultRegistry registry;
    public final String key;

    public SimplePendingRegistration(ActivityResultRegistry activityResultRegistry, String key, SupportBase contract) {
        this.registry = activityResultRegistry;
        this.key = key;
    }
}
