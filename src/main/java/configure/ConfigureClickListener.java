/*
 * Serves as one listener per configure-screen control, told apart by mode, and writes straight
 * into ConfigureActivity's public views and colour fields. Modes 3 to 5 open a list dialog of
 * COLORS written as hex. That dialog uses this same object as its item listener, so the dialog
 * callback knows from mode which colour to set. The date button opens a DatePickerDialog whose
 * date-set listener is the activity itself.
 */
package configure;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;

import com.quateria.daycounter.ConfigureActivity;
import com.quateria.daycounter.R;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

/**
 * Configure screen clicks. Mode 0: options checkbox, 1: date button, 2: interval, precision and
 * rounding radios, 3: text colour, 4: top colour, 5: bottom colour.
 */
public final class ConfigureClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * Order matters here, because the dialog's row index is used directly as an index into this
     * array.
     */
    public static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFF006633, 0xFF009933, 0xFF1565C0, 0xFFC62828, 0xFFF9A825};

    public final ConfigureActivity activity;
    public final int mode;

    public ConfigureClickListener(ConfigureActivity configureActivity, int mode) {
        this.activity = configureActivity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.noteText.setVisibility(activity.optionsCheckbox.isChecked() ? View.VISIBLE : View.GONE);
                break;
            case 1:
                // Opens at the chosen date, or at today while none is chosen.
                LocalDate date;
                // Unparsable text, including the case where no date is chosen yet, falls back to
                // today.
                try {
                    date = LocalDate.parse(activity.dateText);
                } catch (DateTimeParseException e) {
                    date = LocalDate.now();
                }
                // DatePickerDialog months are zero-based, so a LocalDate month of 3 is passed as
                // 2.
                new DatePickerDialog(activity, activity, date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth()).show();
                break;
            case 2:
                int[] labels = {R.string.options_interval1, R.string.options_interval2, R.string.options_interval3,
                        R.string.options_interval4, R.string.options_interval5};
                RadioButton[] intervals = {activity.intervalDefault, activity.interval2, activity.interval3,
                        activity.interval4, activity.interval5};
                // Labels and radios are paired by index, and when no radio is checked the label
                // keeps its old text.
                for (int i = 0; i < intervals.length; i++) {
                    if (intervals[i].isChecked()) {
                        activity.intervalLabel.setText(labels[i]);
                    }
                }
                // Without a stored date the result text is left as it is, so changing interval,
                // precision or rounding alone shows no count.
                if (!activity.dateText.isEmpty()) {
                    activity.updateResult(activity.dateText);
                }
                break;
            // Any mode other than 0, 1 and 2 lands here.
            default:
                String[] names = new String[COLORS.length];
                for (int i = 0; i < COLORS.length; i++) {
                    // The mask drops the alpha byte, so Color.BLACK becomes #000000.
                    names[i] = String.format("#%06X", COLORS[i] & 0xFFFFFF);
                }
                new AlertDialog.Builder(activity).setItems(names, this).show();
                break;
        }
    }

    /**
     * A colour picked from the list of mode 3, 4 or 5.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which value is the clicked row, which matches COLORS positions because names was
        // built in the same order. Any mode other than 3 and 4 sets the bottom colour.
        int color = COLORS[which];
        if (mode == 3) {
            activity.textColor = color;
            activity.daysLabel.setTextColor(color);
            activity.resultText.setTextColor(color);
            activity.noteText.setTextColor(color);
            activity.intervalLabel.setTextColor(color);
        } else if (mode == 4) {
            activity.topColor = color;
            activity.topColorPicker.setBackgroundColor(color);
        } else {
            activity.bottomColor = color;
            activity.bottomColorPicker.setBackgroundColor(color);
        }
    }
}
