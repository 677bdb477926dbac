/*
 * Serves as a plain data holder with no logic, where numbers start at zero and strings at null.
 */
package counter;

/**
 * The saved settings of one widget.
 */
public final class WidgetConfig {
    public String title;
    public String date;
    public String interval;
    public int precision;
    public int textColor;
    public int topColor;
    public int bottomColor;
    public int rounding;
    public int options;
}
