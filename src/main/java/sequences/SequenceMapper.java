package sequences;

import functions.Function1;

import intrinsics.Intrinsics;
import intrinsics.Lambda;

import launcher.RequestCodeGenerator;

public final class SequenceMapper extends Lambda implements Function1 {
    
    // Ignores the previous value and produces a fresh one
    @Override
    public final Object invoke(Object it) {
        // Throws on null input even though the input is discarded. A null fails before any value
        // is produced.
        Intrinsics.checkNotNullParameter(it, "it");
        return RequestCodeGenerator.INSTANCE.invoke();
    }

    public SequenceMapper(int arity) {
        super(arity);
    }
}
