/*
 * Forwards to a Guava Graph's predecessors_2 and successors_2 for one node, and returns the
 * Iterable unchanged.
 */
package unnamed;

import com.google.common.graph.Graph;

public final class GraphAdjacency {

  public static Iterable predecessors(Graph graph, Object node) {
    return graph.predecessors_2(node);
  }

  public static Iterable successors(Graph graph, Object node) {
    return graph.successors_2(node);
  }
}
