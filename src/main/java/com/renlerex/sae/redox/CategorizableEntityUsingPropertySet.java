package com.renlerex.sae.redox;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.stream.Stream;

/**
 * An implementation of Categorizable interface for an entity that stores the
 * categories in the additional data PropertySet of the entity. The PropertySet
 * must be initialized before calling {@code setCategories()} or
 * {@code getCategories()}.
 *
 */
public final class CategorizableEntityUsingPropertySet implements Categorizable {

    public static final String CATEGORIES_PROPERTY_NAME = "Categories";

    private final Entity entity;
    private final Runnable changeListener;

    public CategorizableEntityUsingPropertySet(Entity entity,
                                               Runnable changeListener) {
        this.entity = entity;
        this.changeListener = changeListener;
    }

    /**
     * Normalizes categories, ensure that a category name is trimmed, unique
     * with case matters compared, sorted.
     *
     * @param categories applied categories
     * @return the normalized categories
     */
    private static String[] normalizeCategories(String... categories) {
        // Example: {" b", null, "a", "b ", "", "A"} gives {"A", "a", "b"}. Nulls and blank names
        // are dropped, and case variants are kept as separate categories.
        return Stream.of(categories).filter(Objects::nonNull)
                .map(String::trim).filter(c -> !c.isEmpty()).distinct().sorted()
                .toArray(String[]::new);
    }

    private PropertySet getPropertySet() {
        return entity.getAdditionalDataPropertySet();
    }

    @SuppressFBWarnings(value = "UPM_UNCALLED_PRIVATE_METHOD", justification = "Used in default methods")
    private ObjectProperty<String[]> getCategoriesProperty() {
        final PropertySet propertySet = getPropertySet();
        Property property = propertySet.getProperty(CATEGORIES_PROPERTY_NAME);
        // The property is created only on first use and only when the property set's parent is an
        // Entity; otherwise null is returned.
        if (property == null && propertySet.getParent() instanceof Entity) {
            property = new ObjectProperty(((Entity) propertySet.getParent()));
            propertySet.addProperty(CATEGORIES_PROPERTY_NAME, property);
        }
        return (ObjectProperty) property;
    }

    @SuppressFBWarnings(value = "UPM_UNCALLED_PRIVATE_METHOD", justification = "Used in default methods")
    private void updateCategories(String... categories) {
        // The listener runs after every update, even when the value did not change or was cleared.
        getCategoriesProperty().setValue(categories);
        changeListener.run();
    }

    @Override
    public void setCategories(String... categories) {
        if (categories == null || categories.length == 0) {
            // Null or empty input is stored as an empty array. normalizeCategories cannot take a
            // null array.
            updateCategories(new String[0]);
        } else {
            updateCategories(normalizeCategories(categories));
        }
    }

    @Override
    public String[] getCategories() {
        String[] categories = getCategoriesProperty().getValue();
        // Never returns null, so the default methods in Categorizable can wrap the result
        // directly.
        return categories != null ? categories : new String[0];
    }
}
