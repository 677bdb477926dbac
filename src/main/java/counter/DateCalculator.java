/*
 * Works out the day distance once, in the constructor, and gives every other unit as a plain
 * division of that count. Results are formatted with Locale.US, so the decimal point is always a
 * dot.
 */
package counter;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

/**
 * Counts the whole days between a yyyy-MM-dd date and today, past or future alike, and gives that
 * distance in weeks, months and years. Any other date text is invalid and every text is "???".
 */
public final class DateCalculator {
    public static final double DAYS_PER_YEAR = 365.25;

    public final int precision;
    public final boolean inclusive;
    public boolean invalidDate;
    public boolean isToday;
    public long days;

    public DateCalculator(String date, int precision, int rounding) {
        this.precision = precision;
        // Rounding 1 counts the started day as well.
        this.inclusive = rounding == 1;
        LocalDate today = LocalDate.now();
        try {
            LocalDate start = LocalDate.parse(date);
            isToday = start.equals(today);
            // Taking abs makes 100 days ago and 100 days ahead both count as 100, and inclusive
            // adds one, so today's date counts as 1.
            days = Math.abs(ChronoUnit.DAYS.between(start, today)) + (inclusive ? 1 : 0);
        } catch (DateTimeParseException e) {
            invalidDate = true;
        }
    }

    public final String weeksText() {
        return format(days / 7.0);
    }

    public final String monthsText() {
        // A month here is 365.25 / 12 = 30.4375 days, so 105 days is 3.4497 months, shown as 3.45
        // at precision 2.
        return format(days / (DAYS_PER_YEAR / 12));
    }

    public final String yearsText() {
        return format(days / DAYS_PER_YEAR);
    }

    /**
     * The whole months as years/months, e.g. 15 months gives "1/3".
     */
    public final String yearsMonthsText() {
        if (invalidDate) {
            return "???";
        }
        // The floor keeps only whole months: 457 days is 15.01 months, which becomes 15 and then 1
        // year and 3 months.
        long months = (long) Math.floor(days / (DAYS_PER_YEAR / 12));
        return (months / 12) + "/" + (months % 12);
    }

    // Formatter rounds half up.
    private String format(double value) {
        return invalidDate ? "???" : String.format(Locale.US, "%." + precision + "f", value);
    }
}
