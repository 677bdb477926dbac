/*
 * Provides one shared instance, created at class load, that adds nothing to CreationExtras.
 */
package viewmodel.extras;

/**
 * Extras with no entries.
 */
public final class EmptyExtras extends CreationExtras {
    public static final EmptyExtras INSTANCE = new EmptyExtras();
}
