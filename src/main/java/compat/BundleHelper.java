/*
 * Reads a Parcelable from a Bundle by key through the deprecated untyped getter.
 */
package compat;

import android.os.Bundle;

public final class BundleHelper {

    @SuppressWarnings("deprecation")
    public static Object getParcelable(String key, Bundle bundle) {
        return bundle.getParcelable(key);
    }
}
