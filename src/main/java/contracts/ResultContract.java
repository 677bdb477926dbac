/*
 * Passes its input through as the launch Intent by a plain cast, so any non-Intent input throws
 * ClassCastException. It wraps the returned code and data unchanged in an ActivityResult.
 */
package contracts;

import android.content.Intent;

import launcher.ActivityResult;

import support.SupportBase;

/**
 * Starts an activity for a result: the input is the Intent to start, and the result is parsed to
 * an ActivityResult. The int argument is ignored.
 */
public final class ResultContract extends SupportBase {

    public ResultContract(int ignored) {
    }

    public final Intent createIntent(Object input) {
        return (Intent) input;
    }

    public final ActivityResult parseResult(int resultCode, Intent data) {
        return new ActivityResult(data, resultCode);
    }
}
