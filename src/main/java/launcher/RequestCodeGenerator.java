/*
 * A no-argument function object that returns a random request code above 0xFFFF, drawn from the
 * shared default Random provider.
 */
package launcher;

public final class RequestCodeGenerator extends runtime.FunctionBase implements functions.NoArgFunction {
    /**
     * Arity 0 matches invoke, which takes no arguments.
     */
    public static final RequestCodeGenerator INSTANCE = new RequestCodeGenerator(0);

    // Random request code in the range [65536, 2147483648)
    @Override
    public final Object invoke() {
        // nextInt(2147418112) gives 0 to 2147418111; adding 65536 gives 65536 to 2147483647, which
        // is Integer.MAX_VALUE, so the sum never overflows.
        return random.DefaultRandom.provider.getRandom().nextInt(2147418112) + 65536;
    }

    public RequestCodeGenerator(int arity) {
        super(arity);
    }
}
