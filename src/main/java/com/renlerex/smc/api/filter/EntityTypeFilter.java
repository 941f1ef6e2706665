package com.renlerex.smc.api.filter;

import com.renlerex.smc.api.model.Entity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * The predefined implementation for the {@link EntityFilter} interface.
 * <p>
 * An implementation of an {@link EntityFilter} that specifies that an {@link Entity} must be of a
 * specific Type. In order for a type filter to return true with the specified {@link Entity} the
 * {@link Entity} must be an instance of one of the specified types. The {@link Entity}
 * needs not be an explicit instance of the type but either an subclass or an interface
 * implementation of the type.
 *
 * @see Entity
 * @see ExtensionInterface
 * @see EntityFilter
 */
@ExtensionInterface
public final class EntityTypeFilter implements EntityFilter {
    private final Set<Class<? extends Entity>> entityTypes;

    /**
     * A factory method for creating an <code>EntityTypeFilter</code> with the specified type.
     *
     * @param entityType the specified entity type
     * @return the created entity type filter
     */
    public static EntityFilter create(Class<? extends Entity> entityType) {
        final Set<Class<? extends Entity>> set = new HashSet<>();
        set.add(entityType);
        return new EntityTypeFilter(set);
    }

    /**
     * Creates a new <code>EntityTypeFilter</code> with the specified types.
     *
     * @param entityTypes the {@link Set} of allowed entity types
     */
    public EntityTypeFilter(Set<Class<? extends Entity>> entityTypes) {
        // The set is copied, so later changes to the caller's set do not affect this filter.
        this.entityTypes = new HashSet<>(entityTypes);
    }

    /**
     * Returns a {@link String} representation of the <code>EntityTypeFilter</code>.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("(TYPE");
        // HashSet iteration order is not the order of insertion, so the order of type names in the
        // string is not fixed by how the set was built.
        for (Class<?> entityType : entityTypes) {
            buf.append(" ").append(entityType.getName());
        }
        buf.append(")");
        return buf.toString();
    }

    /**
     * Returns true if the specified {@link Entity} is an instance or a subclass of any of the
     * entity types specified in this filter.
     */
    @Override
    public boolean accept(Entity entity) {
        for (Class<?> entityType : entityTypes) {
            // isInstance matches subclasses and interface implementations and returns false for
            // null, so a null entity is always rejected. An empty type set rejects every entity.
            if (entityType.isInstance(entity)) {
                return true;
            }
        }
        return false;
    }
}
