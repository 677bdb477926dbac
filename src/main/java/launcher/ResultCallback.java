/*
 * Receives one untyped result, and ActivityResultRegistry passes it the contract's parsed result.
 */
package launcher;

public interface ResultCallback {
    void onResult(Object result);
}
