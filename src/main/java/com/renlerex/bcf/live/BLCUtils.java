package com.renlerex.bcf.live;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Utility class part of BCF Live Client.
 */
public final class BLCUtils
{
    public static final boolean IS_MAC;


    static
    {
        String osName = System.getProperty("os.name");
        // A missing os.name property yields false rather than failing class initialization.
        IS_MAC = (osName != null) && osName.startsWith("Mac");
    }


    private BLCUtils()
    {
    }


    /**
     * Checks whether the two collections contain the same elements, ignoring the order of the elements.
     * Null and empty collections are considered equal to each other.
     *
     * @param list1
     *            the first collection to be compared.
     * @param list2
     *            the second collection to be compared.
     * @param <T>
     *            type of the elements in any of the collections.
     * @return true if both collections contain same elements, otherwise false.
     */
    @SuppressFBWarnings(
            value = "RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE",
            justification = "Not redundant, as both collections can be null and we mark collections as equal if both are null")
    public static <T> boolean equalsIgnoringOrder(Collection<T> list1, Collection<T> list2)
    {
        // A null collection counts as empty, so null vs. [] and [] vs. [] both return true.
        if ((list1 == null || list1.isEmpty()) && (list2 == null || list2.isEmpty()))
        {
            return true;
        }
        else if (list1 == null || list2 == null || list1.isEmpty() || list2.isEmpty())
        {
            return false;
        }

        // Comparing as sets ignores duplicate counts: [a, a, b] equals [b, a].
        Set<T> set1 = new HashSet<>(list1);
        Set<T> set2 = new HashSet<>(list2);

        return set1.equals(set2);
    }


    /**
     * Checks whether both values are null, empty or contain only whitespace.
     *
     * @param value nullable or empty value to be compared.
     * @param value2 nullable or empty value to be compared.
     * @return {@code true} if both values are null or blank. {@code false} otherwise
     */
    public static boolean equalsIfValuesAreEmptyOrNull(String value, String value2)
    {
        // trim strips characters up to U+0020, so "  " and null count as equal, while "a" and null
        // do not.
        return (value == null || value.trim().isEmpty())
            && (value2 == null || value2.trim().isEmpty());
    }


    /**
     * Checks whether all elements of the given list are equal.
     * An empty list or a list with a single element counts as all equal.
     *
     * @param list
     *            the list to be compared.
     *
     * @return true if all elements of the list are equal, otherwise false.
     */
    public static boolean allEqual(List<?> list)
    {
        int i = 0;
        // For an empty list size() - 1 is -1, so the loop is skipped and true is returned;
        // comparing each neighbouring pair is enough because equality is transitive.
        for (;i < list.size() - 1; i++)
        {
            // ObjectUtils.equals treats two nulls as equal, so [null, null] counts as all equal.
            if (!ObjectUtils.equals(list.get(i), list.get(i+1)))
            {
                return false;
            }
        }
        return true;
    }
}
