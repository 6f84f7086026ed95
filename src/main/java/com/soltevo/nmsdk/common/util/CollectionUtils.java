package com.soltevo.nmsdk.common.util;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.SystemUtils;

/**
 * Static helpers. Apart from isEmpty and nullSafe, a null collection argument is dereferenced and
 * throws.
 */
public class CollectionUtils {

    protected CollectionUtils() {
        // disable constructor
    }

    /**
     * Finds the first item in a collection that satisfies a predicate.
     * 
     * @param iterable The collection to search over.
     * @param predicate The truth test.
     * @return The first item in the collection that satisfies the predicate, or <code>null</code>
     *         if none satisfies the predicate.
     */
    public static <T> T find(Iterable<T> iterable, Predicate<? super T> predicate) {
        // The filter is lazy, so the predicate runs only until the first match. A matching null
        // element cannot be told apart from no match.
        Iterable<T> filtered = Iterables.filter(iterable, predicate);
        Iterator<T> iter = filtered.iterator();
        return iter.hasNext() ? iter.next() : null;
    }

    /**
     * Returns <code>true</code> if and only if the given collection is <code>null</code> or has no
     * members.
     * 
     * @param collection A collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Returns <code>true</code> if and only if the given map is <code>null</code> or has no
     * members.
     * 
     * @param map The map to check.
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Returns <code>true</code> if and only if <code>array</code> is <code>null</code> or has no
     * members.
     * 
     * @param array An array.
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Adds all of the given <code>items</code> to <code>col</code>.
     * 
     * @param col The receiving collection.
     * @param items The items.
     * @return <code>col</code>.
     */
    public static <R, S extends R, T extends Collection<R>> T addAll(T col, S... items) {
        for (S o : items) {
            col.add(o);
        }
        return col;
    }

    /**
     * Transforms each item of the given collection using <code>tx</code> and adds it to <code>tgt</code>.
     * 
     * @param src The src collection.
     * @param tgt The target collection. After this call, the size of this target collection will be equal
     *            to the size of <code>src</code>.
     * @param tx The transformer.
     * @return <code>tgt</code>.
     * 
     * @deprecated Use {@link #transform(Iterable, Collection, Function)}
     */
    @Deprecated
    public static <R, S, T extends Collection<S>> T transform(Collection<? extends R> src, T tgt, Transformer<R, S> tx) {
        for (R o : src) {
            tgt.add(tx.transform(o));
        }
        return tgt;
    }

    /**
     * Transforms each item of the given iterable using <code>tx</code> and adds it to <code>tgt</code>.
     * 
     * @param src The src collection.
     * @param tgt The target collection. After this call, the size of this target collection will be equal
     *            to the size of <code>src</code>.
     * @param tx The transformer.
     * @return <code>tgt</code>.
     */
    public static <R, S, T extends Collection<S>> T transform(Iterable<? extends R> src, T tgt, Function<R, S> tx) {
        // tgt grows by one per element unless it is a set that already holds an equal result.
        for (R val : src) {
            tgt.add(tx.apply(val));
        }
        return tgt;
    }

    /**
     * Transforms an iterable into list using the given function.
     * 
     * @param src The source collection.
     * @param tx The transformation function.
     * @return The resulting {@link List}.
     */
    public static <R, S> List<S> transformIntoList(Iterable<? extends R> src, Function<R, S> tx) {
        return transform(src, new ArrayList<S>(), tx);
    }

    /**
     * Transforms an iterable into a set using the given function.
     * 
     * @param src The source collection.
     * @param tx The transformation function.
     * @return The resulting {@link Set}.
     */
    public static <R, S> Set<S> transformIntoSet(Iterable<? extends R> src, Function<R, S> tx) {
        // Equal results collapse, so the set can be smaller than src.
        return transform(src, new HashSet<S>(), tx);
    }

    /**
     * Transforms each member of an iterable with a function <code>tx</code> and adds the values to
     * a target. If the result of the transformation is <code>null</code> it is ignored.
     * 
     * @param src The source.
     * @param tgt The target; values will be added to this collection.
     * @param tx The transformation function.
     * @return <code>tgt</code>.
     */
    public static <R, S, T extends Collection<S>> T transformWithFilter(Iterable<? extends R> src, T tgt,
                                                                        Function<R, S> tx) {
        for (R o : src) {
            S val = tx.apply(o);
            // Null results are dropped, so tgt may gain fewer elements than src has.
            if (val != null) {
                tgt.add(val);
            }
        }
        return tgt;
    }

