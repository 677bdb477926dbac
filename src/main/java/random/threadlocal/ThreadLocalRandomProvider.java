/*
 * RandomProvider that returns ThreadLocalRandom.current(), so each calling thread gets its own
 * generator and threads do not contend for a shared one.
 */
package random.threadlocal;

import random.provider.RandomProvider;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends RandomProvider {

    @Override
    public final Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        runtime.Checks.checkNotNullValue(current, "current(...)");
        return current;
    }
}
