/*
 * Declares a single-method callback that takes one untyped argument and returns an untyped result.
 */
package functions;

public interface Function1 {
    Object invoke(Object arg);
}
