/*
 * Returns a new, incomplete CompletableFuture for a caller to complete later.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

public final class CompletableFutureFactory {
  public static CompletableFuture create() {
    return new CompletableFuture();
  }
}
