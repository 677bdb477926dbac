/*
 * A one-argument function, which SequenceIterable takes as its source. It rejects a null argument
 * and returns whatever RequestCodeGenerator.INSTANCE.invoke() yields.
 */
package sequences;

import functions.Function1;

import runtime.Checks;
import runtime.FunctionBase;

import launcher.RequestCodeGenerator;

public final class SequenceMapper extends FunctionBase implements Function1 {
    
    // Ignores the previous value and produces a fresh one
    @Override
    public final Object invoke(Object it) {
        Checks.checkNotNullParameter(it, "it");
        return RequestCodeGenerator.INSTANCE.invoke();
    }

    public SequenceMapper(int arity) {
        super(arity);
    }
}
