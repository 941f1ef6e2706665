package com.renlerex.smc.api.filter;

import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.PropertyReference;

import java.util.Arrays;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * A filter intended to be used in {@linkplain ModelBase#getComponents applicable} situations
 * within checking rules.
 * <p>
 * Model models can be filtered and conjunctions between filters can be formed by methods default
 * methods such as {@link #and(ComponentFilter)} and {@link #or(ComponentFilter)}.
 */
@FunctionalInterface
public interface ComponentFilter {

    /**
     * Component filter instance that accepts all components, used as the basic case for filter
     * composition.
     */
    ComponentFilter ACCEPT_ALL = new ComponentFilter() {
        @Override
        public boolean accept(Component component) {
            // Neutral element for and: ACCEPT_ALL.and(f) accepts exactly what f accepts.
            return true;
        }

        @Override
        public String toString() {
            // Gives a readable label. Filters built by the default and static methods are lambdas
            // and have no such label.
            return "(ACCEPT_ALL)";
        }
    };

    /**
     * Component filter instance that rejects all components.
     */
    ComponentFilter ACCEPT_NONE = new ComponentFilter() {
        @Override
        public boolean accept(Component component) {
            // Neutral element for or: ACCEPT_NONE.or(f) accepts exactly what f accepts.
            return false;
        }

        @Override
        public String toString() {
            return "(ACCEPT_NONE)";
        }
    };

    /**
     * Returns whether the given {@code component} is acceptable.
     *
     * @param component the component to filter.
     * @return {@code true} if the filter accepts the {@code component}, {@code false} otherwise.
     */
    boolean accept(Component component);

    /**
     * Returns a new component filter that is negated from this filter.
     *
     * @return a {@code ComponentFilter} that returns {@code !this.accept(component)}.
     */
    default ComponentFilter negated() {
        // Evaluated on every call. The lambda holds this filter, so any state that this filter
        // reads is read again each time.
        return component -> !accept(component);
    }

    /**
     * Returns an filter that applies first this component filter, and thereafter another filter.
     * <p>
     * If a component is rejected by the this filter, other filter is not called.
     * <p>
     * Any exceptions thrown during evaluation of filters are relayed to the caller.
     *
     * @param other other filter to be evaluated at second.
     * @return a {@link ComponentFilter} that returns {@code this.accept(component) &&
     * other.accept(component)}.
     */
    default ComponentFilter and(ComponentFilter other) {
        // Short-circuits, so put the cheaper or more selective filter first. A null other only
        // fails once a component passes this filter.
        return component -> accept(component) && other.accept(component);
    }

    /**
     * Returns a filter that applies either the this filter, or another filter.
     * <p>
     * If a component is accepted by the {@code this} filter, the {@code other} is not called.
     * <p>
     * Any exceptions thrown during evaluation of filters are relayed to the caller.
     *
     * @param other other filter to be evaluated only if this filter rejects the component.
     * @return a {@link ComponentFilter} that returns {@code this.accept(component) ||
     * other.accept(component)}.
     */
    default ComponentFilter or(ComponentFilter other) {
        // Other runs only when this filter rejects. A null other only fails once such a component
        // arrives.
        return component -> accept(component) || other.accept(component);
    }

    /**
     * Returns a filter that compares the value of the given {@code propertyReference} to the given
     * {@code value}. The filter returns {@code true} if the component's property value matches the
     * given value and {@code false} otherwise.
     *
     * @param propertyReference the reference of the property to compare
     * @param value             the value that the property will be compared to
     * @param <T>               the type of the property value.
     * @return a {@link ComponentFilter} that returns
     * {@code component.getPropertyValue(propertyReference).equals(Optional.ofNullable(value))}.
     */
    static <T> ComponentFilter propertyValueEquals(PropertyReference propertyReference, T value) {
        // A null value becomes Optional.empty, so passing null matches components with no value
        // for the property. Optional.equals compares with equals, so an Integer 1 does not match a
        // Long 1.
        return component -> component.getPropertyValue(propertyReference).equals(Optional.ofNullable(value));
    }

    /**
     * Returns a filter that compares the value of the given {@code propertyReference} to the given
     * {@code predicate}. The filter returns {@code true} if the component's property value matches
     * the given predicate and {@code false} otherwise.
     *
     * @param propertyReference the reference of the property
     * @param predicate         the predicate used to filter the property value
     * @param <T>               the type of the property value.
     * @return a {@link ComponentFilter} that returns
     * {@code predicate.test(component.getPropertyValue(propertyReference))}.
     */
    static <T> ComponentFilter propertyValueMatches(
        PropertyReference propertyReference,
        Predicate<Optional<T>> predicate)
    {
        // The predicate receives the Optional itself and must handle the empty case.
        return component -> predicate.test(component.getPropertyValue(propertyReference));
    }

    /**
     * Returns a filter that accepts a component if all of the given {@code filters} accept the
     * component.
     *
     * @param filters the filters
     * @return a filter combining {@code filters} with boolean AND logic.
     */
    static ComponentFilter all(ComponentFilter... filters) { // NOSONAR
        // With no filters allMatch returns true, so all() accepts everything. Evaluation stops at
        // the first rejecting filter. The varargs array is read on each call, not copied, so
        // changing it later changes the filter.
        return component -> Arrays.stream(filters).allMatch(f -> f.accept(component));
    }

    /**
     * Returns a filter that accepts a component if any of the given {@code filters} accept the
     * component.
     *
     * @param filters the filters
     * @return a filter combining {@code filters} with boolean OR logic.
     */
    static ComponentFilter any(ComponentFilter... filters) { // NOSONAR
        // With no filters anyMatch returns false, so any() rejects everything. Evaluation stops at
        // the first accepting filter, and the array is read on each call.
        return component -> Arrays.stream(filters).anyMatch(f -> f.accept(component));
    }

    /**
     * Returns a filter that accepts components that are class of the given {@code clazz}, including
     * components that are subclasses of the {@code clazz}.
     *
     * @param clazz the class of the {@link Component} subtype to accept.
     * @return a filter that accepts a component if it is an instance of {@code clazz}.
     */
    static <T> ComponentFilter componentClassIs(Class<T> clazz) {
        // isInstance also matches subclasses and returns false for a null component.
        return clazz::isInstance;
    }

    /**
     * Returns a filter that accepts components of the given {@code type}.
     *
     * @param type the accepted type of the {@link Component}s.
     * @return a filter that accepts a component if its {@link ComponentType}, i.e the result of
     * {@link Component#getComponentType()}, is {@code type}.
     */
    static ComponentFilter componentTypeIs(ComponentType type) {
        // Compares with equals, so a null type never matches.
        return component -> component.getComponentType().equals(type);
    }
}
