/*
 * Both methods return normally for any non-null value and otherwise throw at once, with one
 * message naming a parameter and the other an expression.
 */
package runtime;

/**
 * Null checks that name what was null in the NullPointerException they throw.
 */
public final class Checks {

    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }

    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
