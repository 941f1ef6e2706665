package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Simple multimap implementation, based on the Java HashMap. This class maintains a HashMap that
 * contains allocated lists of objects associated with keys. Either ArrayLists or LinkedLists can be
 * used as the internal lists. By default, ArrayLists are used, so that the list may be accessed by
 * its index. Minimal effort has been made to guarantee thread safety of this class; multiple
 * threads that access MultiHashMap instances should synchronize appropriately.
 *
 */
@ExtensionInterface
@Deprecated
public class MultiHashMap<K, V> extends HashMap<K, List<V>> {

    private static final long serialVersionUID = 7905935671152018976L;

    /**
     * Used only when ArrayLists are created; LinkedLists ignore it.
     */
    private final int initialListSize;

    /**
     * Specifies whether internal allocated lists are LinkedList (if true) or ArrayList (if false).
     * Latter is used by default.
     */
    private final boolean useLindedLists;

    /**
     * Constructs a MultiHashMap with ArrayLists, initialized
     * to 10 elements, as the internal lists.
     */
    public MultiHashMap(int initSize) {
        super(initSize);
        // This constructor always fixes the per-key list capacity at 10.
        this.initialListSize = 10;
        useLindedLists = false;
    }

    /**
     * Constructs a MultiHashMap with an ArrayList, initialized
     * to the initialListSize parameter, as the internal list.
     */
    public MultiHashMap(int initSize, int initialListSize) {
        super(initSize);
        this.initialListSize = initialListSize;
        this.useLindedLists = false;
    }

    /**
     * Constructs a MultiHashMap with LinkedList as the internal
     * lists, if useLinkedLists is set to true, or ArrayList, if the parameter is set to false.
     *
     * @param useLinkedLists
     *            Specifies whether to use LinkedList (if true) or ArrayList (if false) as internal
     *            lists.
     */
    public MultiHashMap(int initSize, int initialListSize, boolean useLinkedLists) {
        super(initSize);
        this.initialListSize = initialListSize;
        this.useLindedLists = useLinkedLists;
    }

    /**
     * Adds a new instance to the list.
     *
     * @param aKey The key for the object.
     * @param aValue The object to add.
     * @return The list that the object was added to, so that the caller can iterate the list without
     *         the need to get it again.
     */
    public List<V> add(K aKey, V aValue) {
        List<V> aList;
        // The list for a key is created on its first add. Later adds append to it, and duplicate
        // values are kept.
        aList = computeIfAbsent(aKey, k -> useLindedLists ? new LinkedList<>() : new ArrayList<>(initialListSize));
        aList.add(aValue);
        // This is the list stored in the map, so changes made through it show up in the map.
        return aList;
    }

    /**
     * Use this method to get a list from the MultiHashMap. This will avoid some casts and might
     * help the compiler understand and give warnings if needed.
     *
     * @param aKey Key to find the list corresponding to object.
     * @return The list of objects that aKey points to. If the key does not point to a list of
     *         objects, null will be returned.
     */
    public List<V> getList(K aKey) {
        // Returns null for a key that was never added, never an empty list.
        return this.get(aKey);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        MultiHashMap<?, ?> that = (MultiHashMap<?, ?>) o;
        // Equality also needs the same list kind. initialListSize is not compared.
        return useLindedLists == that.useLindedLists;
    }

    @Override
    public int hashCode() {
        // Includes the list kind so that maps which are equal also hash equal.
        return Objects.hash(super.hashCode(), useLindedLists);
    }
}
