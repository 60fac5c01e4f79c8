// Stand-in for kotlin.jvm.internal.Intrinsics under a second decompiled name (see app.runtime.ParameterChecks).
package internal;

public class ParameterChecks extends app.runtime.ParameterChecks {
}
