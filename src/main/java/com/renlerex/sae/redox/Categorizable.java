package com.renlerex.sae.redox;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * This interface can be used to mark any item, which can have categories as
 * user defined properties.
 *
 */
public interface Categorizable {

    /**
     * Sets categories.
     * @param categories the new categories
     */
    void setCategories(String... categories);

    /**
     * Gets categories.
     * @return categories
     */
    String[] getCategories();

    /**
     * Adds categories to the current set of categories.
     * 
     * @param categoryNames Names of the categories to be added
     */
    default void addCategories(String... categoryNames) {
        // A null or empty argument leaves the categories untouched and does not call setCategories
        // at all.
        if (categoryNames != null && categoryNames.length > 0) {
            // getCategories must not return null here. The TreeSet drops duplicates and sorts in
            // case-sensitive natural order.
            Set<String> categories = new TreeSet<>(Arrays.asList(getCategories()));
            categories.addAll(Arrays.asList(categoryNames));
            setCategories(categories.toArray(new String[categories.size()]));
        }
    }

    /**
     * Removes categories from the current set of categories.
     * 
     * @param categoryNames Names of the categories to be removed
     */
    default void removeCategories(String... categoryNames) {
        if (categoryNames != null && categoryNames.length > 0) {
            Set<String> categories = new TreeSet<>(Arrays.asList(getCategories()));
            // Removal needs an exact, case-sensitive match; unknown names are ignored.
            categories.removeAll(Arrays.asList(categoryNames));
            setCategories(categories.toArray(new String[categories.size()]));
        }
    }
}