    /**
     * Transforms each member of an iterable with a function <code>tx</code> and adds the values to
     * a list. If the result of the transformation is <code>null</code> it is ignored.
     * 
     * @param src The source.
     * @param tx The transformation function.
     * @return The list of transformed values.
     */
    public static <R, S> List<S> transformWithFilterIntoList(Iterable<? extends R> src, Function<R, S> tx) {
        return transformWithFilter(src, new ArrayList<S>(), tx);
    }

    /**
     * Transforms each member of an iterable with a function <code>tx</code> and adds the values to
     * a set. If the result of the transformation is <code>null</code> it is ignored.
     * 
     * @param src The source.
     * @param tx The transformation function.
     * @return The set of transformed values.
     */
    public static <R, S> Set<S> transformWithFilterIntoSet(Iterable<? extends R> src, Function<R, S> tx) {
        return transformWithFilter(src, new HashSet<S>(), tx);
    }

    /**
     * Filters a collection and adds the results to an existing target collection.
     * 
     * @param src The source collection.
     * @param tgt The target collection; values will be added to this collection.
     * @param predicate The predicate.
     * @return The target collection.
     */
    public static <E, T extends Collection<E>> T filter(Iterable<? extends E> src, T tgt, Predicate<E> predicate) {
        for (E val : src) {
            if (predicate.apply(val)) {
                tgt.add(val);
            }
        }
        return tgt;
    }

    /**
     * Filters a collection and adds the results to set.
     * 
     * @param src The source collection.
     * @param predicate The predicate.
     * @return A set of values.
     */
    public static <E> Set<E> filterIntoSet(Iterable<? extends E> src, Predicate<E> predicate) {
        return filter(src, new HashSet<E>(), predicate);
    }

    /**
     * Filters a collection and adds the results to list.
     * 
     * @param src The source collection.
     * @param predicate The predicate.
     * @return A list of values.
     */
    public static <E> List<E> filterIntoList(Iterable<? extends E> src, Predicate<E> predicate) {
        // A LinkedList, unlike the ArrayList in transformIntoList and transformWithFilterIntoList.
        return filter(src, new LinkedList<E>(), predicate);
    }

    /**
     * Partitons the given collection into list of groups of a given size. e.g., if
     * <code>array</code> is <code>{1, 2, 3, 4, 5}</code> and <code>partitionSize</code> is
     * <code>2</code>, then the output is
     * <code>{ { 1, 2}, { 3, 4 }, { 5 } }</code>; that is, a list containing two lists of size
     * <code>partitionSize</code>, and a third list containing the remaining elements.
     * 
     * @param array An array.
     * @param partitionSize The partition size.
     * @return A list of lists.
     */
    public static <T> List<? extends List<T>> partition(List<T> array, int partitionSize) {
        // With 5 items and size 2 the result is [[1,2],[3,4],[5]]. Empty input gives one empty
        // part. A size of 0 gives an empty first part followed by all items, and a negative size
        // never splits.
        List<List<T>> parts = new LinkedList<List<T>>();
        List<T> currPart = new LinkedList<T>();
        parts.add(currPart);
        for (T item : array) {
            // A new part is opened only when another item arrives, so there is never a trailing
            // empty part.
            if (currPart.size() == partitionSize) {
                currPart = new LinkedList<T>();
                parts.add(currPart);
            }
            currPart.add(item);
        }
        return parts;
    }

    /**
     * Converts a collection into a string. Each member is delimited by <code>delim</code>.
     * 
     * @param col The collection.
     * @param delim The delimiter
     */
    public static String collectionToString(Collection<?> col, String delim) {
        StringBuilder buf = new StringBuilder();
        Iterator<?> iter = col.iterator();
        while (iter.hasNext()) {
            // An empty collection gives "", and a null member throws NullPointerException.
            buf.append(iter.next().toString());
            if (iter.hasNext()) {
                buf.append(delim);
            }
        }
        return buf.toString();
    }

    /**
     * Converts a collection into a string. Each member is surrounded by <code>tokenStart</code> and
     * <code>tokenEnd</code> and delimited by <code>delim</code>.
     * 
     * @param col The collection.
     * @param delim The delimiter.
     * @param tokenStart The token start.
     * @param tokenEnd The token end.
     */
    public static String collectionToString(Collection<?> col, String delim, String tokenStart, String tokenEnd) {
        StringBuilder buf = new StringBuilder();
        Iterator<?> iter = col.iterator();
        while (iter.hasNext()) {
            Object o = iter.next();
            buf.append(tokenStart);
            buf.append(o.toString());
            buf.append(tokenEnd);
            if (iter.hasNext()) {
                buf.append(delim);
            }
        }
        return buf.toString();
    }

