/*
 * Wraps a core SGroup as an SMC API group. Members are found through Groups relations: non-group
 * related entities become components, and related SGroups become API subgroups via GroupUtils.
 */
package com.renlerex.sae.redox;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.smc.api.model.Component;

import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Implementation of SMC API {@link com.renlerex.smc.api.model.Group}.
 */
public class GroupImpl implements com.renlerex.smc.api.model.Group
{
    private final SGroup coreGroup;

    GroupImpl(SGroup coreGroup)
    {
        this.coreGroup = coreGroup;
    }

    public String getName()
    {
        return coreGroup.getGroupName();
    }

    public Set<Component> getGroupedComponents()
    {
        // Takes every SEntity related through Groups, drops those that are SGroups, and casts the
        // rest to Component. The cast throws ClassCastException for any related non-group entity
        // that does not implement Component. Collecting into a Set removes duplicates.
        return coreGroup.getRelated(Groups.class, true, SEntity.class).stream()
            .filter(object -> !(object instanceof SGroup))
            .map(Component.class::cast)
            .collect(Collectors.toSet());
    }

    public Set<com.renlerex.smc.api.model.Group> getSubGroups()
    {
        Set<SGroup> groups = coreGroup.getRelated(Groups.class, true, SGroup.class);
        // Each subgroup is wrapped according to its exact core class.
        return GroupUtils.getApiGroupsFromCoreGroups(groups);
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof GroupImpl))
        {
            return false;
        }
        GroupImpl that = (GroupImpl) other;
        // Two wrappers are equal when they wrap equal core groups, so separately created wrappers
        // of one SGroup match in sets. hashCode below uses the same field.
        return this.coreGroup.equals(that.coreGroup);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(coreGroup);
    }

    protected SGroup getCoreGroup()
    {
        return coreGroup;
    }
}
