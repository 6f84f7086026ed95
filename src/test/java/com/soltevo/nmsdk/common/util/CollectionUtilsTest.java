/*
 * Tests the list helpers of CollectionUtils, indexing beans by a property read through a getter or
 * a field, and the order merge keeps on a tie.
 */
package com.soltevo.nmsdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CollectionUtilsTest {

    public static class Item {
        private final String name;
        private final int rank;

        Item(String name, int rank) {
            this.name = name;
            this.rank = rank;
        }

        public String getName() {
            return name;
        }
    }

    @Test
    public void filterTransformPartitionAndIndex() {
        List<Integer> numbers = Arrays.asList(1, 2, 3, 4, 5);
        assertEquals(Arrays.asList(2, 4), CollectionUtils.filterIntoList(numbers, n -> n % 2 == 0));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), CollectionUtils.transformIntoList(numbers, n -> n.toString()));
        // Five items in chunks of 2 leave the remainder, 5, alone in the last chunk.
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)), CollectionUtils.partition(numbers, 2));

        Item a = new Item("a", 2);
        Item b = new Item("b", 1);
        // Keys are the property values and values are the items themselves, as assertSame checks;
        // name is read through getName.
        Map<String, Item> byName = CollectionUtils.index(Arrays.asList(a, b), "name");
        assertEquals(2, byName.size());
        assertSame(a, byName.get("a"));
        assertSame(b, byName.get("b"));
        // rank has no getter: the field is read.
        Map<Integer, Item> byRank = CollectionUtils.index(Arrays.asList(a, b), "rank");
        // The int field comes back boxed, so the key is the Integer 1.
        assertSame(b, byRank.get(1));
    }

    @Test
    public void partitionEdges() {
        List<Integer> numbers = Arrays.asList(1, 2);
        // An empty list gives one empty chunk, not an empty result.
        assertEquals(Arrays.asList(Arrays.asList()), CollectionUtils.partition(new ArrayList<Integer>(), 2));
        // Two items in chunks of 2 make one full chunk and no trailing empty one.
        assertEquals(Arrays.asList(Arrays.asList(1, 2)), CollectionUtils.partition(numbers, 2));
    }

    @Test
    public void mergePutsTheFirstListAheadOnATie() {
        Comparator<String> byFirstChar = (x, y) -> x.charAt(0) - y.charAt(0);
        List<String> merged = CollectionUtils.merge(Arrays.asList("a", "c1", "d"), Arrays.asList("b", "c2"), byFirstChar);
        // c1 and c2 tie on their first character, and c1, from the first list, comes first.
        assertEquals(Arrays.asList("a", "b", "c1", "c2", "d"), merged);
        assertEquals(true, CollectionUtils.isSorted(merged, byFirstChar));
        assertEquals(false, CollectionUtils.isSorted(Arrays.asList("b", "a"), byFirstChar));
    }
}
