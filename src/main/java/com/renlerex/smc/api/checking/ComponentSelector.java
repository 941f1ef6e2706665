package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;

import java.util.Set;

/**
 * A helper object used for performing various tasks in the rule precheck
 */
public interface ComponentSelector {
    /**
     * Fetches the {@link Component}s in the project that satisfy the given {@link ComponentFilter}
     * and returns the result as a livelist.
     *
     * @param filter The filter with which the relevant {@link Component}s will be selected
     * @return The relevant {@link Component}s with the given filter in a livelist
     */
    public Set<Component> select(ComponentFilter filter);

    /**
     * Checks if the previous call to {@link #select(ComponentFilter)} was non-empty. The check is
     * only performed on an already existing selection and thus assumes that there was already at
     * least one call to {@link #select(ComponentFilter)} before.
     *
     * @return A boolean indicating whether there were any Components selected in the previous call
     *         to {@link #select(ComponentFilter)}
     */
    public boolean hasSelectedComponents();

    /**
     * Fetches the {@link Model} whose {@link Component}s are selected through
     * {@link #select(ComponentFilter)}.
     *
     * @return The {@link Model} for which this instance is configured
     */
    public Model getTargetModel();

}
