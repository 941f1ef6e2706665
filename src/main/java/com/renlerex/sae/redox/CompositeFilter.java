package com.renlerex.sae.redox;

import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Composite filter
 *
 */
@ExtensionInterface
public abstract class CompositeFilter implements NamedEntityFilterInterface {

    private static final long serialVersionUID = -2799072814079157806L;

    /**
     * Duplicates are allowed. The list is handed out by getFilters, so changes to it change this
     * filter.
     */
    protected final ArrayList<ComponentFilter> filters = new ArrayList<>(3);
    private String name = "";

    public CompositeFilter() {
        // Empty constructor
    }

    /**
     * Adds a filter to the list.
     *
     * @param filter to be added
     * @return should return true if Collection changed as a result of this
     */
    public boolean addFilter(ComponentFilter filter) {
        // An ArrayList add always returns true, even for a duplicate.
        return filters.add(filter);
    }

    /**
     * Remove a filter to the list.
     *
     * @param filter to be removed
     * @return should return true if Collection changed as a result of this
     */
    public boolean removeFilter(ComponentFilter filter) {
        // Removes only the first equal occurrence.
        return filters.remove(filter);
    }

    /**
     * Adds collection of filters to the list.
     *
     * @param filters to be added
     * @return should return true if Collection changed as a result of this
     */
    public boolean addFilters(Collection<ComponentFilter> filters) {
        return this.filters.addAll(filters);
    }

    /**
     * Remove a collection of filters to the list.
     *
     * @param filters to be removed
     * @return should return true if Collection changed as a result of this
     */
    public boolean removeFilters(Collection<ComponentFilter> filters) {
        // removeAll removes every occurrence of each given filter.
        return this.filters.removeAll(filters);
    }

    /**
     * Gets the size
     *
     * @return number of sub-filters
     */
    public int getSize() {
        return filters.size();
    }

    /**
     * Clears this composite filter
     */
    public void clear() {
        filters.clear();
    }

    /**
     * Gets the sub-filters of this CompositeFilter.
     *
     * @return sub-filters
     */
    public ArrayList<ComponentFilter> getFilters() {
        return filters;
    }

    /**
     * Returns the name key for this filter.
     *
     * The main usage of this method is implementation of {@link #toString()}
     * This method should return the name of the xml tag e.g. `and` for
     * `AndFilter`.
     *
     * @return the name key
     */
    protected abstract String getNameKey();

    /**
     * Converts the composite filter into a XML definition.
     *
     * @return XML definition ala
     *         `<or name = "a_filter"><filter filter = "..."/></or>`
     */
    @Override
    public String toString() {
        // 30 characters per sub-filter is only a capacity hint.
        StringBuilder sb = new StringBuilder(filters.size() * 30);
        String type = getNameKey();
        sb.append("<").append(type).append(" name = \"").append(getName());
        sb.append("\">");
        for (ComponentFilter f : filters) {
            String s = f.toString();
            // Sub-filters whose text already starts with "<", such as nested composites, are
            // inserted as they are; others are wrapped. Example: an and filter named "x" holding
            // "f" and an or filter gives <and name = "x"><filter filter = "f"/><or
            // ...>...</or></and>.
            boolean hasTag = s.startsWith("<");
            if (!hasTag) {
                sb.append("<filter filter = \"");
            }
            sb.append(s);    // f.toString()
            if (!hasTag) {
                sb.append("\"/>");
            }
        }
        sb.append("</").append(type).append(">");
        return sb.toString();
    }

    @Override
    public void setName(String pName) {
        // A null name is ignored and the previous name, initially "", is kept.
        if (pName != null) {
            name = pName;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns an optimized version of the current filter.
     *
     * e.g. AND(x,y,OR(a,b)) may be transformed to
     * OR(AND(x,y,a),AND(x,y,b))
     *
     * @return the optimized version of the filter
     */
    public abstract ComponentFilter optimize();

    /**
     * Returns an optimized version of the given filter.
     *
     * If the filter is a `CompositeFilter`, call `optimize` on it and return
     * the result. Otherwise return the given filter without changes.
     *
     * @param filter the filter to optimize
     * @return the optimized filter
     */
    public static ComponentFilter optimize(ComponentFilter filter) {
        return (filter instanceof CompositeFilter) ? ((CompositeFilter) filter).optimize() : filter;
    }

    /**
     * Test if filter will always reject everything.
     *
     * It often it is hard to evaluate if filter accepts or rejects something if
     * we have combination of and, or and not.
     *
     * @param filter that needs to be tested
     *
     * @return true always reject
     */
    public static boolean isAcceptNone(final ComponentFilter filter) {
        // A true result proves the filter rejects everything. false only means that was not shown.
        // Other composite types and plain filters other than ACCEPT_NONE always give false.
        if (filter == ComponentFilter.ACCEPT_NONE) {
            return true;
        } else if (filter instanceof CompositeFilter) {
            final CompositeFilter constraint_filter = (CompositeFilter) filter;
            // Checked before the type tests, so an empty AND also counts as rejecting everything,
            // even though anyMatch on an empty list would give false.
            if (constraint_filter.getSize() == 0) {
                // Empty filter is considered to reject everything.
                return true;
            } else if (constraint_filter instanceof AndFilter) {
                final AndFilter and_filter = (AndFilter) constraint_filter;
                // AND rejects everything if any child does. Example: AND(x, OR()) is true because
                // the empty OR rejects everything.
                return and_filter.getFilters().stream().anyMatch(CompositeFilter::isAcceptNone);
            } else if (constraint_filter instanceof OrFilter) {
                final OrFilter or_filter = (OrFilter) constraint_filter;
                // OR rejects everything only if every child does.
                return or_filter.getFilters().stream().allMatch(CompositeFilter::isAcceptNone);
            }
        }
        return false;
    }
}
