/*
 * Adds the given value to the context from a_2.k(), makes that context current, and returns the
 * Scope to close when done.
 */
package unnamed;

import com.tencent.opentelemetry.context.ImplicitContextKeyed;
import com.tencent.opentelemetry.context.Scope;
import com.tencent.opentelemetry.context.a_2;

public final class ContextScopes {

  public static Scope makeCurrentWith(ImplicitContextKeyed implicitContextKeyed) {
    return a_2.k().with(implicitContextKeyed).makeCurrent();
  }
}
