/*
 * Creates both statics once at class load and shares them process-wide, with the provider backed
 * by ThreadLocalRandomProvider.
 */
package random;

import random.provider.RandomProvider;
import random.threadlocal.ThreadLocalRandomProvider;

/**
 * The shared source of random values.
 */
public final class DefaultRandom {
    public static final DefaultRandom INSTANCE = new DefaultRandom();
    public static final RandomProvider provider = new ThreadLocalRandomProvider();
}
