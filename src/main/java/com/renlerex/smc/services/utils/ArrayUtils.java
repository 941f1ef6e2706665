package com.renlerex.smc.services.utils;

import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Comparator;

@ExtensionInterface
public final class ArrayUtils {

  private ArrayUtils() {
  }

  /**
   * Checks whether given array contains given element.
   *
   * @param array array to check
   * @param elem  element to check
   * @param <T>   array element type
   * @return true if given array contains given element, else false
   */
  public static <T> boolean contains(T[] array, Object elem) {
    return ArrayUtils.indexOf(array, elem) >= 0;
  }

  /**
   * Get index of given element in given array.
   *
   * @param array array to check
   * @param elem  element to check
   * @param <T>   array element type
   * @return index of given element in given array, or -1 if given element is not in the array
   */
  public static <T> int indexOf(T[] array, Object elem) {
    // A null element can only match by identity, because equals cannot be called on null.
    if (elem == null) {
      for (int i = 0; i < array.length; i++) {
        if (array[i] == null) {
          return i;
        }
      }
    } else {
      for (int i = 0; i < array.length; i++) {
        if (elem.equals(array[i])) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Returns array which contains all original elements except null elements.
   *
   * @param array array to check
   * @param <T>   array element type
   * @return array which contains all original elements except nulls.
   */
  public static <T> T[] removeNulls(T[] array) {
    int nullCount = 0;
    for (int i = 0; i < array.length; i++) {
      if (array[i] == null) {
        array[i] = null;
        nullCount++;
      }
    }
    if (nullCount > 0) {
      // Using the runtime component type makes the cast to T[] hold for callers, for example a
      // String[] stays a String[]. Example: [a, null, b] gives a new array of length 2.
      Object[] dest = (Object[])
          Array.newInstance(array.getClass().getComponentType(), array.length - nullCount);
      int i = 0;
      for (Object x : array) {
        if (x != null) {
          dest[i++] = x;
        }
      }
      return (T[]) dest;
    }
    // With no nulls, the same instance comes back, not a copy.
    return array;
  }

  /**
   * Sorts the array based on the comparator comparing the values from the main array.
   *
   * @param comparator main comparator
   * @param array      main array
   * @param arrays     arrays which order should follow the main array changes
   */
  public static <T> void sort(final Comparator<? super T> comparator,
                              final T[] array, Object[]... arrays) {
    // Without companion arrays this is a plain stable sort of the main array alone.
    if (arrays.length == 0) {
      Arrays.sort(array, comparator);
    } else if (arrays.length > 0) {
      // sort with an indirect comparator, applying changes to all arrays
      Integer[] indices = new Integer[array.length]; // boxed
      for (int i = 0; i < indices.length; i++) {
        indices[i] = i;
      }

      // Sorts positions rather than values, so the same permutation can be replayed on every
      // companion array. Arrays.sort on objects is stable, so elements that compare equal keep
      // their original relative order.
      Arrays.sort(indices, new Comparator<Integer>() {
        @Override
        public int compare(Integer a, Integer b) {
          return comparator.compare(array[a], array[b]);
        }
      });

      // One buffer serves every array. Each pass overwrites the slots it needs before copying them
      // back.
      Object[] buff = new Object[array.length];
      applyIndexOrder(indices, array, buff);

      for (Object[] other : arrays) {
        applyIndexOrder(indices, other, buff);
      }
    }
  }

  /**
   * Moves the element originally at indices[i] to slot i, going through buff so no element is
   * overwritten before it is read. Example: indices [2, 0, 1] turn [a, b, c] into [c, a, b].
   */
  private static void applyIndexOrder(Integer[] indices, Object[] array, Object[] buff) {
    for (int i = 0; i < array.length; i++) {
      buff[i] = array[indices[i]];
    }
    System.arraycopy(buff, 0, array, 0, array.length);
  }

}
