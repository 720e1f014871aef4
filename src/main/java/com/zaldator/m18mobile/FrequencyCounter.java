/*
 * Counts how often each int is seen and reports the values that share the highest count, ties
 * included.
 */
package com.zaldator.m18mobile;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class FrequencyCounter
{
    public final Map<Integer, Integer> counts;
    
    public FrequencyCounter() {
        this.counts = new HashMap<Integer, Integer>();
    }
    
    /**
     * An absent item starts at zero, so its first increment stores 1.
     */
    public void increment(final int item) {
        final Integer currentCount = this.counts.get(item);
        final int newCount = ((currentCount == null) ? 0 : currentCount) + 1;
        this.counts.put(item, newCount);
    }
    
    /**
     * One pass keeps the best count so far: a higher count resets the result and an equal count
     * appends. Counts 3→2, 5→2 and 7→1 give [3, 5] in HashMap order, and no items give an empty
     * array.
     */
    public int[] getMostFrequent() {
        final Collection<Integer> result = new ArrayList<Integer>();
        int maxCount = -1;
        for (final Map.Entry<Integer, Integer> e : this.counts.entrySet()) {
            if (e.getValue() > maxCount) {
                maxCount = e.getValue();
                result.clear();
                result.add(e.getKey());
            }
            else if (e.getValue() == maxCount) {
                result.add(e.getKey());
            }
        }
        return CollectionsKt.toIntArray(result);
    }
}
