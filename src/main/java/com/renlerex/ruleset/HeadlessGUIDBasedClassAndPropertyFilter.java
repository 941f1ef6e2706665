/*
 * Accepts or rejects entities only by whether their GUID is in a fixed set, for rules run without
 * a GUI. The class and property checks are neutralised: `isClass` matches any entity, the class is
 * `Entity`, and the property reference reads the GUID. The `negate` flag flips the result of
 * `accept` and picks the operator that `getOperator` reports. The filter state is always include,
 * and all setters and refresh methods throw `UnsupportedOperationException`, so the filter can't
 * be reconfigured after it is built.
 */
package com.renlerex.ruleset;

import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.smc.api.ifc.IfcEntityType;

import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * GUID based ClassAndPropertyFilter class for headless rule run,
 * filtering is based on entity GUIDs.
 */
public class HeadlessGUIDBasedClassAndPropertyFilter extends ClassAndPropertyFilter
{
    /**
     * GUIDs compared with `Entity.getGUID()`; the same set instance is handed to copies and
     * returned as the target value.
     */
    private final Set<String> guids;
    /**
     * When true, the filter keeps entities whose GUID is not in the set.
     */
    private final boolean negate;

    public HeadlessGUIDBasedClassAndPropertyFilter(final Set<String> guids, final boolean negate)
    {
        this.guids = guids;
        this.negate = negate;
    }

    @Override
    public ClassAndPropertyFilter copy()
    {
        // The copy holds the same set instance, so later changes to that set show in both filters.
        return new HeadlessGUIDBasedClassAndPropertyFilter(guids, negate);
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        final HeadlessGUIDBasedClassAndPropertyFilter filter
            = (HeadlessGUIDBasedClassAndPropertyFilter) o;
        // Two filters are equal when both have the same `negate` and their GUID sets are equal as
        // sets, whatever their iteration order.
        return negate == filter.negate && Objects.equals(guids, filter.guids);
    }

    @Override
    public int hashCode()
    {
        // Built from the same two fields as `equals`, so equal filters hash alike.
        return Objects.hash(guids, negate);
    }

    @Override
    public boolean accept(final Entity entity)
    {
        // Works as XOR on membership: a GUID in the set gives true with `negate` false and false
        // with `negate` true, and the reverse for a GUID not in the set.
        return guids.contains(entity.getGUID()) != negate;
    }

    @Override
    protected boolean isClass(final Entity entity)
    {
        // Any entity passes the class check, so `accept` alone decides.
        return true;
    }

    @Override
    public Class<? extends Entity> getClazz()
    {
        return Entity.class;
    }

    @Override
    public boolean isAcceptAll()
    {
        // Reports false even for an empty set, since the GUID test still applies.
        return false;
    }

    @Override
    public void setClazz(final Class<? extends Entity> clazz)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setIfcEntityType(final IfcEntityType ifcEntityType)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public OperatorInterface getOperator()
    {
        // `NONE_OF` when negated, else `ONE_OF`, matching the effect of `accept`.
        return negate ? Operators.NONE_OF : Operators.ONE_OF;
    }

    @Override
    public void setOperator(final OperatorInterface operator)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PropertyReference getPropertyReference()
    {
        // A new reference is made on each call; it carries no state.
        return new HeadlessGUIDPropertyReference();
    }

    @Override
    public void setPropertyReference(final PropertyReference propertyReference)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public synchronized Object getTargetValue()
    {
        return guids;
    }

    @Override
    public void setTargetValue(final Object targetValue)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString()
    {
        // `getClass()` prints as "class" followed by the full class name, not a short label.
        return getFilterState() + ", " + getClass() + ", " + getPropertyReference()
            + ", " + getOperator() + ", " + getTargetValue();
    }

    @Override
    public FilterState getFilterState()
    {
        // Exclusion is expressed through `negate`, so the state stays include.
        return FilterState.include;
    }

    @Override
    public void refreshTargetValue()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addFilterDataToList(final List<String> filterData)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean classificationRenamed(final ClassificationRenameData classificationRenameData)
    {
        throw new UnsupportedOperationException();
    }
}
