package app.data;

import app.values.ValueHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ForwardingFunction
        implements Function1 {
    public final Object payload;
    public final int kind;


    public ForwardingFunction(int kind, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Kind 0 needs a SourceMediator payload, stores the value there and returns
     * Unit.INSTANCE. Any other kind needs a ValueHolder, ignores the argument and returns the
     * holder's current value.
     */
    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                SourceMediator sourceMediator = (SourceMediator) payload;
                sourceMediator.setValue(value);
                return Unit.INSTANCE;
            default:
                ValueHolder holder = (ValueHolder) payload;
                return holder.value;
        }

    }
}
