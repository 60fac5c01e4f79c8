package app.lorravel.service;

import functions.Producer;
import internal.LambdaBase;
import lang.UnitValue;

/**
 * Producer that always returns Unit, never null.
 */
public final class NullSupplier extends LambdaBase implements Producer {
    @Override
    public final Object produce() {
        return UnitValue.INSTANCE;
    }

    public NullSupplier(int i) {
        super(i);
    }
}
