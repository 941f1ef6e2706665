package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A class containing a mixture of utility methods for arrays.
 */
@ExtensionInterface
public final class ArrayUtils
{
    /**
     * Returns true iff the given array contains the given item.
     * 
     * @param <T> The array item's type.
     * @param a The array to search.
     * @param v The element to search for.
     * @return True iff the given array contains the given item.
     */
    public static <T> boolean contains(final T[] a, final Object v)
    {
        // A null v finds a null element, as in indexOf.
        return indexOf(a, v) >= 0;
    }

    /**
     * If the given array contains the given object the index of that object is returned, otherwise -1 is returned.
     * 
     * @param <T> The array item's type.
     * @param a The array to search.
     * @param v The element to search for.
     * @return The index of the given object, if it is found.
     */
    public static <T> int indexOf(final T[] a, final Object v)
    {
        // Null is matched by identity so equals is never called on null. Otherwise v's equals
        // decides, and the first matching index is returned.
        if (v == null)
        {
            for (int i = 0; i < a.length; i++)
            {
                if (a[i] == null)
                {
                    return i;
                }
            }
        }
        else
        {
            for (int i = 0; i < a.length; i++)
            {
                if (v.equals(a[i]))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Removes null elements from the array. If the array contains nulls, a new array without them is returned;
     * otherwise the given array itself is returned.
     *
     * @param <T> The array item's type.
     * @param arr The array out of which null should be stripped.
     * @return An array with the same non-null items in the same order.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] removeNulls(final T[] arr)
    {
        // The nulls are counted first so the new array can be created at exactly the right length.
        int numNulls = 0;
        for (int i = 0; i < arr.length; i++)
        {
            if (arr[i] == null)
            {
                arr[i] = null;
                ++numNulls;
            }
        }

        if (numNulls > 0)
        {
            // Array.newInstance keeps the runtime component type, so a String[] input gives a
            // String[] result. Example: [a, null, b] gives length 3 - 1 = 2, [a, b].
            final T[] newArr = (T[]) Array.newInstance(arr.getClass().getComponentType(), arr.length - numNulls);
            int index = 0;
            for (int i = 0; i < arr.length; i++)
            {
                final T item = arr[i];
                if (item != null)
                {
                    newArr[index++] = item;
                }
            }
            return newArr;
        }
        // With no nulls the same instance is returned, so callers cannot rely on getting a copy.
        return arr;
    }

    /**
     * Sorts the items in the array(s) using the given comparator. Note that the array itself is sorted as well. In
     * cases where the array isn't sorted using only the array content, use this method.
     *
     * @param comparator The comparator that decides the order of the items.
     * @param array The array to sort.
     * @param otherArrays The other arrays that are to be sorted the same way as the first one. Note that this can be
     * done only if these arrays have the same size as the first array.
     */
    public static <T> void sort(final Comparator<? super T> comparator, final T[] array, final Object[]... otherArrays)
    {
        if (otherArrays.length == 0)
        {
            Arrays.sort(array, comparator);
        }
        else if (otherArrays.length > 0)
        {
            // Sorting an index permutation lets the same order be applied to the parallel arrays.
            // The object sort is stable, so equal items keep their relative order.
            final Integer[] indices = new Integer[array.length];
            for (int i = 0; i < indices.length; i++)
            {
                indices[i] = i;
            }
            Arrays.sort(indices, new Comparator<Integer>()
            {
                @Override
                public int compare(final Integer i1, final Integer i2)
                {
                    return comparator.compare(array[i1], array[i2]);
                }
            });

            // One scratch buffer of array.length is shared by all arrays, so every other array
            // must have the same length as array. Example: [c, a, b] gives indices [1, 2, 0], and
            // [x, y, z] becomes [y, z, x].
            final Object[] realValues = new Object[array.length];
            applyPermutation(indices, array, realValues);
            for (final Object[] arr : otherArrays)
            {
                applyPermutation(indices, arr, realValues);
            }
        }
    }

    /**
     * Values are gathered into the scratch buffer and then copied back; doing it in place would
     * overwrite values not yet moved.
     */
    private static void applyPermutation(final Integer[] indices, final Object[] arr, final Object[] realValues)
    {
        for (int i = 0; i < arr.length; i++)
        {
            realValues[i] = arr[indices[i]];
        }
        System.arraycopy(realValues, 0, arr, 0, arr.length);
    }
}
