/*
 * Returns the nodes next to a given node in a Guava Graph, in either direction; an undirected
 * graph gives the same neighbors both ways.
 */
package unnamed;

import com.google.common.graph.Graph;

public final class GraphNeighbors {
    public static Iterable predecessors(Graph graph, Object node){
        return graph.predecessors(node);
    }
    public static Iterable successors(Graph graph, Object node){
        return graph.successors(node);
    }
}
