/*
 * Declares an abstract base with no fields, to which subclasses only pass an arity.
 */
package runtime;

/**
 * Base of the function objects. The arity argument is not stored.
 */
public abstract class FunctionBase {

    public FunctionBase(int arity) {
    }
}
