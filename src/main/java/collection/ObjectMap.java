/*
 * Holds two public fields that callers read and write directly, and both start empty.
 */
package collection;

/**
 * The store of a MapViewModel: its values and how many of them are in use.
 */
public final class ObjectMap {
    public int size;
    public Object[] values = new Object[0];
}
