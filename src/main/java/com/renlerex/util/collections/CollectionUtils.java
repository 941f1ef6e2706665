/*
 * List helpers: an element-wise equality test, and an in-place move of chosen elements by a fixed
 * step. moveListElements records each element's current index through indexMap and checks the
 * bounds against those indices. It then swaps the elements in an order that stops neighbours from
 * overtaking each other.
 */
package com.renlerex.util.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class CollectionUtils
{
    public static <T> boolean listEquals(List<T> list1, List<T> list2)
    {
        // Two null lists are equal; one null and one non-null list are not.
        if (list1 == null || list2 == null) {
            return list1 == list2;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            if (!Objects.equals(list1.get(i), list2.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves the given elements in the list by the given step. The elements keep their relative order.
     * Negative step moves elements towards beginning of the list, positive step moves elements towards
     * the end of the list.
     * <p>
     * When moving elements up, it sorts the elements to be moved based on their order in the list
     * and moves the elements one by one, starting from the lowest index in the list.
     * When moving elements down, the opposite happens to avoid conflicts in the process.
     *
     * @param list         list of all elements
     * @param elementsToMove elements that are moved
     * @param moveStep     the step by which  the elements are moved
     * @return {@code true} if the elements were successfully moved, {@code false} if moving the elements would create
     * any conflicts, i.e. any of the elements is missing or moved outside the bounds of the list.
     */
    public static <T> boolean moveListElements(List<T> list, Collection<T> elementsToMove, int moveStep)
    {
        if (moveStep == 0) {
            return false;
        }
        // Elements not found in the list are left out of the map and skipped below, so this
        // returns false only when none of them is present.
        Map<T, Integer> indices = indexMap(list, elementsToMove);
        if (indices.isEmpty()) {
            return false;
        }
        if (moveStep < 0 && Collections.min(indices.values()) + moveStep < 0) {
            // Would move out of list bounds
            return false;
        }
        if (moveStep > 0 && Collections.max(indices.values()) + moveStep >= list.size()) {
            // Would move out of list bounds
            return false;
        }
        // Example: in [a, b, c, d], moving {b, c} by +1 swaps c first (index 2 to 3), giving [a,
        // b, d, c]. It then swaps b (1 to 2), giving [a, d, b, c]. Swapping b first would push it
        // onto c's slot.
        var orderByIndex = Comparator.comparingInt((Object id) -> indices.get(id));
        if (moveStep > 0) {
            orderByIndex = orderByIndex.reversed();
        }
        // Elements are moved one by one in the specified order. In case there are multiple elements next to each other,
        // this guarantees that the elements don't conflict with each other.
        elementsToMove.stream()
            .filter(indices::containsKey)
            .sorted(orderByIndex)
            .forEach(element ->
            {
                int elementIndex = indices.get(element);
                // This is a swap, not a shift, so with a step larger than one the element at the
                // target index lands at the vacated index. Moving a by +2 in [a, b, c] gives [c,
                // b, a].
                Collections.swap(list, elementIndex, elementIndex + moveStep);
            });
        return true;
    }

    private static <T> Map<T, Integer> indexMap(List<T> list, Collection<T> elements)
    {
        Map<T, Integer> indices = new HashMap<>();
        for (T element : elements) {
            // indexOf uses equals and returns the first occurrence, so a value that appears twice
            // in the list is tracked only at its first index.
            int elementIndex = list.indexOf(element);
            if (elementIndex >= 0) {
                indices.put(element, elementIndex);
            }
        }
        return indices;
    }

    private CollectionUtils()
    {
    }
}
