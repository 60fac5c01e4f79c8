// Stand-in for kotlin.jvm.functions.Function1 under its decompiled name (the lambda behind a LiveData observer).
package app.lorravel.service;

import kotlin.jvm.functions.Function1;

public interface ObserverLambda extends Function1<Object, Object> {
}
