/*
 * Exposes the distinct elements of a Guava SortedMultiset, as a plain Set or a SortedSet.
 */
package unnamed;

import com.google.common.collect.SortedMultiset;

import java.util.Set;
import java.util.SortedSet;

public final class SortedMultisets {
    public static Set elementSet(SortedMultiset sortedMultiset){
        return sortedMultiset.elementSet();
    }
    /**
     * Same call as elementSet; a SortedMultiset's element set is already sorted.
     */
    public static SortedSet sortedElementSet(SortedMultiset sortedMultiset) {
        return sortedMultiset.elementSet();
    }
}
