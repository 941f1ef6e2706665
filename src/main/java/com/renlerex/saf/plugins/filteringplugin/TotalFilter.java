package com.renlerex.saf.plugins.filteringplugin;

import com.renlerex.sae.redox.AndFilter;
import com.renlerex.sae.redox.CompositeFilter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.NotFilter;
import com.renlerex.sae.redox.OrFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * An OrFilter with one AndFilter per included class. Includes of the same class are AND'ed
 * together, and exclude filters are added to those groups as NOT terms.
 */
@ExtensionInterface
public class TotalFilter extends OrFilter
{
    private static final long serialVersionUID = 4846709707210727214L;

    public TotalFilter()
    {
        super();
    }

    public TotalFilter(ClassAndPropertyFilter... allFilters)
    {
        this(Arrays.asList(allFilters));
    }

    public TotalFilter(List<ClassAndPropertyFilter> allFilters)
    {
        // Group the include filters by class: filters of the same class are AND'ed,
        // and the groups are OR'ed together
        Map<Class<? extends Entity>, AndFilter> andFilters = new HashMap<>();
        for (ClassAndPropertyFilter inclFilter : allFilters)
        {
            if (inclFilter.getFilterState() == ClassAndPropertyFilter.FilterState.include)
            {
                AndFilter andFilter = andFilters.get(inclFilter.getClazz());
                if (andFilter == null)
                {
                    andFilter = new AndFilter();
                    // Each group joins this OrFilter when it is first created, so group order
                    // follows the first include of each class.
                    addFilter(andFilter);
                    andFilters.put(inclFilter.getClazz(), andFilter);
                }

                andFilter.addFilter(inclFilter);
            }
        }

        // If for example this list is given:
        // FilterType 1, Included doors
        // FilterType 2, Included walls
        // FilterType 3, Excluded red walls
        //
        // Then the total filter should execute something like this:
        // (Doors) OR (Walls AND NOT Red walls)
        for (ClassAndPropertyFilter exclFilter : allFilters)
        {
            // Excludes are handled in a second pass, after every group exists, so an exclude
            // listed before its include still applies.
            if (exclFilter.getFilterState() == ClassAndPropertyFilter.FilterState.exclude)
            {
                // An exclude whose class has no group of its own, when there is also no Entity
                // group, changes nothing.
                Class<? extends Entity> clazz = exclFilter.getClazz();
                if (clazz == Entity.class)
                {
                    // The exclude filter is class of Entity, which means we need to execute the filter
                    // in this manner: Filter AND NOT (ExclFilter) to every include filter
                    for (AndFilter andFilter : andFilters.values())
                    {
                        // Each group gets its own NotFilter wrapping the same exclude filter.
                        NotFilter notFilter = new NotFilter(exclFilter);
                        andFilter.addFilter(notFilter);
                    }
                }
                else
                {
                    // The exclude filter targets a specific class, so NOT (ExclFilter) is added
                    // to the Entity group and to the group of that class
                    AndFilter allAndFilter = andFilters.get(Entity.class);
                    if (allAndFilter != null)
                    {
                        // This list has a class Entity filter
                        NotFilter notFilter = new NotFilter(exclFilter);
                        allAndFilter.addFilter(notFilter);
                    }

                    // Also add a filter for all filters of the given class
                    AndFilter andFilter = andFilters.get(clazz);
                    if (andFilter != null)
                    {
                        NotFilter notFilter = new NotFilter(exclFilter);
                        andFilter.addFilter(notFilter);
                    }
                }
            }
        }
    }

    /**
     * Checks direct children and the children of composite children. Filters nested deeper are not
     * examined.
     */
    public boolean isContainerFilter()
    {
        return filters.stream()
            .flatMap(filter -> filter instanceof CompositeFilter ? ((CompositeFilter) filter).getFilters().stream()
                : Stream.of(filter))
            .filter(ClassAndPropertyFilter.class::isInstance)
            .map(ClassAndPropertyFilter.class::cast)
            .anyMatch(ClassAndPropertyFilter::isContainerFilter)
            ;
    }

}
