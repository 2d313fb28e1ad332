/*
 * Forwards to a Guava Network's predecessors and successors for one node, and returns the
 * Iterable unchanged.
 */
package unnamed;

import com.google.common.graph.Network;

public final class NetworkAdjacency {

  public static Iterable predecessors(Network network, Object node) {
    return network.predecessors(node);
  }

  public static Iterable successors(Network network, Object node) {
    return network.successors(node);
  }
}
