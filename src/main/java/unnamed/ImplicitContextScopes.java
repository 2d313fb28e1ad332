/*
 * Attaches a keyed value to the context from a_2.k() and makes the combined context current,
 * returning its Scope.
 */
package unnamed;

import com.tencent.opentelemetry.context.ImplicitContextKeyed;
import com.tencent.opentelemetry.context.Scope;
import com.tencent.opentelemetry.context.a_2;

public final class ImplicitContextScopes {
    public static Scope makeCurrentScope(ImplicitContextKeyed contextKeyed){
        return a_2.k().with(contextKeyed).makeCurrent();
    }
}
