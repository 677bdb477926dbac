/*
 * RandomProvider that returns the Random held by a ThreadLocalHolder; the value is checked to be
 * non-null before the cast.
 */
package random.provider;

import java.util.Random;

public final class HolderRandomProvider extends RandomProvider {
    public final ThreadLocalHolder randomHolder = new ThreadLocalHolder();

    @Override
    public final Random getRandom() {
        Object obj = randomHolder.get();
        runtime.Checks.checkNotNullValue(obj, "get(...)");
        return (Random) obj;
    }
}
