package app.data;

import app.core.UnitValue;
import app.functions.ValueFunction;
import app.values.ValueHolder;

public final class ForwardingFunction
        implements ValueFunction {
    public final Object payload;
    public final int kind;


    public ForwardingFunction(int kind, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Kind 0 needs a SourceMediator payload, stores the value there and returns
     * UnitValue.INSTANCE. Any other kind needs a ValueHolder, ignores the argument and returns the
     * holder's current value.
     */
    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                SourceMediator sourceMediator = (SourceMediator) payload;
                sourceMediator.setValue(value);
                return UnitValue.INSTANCE;
            default:
                ValueHolder holder = (ValueHolder) payload;
                return holder.value;
        }

    }
}
