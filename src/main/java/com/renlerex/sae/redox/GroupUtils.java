/*
 * Turns core SGroup instances into SMC API group wrappers, choosing the wrapper from each group's
 * exact runtime class. Only groups, systems and zones produce wrappers; circuits and distribution
 * systems are recognised but skipped.
 */
package com.renlerex.sae.redox;

import com.google.common.collect.Sets;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.SZone;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionCircuit;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionSystem;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class GroupUtils
{
    /**
     * Lookups use the exact runtime class, so a subclass that is not listed here is rejected by
     * typeOf.
     */
    private static final Map<Class<? extends SEntity>, GroupType> typeByClass = createTypeByClass();

    private GroupUtils()
    {
    }

    private static Map<Class<? extends SEntity>, GroupType> createTypeByClass()
    {
        Map<Class<? extends SEntity>, GroupType> map = new HashMap<>();
        map.put(SDistributionCircuit.class, GroupType.DISTRIBUTION_CIRCUIT);
        map.put(SDistributionSystem.class, GroupType.DISTRIBUTION_SYSTEM);
        map.put(SGroup.class, GroupType.GROUP);
        map.put(SSystem.class, GroupType.SYSTEM);
        map.put(SZone.class, GroupType.ZONE);
        return Collections.unmodifiableMap(map);
    }

    /**
     * Throws IllegalArgumentException for any unmapped class, which stops the conversion of the
     * whole set in getApiGroupsFromCoreGroups.
     */
    private static GroupType typeOf(Class<? extends SEntity> clazz)
    {
        GroupType type = typeByClass.get(clazz);

        if (type == null)
        {
            throw new IllegalArgumentException("Unsupported group: " + clazz);
        }

        return type;
    }

    public static Set<com.renlerex.smc.api.model.Group> getApiGroupsFromCoreGroups(Set<SGroup> groups)
    {
        // Both null and empty input give the immutable empty set, so callers must not add to the
        // result.
        if (groups == null || groups.isEmpty())
        {
            return Collections.emptySet();
        }

        Set<com.renlerex.smc.api.model.Group> apiGroups = Sets.newHashSetWithExpectedSize(groups.size());

        groups.forEach(group -> {
            switch (typeOf(group.getClass()))
            {
                case GROUP:
                    apiGroups.add(new GroupImpl(group));
                    break;
                case SYSTEM:
                    apiGroups.add(new FunctionalSystemImpl((SSystem) group));
                    break;
                case ZONE:
                    apiGroups.add(new ZoneImpl((SZone) group));
                    break;
                // DISTRIBUTION_CIRCUIT and DISTRIBUTION_SYSTEM reach this branch and add nothing.
                // For example, a set of one SGroup and one SDistributionCircuit yields a single
                // GroupImpl.
                default:
                    break;
            }
        });

        return apiGroups;
    }
}
