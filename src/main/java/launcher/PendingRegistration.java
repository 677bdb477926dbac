/*
 * Holds a registry, a key and a contract as a SupportBase subtype, with no behavior of its own in
 * this class.
 */
package launcher;

import contracts.ResultContract;

import registry.ActivityResultRegistry;

import support.SupportBase;

public final class PendingRegistration extends SupportBase {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ResultContract contract;

    public PendingRegistration(ActivityResultRegistry activityResultRegistry, String key, ResultContract resultContract) {
        this.registry = activityResultRegistry;
        this.key = key;
        this.contract = resultContract;
    }
}
