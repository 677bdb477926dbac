/*
 * A thread's first get() builds a new Random, which later calls on that same thread reuse.
 */
package random.provider;

import java.util.Random;

/**
 * Gives each thread its own Random.
 */
public final class ThreadLocalHolder extends ThreadLocal<Random> {

    @Override
    protected final Random initialValue() {
        return new Random();
    }
}
