/*
 * CreationExtras whose map starts with a copy of every entry from another CreationExtras.
 */
package viewmodel.extras;

import runtime.Checks;

public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras(int ignored) {
        // The int argument is ignored; the map starts from the entries of EmptyExtras.INSTANCE.
        this(EmptyExtras.INSTANCE);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        Checks.checkNotNullParameter(initialExtras, "initialExtras");
        // putAll copies every entry of the given extras into this object's map at construction
        // time.
        this.map.putAll(initialExtras.map);
    }
}