    /**
     * Converts a collection into a string. Each member is delimited by the currently system's
     * <code>line.separator</code>.
     * 
     * @param col The collection.
     * @see #collectionToString(Collection, String)
     * @see SystemUtils#LINE_SEPARATOR
     */
    public static String collectionToString(Collection<?> col) {
        // Uses the platform line separator, so the output differs between operating systems.
        return collectionToString(col, SystemUtils.LINE_SEPARATOR);
    }

    /**
     * Returns the union of multiple sets.
     * 
     * @param sets The sets whose union should set be found.
     * @return The union of the given sets.
     */
    public static <E> Set<E> union(Collection<E>... sets) {
        return unionInto(new HashSet<E>(), sets);
    }

    /**
     * Adds the union of multiple sets to <code>into</code>.
     * 
     * @param into The receiving collection.
     * @param sets The sets whose union should set be found.
     * @return <code>into</code>.
     */
    public static <E, S extends Collection<E>> S unionInto(S into, Collection<E>... sets) {
        for (Collection<E> set : sets) {
            // Into a non-set the members are simply appended in order, duplicates included.
            into.addAll(set);
        }
        return into;
    }

    /**
     * Flattens into a set, so duplicates across the collections collapse and order is lost.
     */
    public static <E> Set<E> flatten(Collection<? extends Collection<E>> collections) {
        Set<E> ret = new HashSet<E>();
        for (Collection<E> collection : collections) {
            ret.addAll(collection);
        }
        return ret;
    }

    /**
     * Equality follows equals and hashCode, and the original order is lost.
     */
    public static <E> Set<E> dedupe(Collection<E> set) {
        Set<E> ret = new HashSet<E>();
        for (E e : set) {
            ret.add(e);
        }
        return ret;
    }

    /**
     * Iterates set1 but asks set2's contains, so set2's idea of equality decides membership, for
     * example a TreeSet's comparator.
     */
    public static <E> Set<E> intersect(Set<E> set1, Set<E> set2) {
        Set<E> ret = new HashSet<E>();
        for (E o : set1) {
            if (set2.contains(o)) {
                ret.add(o);
            }
        }
        return ret;
    }

    /**
     * Builds the full intersection instead of stopping at the first common element.
     */
    public static <E> boolean containsAny(Set<E> set1, Set<E> set2) {
        return !intersect(set1, set2).isEmpty();
    }

    public static <E> Set<E> difference(Set<E> set, Set<E> withoutSet) {
        Set<E> ret = new HashSet<E>();
        for (E e : set) {
            if (!withoutSet.contains(e)) {
                ret.add(e);
            }
        }
        return ret;
    }

    /**
     * toArray(array) keeps the runtime component type. With no elems the result fits in the
     * original array, so that same instance is returned.
     */
    public static <T> T[] append(T[] array, T... elems) {
        List<T> arr = new ArrayList<T>(array.length + elems.length);
        for (T t : array) {
            arr.add(t);
        }
        for (T elem : elems) {
            arr.add(elem);
        }
        return arr.toArray(array);
    }

    /**
     * Same array rules as append, with elems placed before the original contents.
     */
    public static <T> T[] prepend(T[] array, T... elems) {
        List<T> arr = new ArrayList<T>(array.length + elems.length);
        for (T elem : elems) {
            arr.add(elem);
        }
        for (T t : array) {
            arr.add(t);
        }
        return arr.toArray(array);
    }

    /**
     * Performs a set union of the provided maps.
     * 
     * @param maps The maps to combine.
     * @return a map with the union of all keys and values.
     */
    public static <S, T> Map<S, T> union(Map<S, T>... maps) {
        // Later maps win when keys repeat.
        Map<S, T> map = new HashMap<S, T>();
        for (Map<S, T> toAdd : maps) {
            map.putAll(toAdd);
        }
        return map;
    }

    /**
     * Merges two maps where keys are specified in the first map and values are specified in the second map.
     * 
     * @param keyMap a map containing all keys for the new map in the first and value to be looked up in the
     *            second map
     * @param itemSet a map of all the values for the new map
     * @return a map with all the keys from the first map and the result of looking up in the second map
     */
    public static <R, S, T> Map<R, T> merge(Map<R, S> keyMap, Map<S, T> itemSet) {
        Map<R, T> itemMap = new HashMap<R, T>();
        for (Map.Entry<R, S> entry : keyMap.entrySet()) {
            // Keys whose value has no entry in itemSet map to null.
            itemMap.put(entry.getKey(), itemSet.get(entry.getValue()));
        }
        return itemMap;
    }

