package com.renlerex.smc.api.filter;

import com.renlerex.smc.api.model.Entity;

/**
 * An <code>EntityFilter</code> is an utility object to check constraints on an
 * {@link Entity}. It allows checking if the {@link Entity} with respect to some rule,
 * which is usually a condition is met. The concept is similar to a 0-ary function returning
 * a {@link Boolean} except for that an entity may be passed, although not required.
 * <p>
 * Entity filters are passed to model check rules to provide the rule with conditions, which can be
 * combined with entities to verify, like type checks or property constraint checks or relation
 * constraint checks.
 *
 * @see Entity
 */
public interface EntityFilter {

    /**
     * Returns an <code>EntityFilter</code> that accepts all {@link Entity}s.
     */
    EntityFilter ACCEPT_ALL = new EntityFilter() {
        @Override
        public String toString() {
            // The parenthesised form matches the AND, OR and NOT strings, so these read as plain
            // terms when nested in them.
            return "(ACCEPT_ALL)";
        }

        // Returns true for any argument, including null, and never reads the entity.
        @Override
        public boolean accept(Entity entity) {
            return true;
        }
    };

    /**
     * Returns an <code>EntityFilter</code> that accepts no {@link Entity}s.
     */
    EntityFilter ACCEPT_NONE = new EntityFilter() {
        @Override
        public String toString() {
            return "(ACCEPT_NONE)";
        }

        // Returns false for any argument, including null. Negating it with a NOT filter behaves
        // like ACCEPT_ALL.
        @Override
        public boolean accept(Entity entity) {
            return false;
        }
    };

    /**
     * Returns a <code>boolean</code> verdict whether the specified {@link Entity} is accepted or
     * not by the <code>EntityFilter</code>.
     *
     * @param entity the the entity to check against the entity filter
     * @return if the {@link Entity} is accepted
     */
    boolean accept(Entity entity);

}
