/*
 * Declares a single-method callback that takes nothing and returns an untyped result.
 */
package functions;

public interface NoArgFunction {
    Object invoke();
}
