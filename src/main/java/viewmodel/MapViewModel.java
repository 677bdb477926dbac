/*
 * ViewModel that holds an ObjectMap store for its whole lifetime, with a static ViewModelFactory
 * shared by all instances. When the ViewModel is cleared, onCleared checks the store's size before
 * the store's size is set to zero.
 */
package viewmodel;

import factories.ViewModelFactory;

import androidx.lifecycle.ViewModel;

import collection.ObjectMap;

public class MapViewModel extends ViewModel {

    public static final ViewModelFactory factory = new ViewModelFactory(22);

    public final ObjectMap store = new ObjectMap();

    @Override
    public final void onCleared() {
        ObjectMap store = this.store;
        int size = store.size;
        if (size > 0) {
            // A stored entry cannot be cast to the expected type
            store.values[0].getClass();
            throw new ClassCastException();
        }
        Object[] values = store.values;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        store.size = 0;
    }

}
