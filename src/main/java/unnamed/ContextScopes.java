/*
 * Adds the given value to the current context, makes that context current, and returns the
 * Scope to close when done.
 */
package unnamed;

import io.opentelemetry.context.Context;
import io.opentelemetry.context.ImplicitContextKeyed;
import io.opentelemetry.context.Scope;

public final class ContextScopes {

  public static Scope makeCurrentWith(ImplicitContextKeyed implicitContextKeyed) {
    return Context.current().with(implicitContextKeyed).makeCurrent();
  }
}
