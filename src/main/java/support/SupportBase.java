/*
 * Declares an abstract base that adds one static id lookup over a view tree, and ResultContract
 * extends it.
 */
package support;

import android.view.View;

public abstract class SupportBase {

    /**
     * The view with the given id inside root, root included, or null.
     */
    public static View findChildViewById(View root, int id) {
        return root.findViewById(id);
    }
}
