package com.renlerex.mobile.exporter.smcm;

import java.util.Collections;
import java.util.List;

import org.eclipse.collections.api.factory.primitive.ObjectIntMaps;
import org.eclipse.collections.api.map.primitive.MutableObjectIntMap;
import org.eclipse.collections.impl.list.mutable.FastList;

/**
 * Maps elements of the type T uniquely to integers and maintains a list-like functionality for
 * these elements.
 *
 * @param <T> the mapped element type.
 */
public final class IndexBiMap<T> {

    /**
     * Maps the items to the indices.
     */
    private final MutableObjectIntMap<T> indexMap = ObjectIntMaps.mutable.empty();
    /**
     * List for indicating the order in which the elements were added and returning them in that
     * order.
     */
    private final List<T> elements = FastList.newList();

    /**
     * Adds the given element into this map and returns the integer associated with it.
     */
    public int add(T element) {
        // A repeated element keeps its first index and is not appended again, so each element
        // appears once and its index never changes.
        if (indexMap.containsKey(element)) { // Check if element is already added, skip if so
            return indexMap.get(element);
        }

        // The new index is the list size before the append, so indices run 0..size()-1 in
        // insertion order; for example, the third distinct element gets index 2.
        int index = elements.size();
        elements.add(element);
        indexMap.put(element, index);

        return index;
    }

    /**
     * Provides the element currently at the given index. The index must be correlated to this list,
     * i.e. it should have been obtained from the result of the add operation.
     */
    public T getElementAt(int index) {
        // An index outside 0..size()-1, including the -1 from getIndexOf, throws
        // IndexOutOfBoundsException.
        return elements.get(index);
    }

    /**
     * Provides index for the given element. -1 means there's no such an element stored in this map.
     */
    public int getIndexOf(T element) {
        // -1 can never collide with a stored index, because indices start at 0.
        return indexMap.getIfAbsent(element, -1);
    }

    /**
     * Returns the count of elements added.
     */
    public int size() {
        // This check runs only when assertions are enabled.
        assert(elements.size() == indexMap.size());
        return indexMap.size();
    }

    /**
     * The list of all elements in this map. The elements are in insertion order.
     */
    public List<T> asList() {
        // This is a read-only view of the live list, so elements added later appear in it.
        return Collections.unmodifiableList(elements);
    }

    /**
     * Returns true when this map contains the given element.
     */
    public boolean containsElement(T element) {
        return indexMap.containsKey(element);
    }
}
