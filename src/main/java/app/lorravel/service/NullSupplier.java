/*
 * No-argument Kotlin lambda for callers that need a Function0 with no effect. Its constructor
 * hands the int straight to Lambda as the arity.
 */
package app.lorravel.service;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Function that always returns Unit, never null.
 */
public final class NullSupplier extends Lambda<Object> implements Function0<Object> {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    public NullSupplier(int i) {
        super(i);
    }
}
