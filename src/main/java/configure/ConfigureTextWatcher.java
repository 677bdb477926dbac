/*
 * Mirrors the title field into the preview header by copying the whole current text into daysLabel
 * after each edit, so clearing the field clears the header too. The mode passed to the constructor
 * is kept but never read, and the other two hooks do nothing.
 */
package configure;

import android.text.Editable;
import android.text.TextWatcher;

import com.quateria.daycounter.ConfigureActivity;

/**
 * Mode 0 shows the typed title in the preview header.
 */
public final class ConfigureTextWatcher implements TextWatcher {
    public final ConfigureActivity activity;
    public final int mode;

    public ConfigureTextWatcher(ConfigureActivity configureActivity, int mode) {
        this.activity = configureActivity;
        this.mode = mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.daysLabel.setText(s.toString());
    }
}
