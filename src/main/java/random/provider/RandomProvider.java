/*
 * Declares an abstract source of a java.util.Random, leaving subclasses to choose which instance
 * each call returns.
 */
package random.provider;

import java.util.Random;

public abstract class RandomProvider {
    public abstract Random getRandom();
}
