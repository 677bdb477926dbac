/*
 * Handles the two start-screen buttons, treating any mode other than 0 as Grant. Next just
 * finishes StartActivity. Grant launches through the activity's PendingRegistration, whose key
 * must already be registered so the registry has a request code for it.
 */
package counter;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.quateria.daycounter.StartActivity;

import launcher.PendingRegistration;

/**
 * Start screen buttons: mode 0 is Next, mode 1 is Grant.
 */
public final class ClickListener implements View.OnClickListener {
    public final StartActivity activity;
    public final int mode;

    public ClickListener(StartActivity startActivity, int mode) {
        this.activity = startActivity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 0) {
            activity.finish();
            return;
        }
        // Asks the user to allow exact alarms; the result comes back to the registration's key.
        PendingRegistration registration = activity.registration;
        // The package: URI points the settings screen at this app.
        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + activity.getPackageName()));
        registration.registry.launch(registration.key, registration.contract, intent);
    }
}