    /**
     * @deprecated use {@link #merge(Map, Map, Function)}
     */
    @Deprecated
    public static <R, S, T, U> Map<R, U> merge(Map<R, S> keyMap, Map<T, U> itemMap,
                                               Transformer<S, T> transformer) {
        Map<R, U> result = new HashMap<R, U>();
        for (Map.Entry<R, S> entry : keyMap.entrySet()) {
            T key = transformer.transform(entry.getValue());
            result.put(entry.getKey(), itemMap.get(key));
        }

        return result;
    }

    /**
     * Merges a key map with an item map. Keys of the result map will
     * from the key map and values from the item map. Uses the provided function to convert values from the
     * key map to keys in the item map.
     * 
     * @param <R> type of keys in the result
     * @param <S> type of values in the key map
     * @param <T> type of keys in the item map
     * @param <U> type of values in the item map
     * @param keyMap the key map
     * @param itemMap the item map
     * @param keyNavigator the function used to convert values in the key map to keys in the item map
     * @return the result of merging the maps
     */
    public static <R, S, T, U> Map<R, U> merge(Map<R, S> keyMap, Map<T, U> itemMap,
                                               Function<S, T> keyNavigator) {
        Map<R, U> result = new HashMap<R, U>();
        for (Map.Entry<R, S> entry : keyMap.entrySet()) {
            T key = keyNavigator.apply(entry.getValue());
            result.put(entry.getKey(), itemMap.get(key));
        }
        return result;
    }

    /**
     * Returns all of the values in <code>map</code> for which keys exist in
     * <code>keys</code>. No guarantees are made as to the size of the returned set.
     * 
     * @param keys The keys to iterate over.
     * @param map The map to look up.
     * @return The set of values.
     */
    public static <S, T> Set<T> getAll(Set<S> keys, Map<S, T> map) {
        // A key missing from map contributes null, and equal values collapse, so the set can be
        // smaller than keys.
        Set<T> ret = new HashSet<T>();
        for (S key : keys) {
            ret.add(map.get(key));
        }
        return ret;
    }

    /**
     * @deprecated use {@link #transform(Map, Function, Function)}
     */
    @Deprecated
    public static <R, S, T, U> Map<T, U> transform(Map<R, S> map, Transformer<R, T> keyTransformer,
                                                   Transformer<S, U> valTransformer) {
        return transform(map, TransformerFunctionAdapter.create(keyTransformer),
            TransformerFunctionAdapter.create(valTransformer));
    }

    /**
     * Transforms a map's keys and values using the given functions.
     * 
     * @param map The map to transform.
     * @param keyFunction The function for transforming the keys.
     * @param valFunction The function for transforming the values.
     * @return The transformed map.
     */
    public static <R, S, T, U> Map<T, U> transform(Map<R, S> map, Function<R, T> keyFunction,
                                                   Function<S, U> valFunction) {
        Map<T, U> retMap = new HashMap<T, U>();
        for (Map.Entry<R, S> e : map.entrySet()) {
            retMap.put(keyFunction.apply(e.getKey()), valFunction.apply(e.getValue()));
        }
        return retMap;
    }

    /**
     * @deprecated use {@link #index(Collection, Function)}
     */
    @Deprecated
    public static <S, T> Map<S, T> map(Collection<S> items, Transformer<? super S, T> transformer) {
        Map<S, T> itemMap = new HashMap<S, T>();
        for (S item : items) {
            itemMap.put(item, transformer.transform(item));
        }
        return itemMap;
    }

    /**
     * Creates a hash map <code>M</code> from an iterable <code>I</code>, called the <i>indexing</i>
     * iterable. The result map <code>M</code> will contain map keys of type <code>T</code> and map
     * values of type <code>S</code> such that for each item <code>i</code> in the indexing iterable
     * <code>I</code> and the indexing function <code>tx</code>, the result map <code>M</code> will
     * contain the mapping <code>tx(i) =&gt; i</code>.
     * 
     * @param indexingCollection The <i>indexing</i> iterable.
     * @param tx The function to apply to every object in the indexing iterable.
     * @return The result map.
     */
    public static <S, T> Map<T, S> index(Collection<S> indexingCollection, Function<? super S, T> tx) {
        Map<T, S> itemMap = new HashMap<T, S>();
        for (S item : indexingCollection) {
            // When two items give the same index value, the later item in iteration order wins.
            itemMap.put(tx.apply(item), item);
        }
        return itemMap;
    }

