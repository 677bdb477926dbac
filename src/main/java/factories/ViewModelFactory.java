/*
 * Has no fields or methods, and creating one records nothing.
 */
package factories;

/**
 * The factory MapViewModel keeps for its class. The int argument is ignored.
 */
public final class ViewModelFactory {

    public ViewModelFactory(int ignored) {
    }
}