    /**
     * Creates a hash map by indexing a list by the given property
     */
    public static <S, T> Map<T, S> index(Collection<S> indexingCollection, String property) {
        return index(indexingCollection, ClassUtils.createFunctionForBeanProperty(property));
    }

    /**
     * @deprecated use {@link #index(Collection, Function)}
     */
    @Deprecated
    public static <S, T> Map<T, S> index(Collection<S> indexingCollection, Transformer<? super S, T> tx) {
        return index(indexingCollection, TransformerFunctionAdapter.create(tx));
    }

    /**
     * Groups keys by their value. A null value is allowed and becomes a null key.
     */
    public static <S, T> Map<T, Set<S>> reverse(Map<S, T> map) {
        Map<T, Set<S>> reverseMap = new HashMap<T, Set<S>>();
        for (Map.Entry<S, T> entry : map.entrySet()) {
            Set<S> keySet = reverseMap.get(entry.getValue());
            if (keySet == null) {
                keySet = new HashSet<S>();
                reverseMap.put(entry.getValue(), keySet);
            }
            keySet.add(entry.getKey());
        }
        return reverseMap;
    }

    /**
     * Returns the single member of a 1-member collection. If <code>col</code> has more or less than
     * a single member, the result is undefined.
     * 
     * @param col A 1-member collection.
     * @return The member.
     */
    public static <T> T getSingleMember(Collection<T> col) {
        // The assert runs only with -ea. Without it an empty collection throws
        // NoSuchElementException, and a larger one returns the first member in iteration order.
        assert (col.size() == 1);
        return col.iterator().next();
    }

    /**
     * Returns the value for the first key in the map that equals <code>lookupKey</code>, ignoring
     * case.
     * 
     * @param map The map.
     * @param lookupKey The key to lookup.
     * @return The value, or <code>null</code> if no key matches.
     */
    public static <T> T getIgnoreCase(Map<String, T> map, String lookupKey) {
        // A linear scan. When several keys match ignoring case, the map's iteration order decides,
        // and a null lookupKey never matches.
        for (Map.Entry<String, T> entry : map.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(lookupKey)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static <T> Set<T> nullSafe(Set<T> set) {
        // The returned empty collections are immutable, so callers must not add to them.
        return set == null ? Collections.<T> emptySet() : set;
    }

    public static <T> List<T> nullSafe(List<T> list) {
        return list == null ? Collections.<T> emptyList() : list;
    }

    public static <S, T> Map<S, T> nullSafe(Map<S, T> map) {
        return map == null ? Collections.<S, T> emptyMap() : map;
    }

    /**
     * Merges two lists each sorted by comparator. On a tie list1's element goes first, so [1,3]
     * and [2,3] give [1,2,3,3] with list1's 3 ahead.
     */
    public static <T> List<T> merge(List<? extends T> list1, List<? extends T> list2, Comparator<? super T> comparator) {
        List<T> result = new LinkedList<T>();
        Iterator<? extends T> iter1 = list1.iterator();
        Iterator<? extends T> iter2 = list2.iterator();
        // Null marks a list as used up, so a null element ends that list and the elements after it
        // are not taken.
        T item1 = iter1.hasNext() ? iter1.next() : null;
        T item2 = iter2.hasNext() ? iter2.next() : null;

        while (item1 != null || item2 != null) {
            int comparison;
            if (item1 == null) {
                comparison = 1;
            }
            else if (item2 == null) {
                comparison = -1;
            }
            else {
                comparison = comparator.compare(item1, item2);
            }

            if (comparison < 0) {
                result.add(item1);
                item1 = iter1.hasNext() ? iter1.next() : null;
            }
            else if (comparison > 0) {
                result.add(item2);
                item2 = iter2.hasNext() ? iter2.next() : null;
            }
            else {
                result.add(item1);
                item1 = iter1.hasNext() ? iter1.next() : null;
            }
        }

        return result;
    }

    public static <T> boolean isSorted(Collection<T> col, Comparator<? super T> comparator) {
        T lastElem = null;
        for (T elem : col) {
            // The first element has nothing to compare against, and an element after a null is not
            // compared. Equal neighbors still count as sorted, and empty input returns true.
            if (lastElem != null) {
                if (comparator.compare(lastElem, elem) > 0) {
                    return false;
                }
            }
            lastElem = elem;
        }
        return true;
    }
}
