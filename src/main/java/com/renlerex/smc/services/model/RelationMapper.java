/*
 * Singleton enum holding a fixed lookup from API relation types to redox relation classes. The
 * table is built once when the single constant is created, then wrapped as unmodifiable, and
 * getRelationClass only reads it. Callers get a class, or an exception for a type that has no
 * entry.
 */
package com.renlerex.smc.services.model;

import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SConnectedTo;
import com.renlerex.sae.renlerex.SConnects;
import com.renlerex.sae.renlerex.SConnectsPathElements;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SContainsReferenced;
import com.renlerex.sae.renlerex.SCoversElements;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SDefinesByType;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SNests;
import com.renlerex.sae.renlerex.SOccupiesSpaces;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SProvides;
import com.renlerex.sae.renlerex.SRelatesToSpaces;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.buildingservices.SServes;
import com.renlerex.smc.api.model.Relation;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public enum RelationMapper
{
    /**
     * The only constant, so TYPE_TO_CLASS exists exactly once and is built during enum
     * initialization.
     */
    INSTANCE;

    /**
     * Named like a constant, but it is an instance field set in the constructor; it is never
     * reassigned because it is final.
     */
    private final Map<Relation.Type, Class<? extends com.renlerex.sae.redox.Relation>> TYPE_TO_CLASS;

    private RelationMapper()
    {
        TYPE_TO_CLASS = createTypeToClassMap();
    }

    private Map<Relation.Type, Class<? extends com.renlerex.sae.redox.Relation>> createTypeToClassMap()
    {
        // EnumMap keeps keys in the enum's declaration order, and the map is wrapped as
        // unmodifiable on return, so no entries can be added after construction.
        Map<Relation.Type, Class<? extends com.renlerex.sae.redox.Relation>> map = new EnumMap<>(Relation.Type.class);
        // Only GROUPS maps to a class from the redox package; the other entries map to classes
        // from the renlerex packages, and SERVES comes from the building-services subpackage.
        map.put(Relation.Type.GROUPS, Groups.class);
        map.put(Relation.Type.SERVES, SServes.class);
        map.put(Relation.Type.BOUNDED_BY, SBoundedBy.class);
        map.put(Relation.Type.CONNECTED_TO, SConnectedTo.class);
        map.put(Relation.Type.CONNECTS, SConnects.class);
        map.put(Relation.Type.CONNECTS_PATH_ELEMENTS, SConnectsPathElements.class);
        map.put(Relation.Type.CONTAINS, SContains.class);
        map.put(Relation.Type.CONTAINS_REFERENCED, SContainsReferenced.class);
        map.put(Relation.Type.COVERS_ELEMENTS, SCoversElements.class);
        map.put(Relation.Type.DECOMPOSES, SDecomposes.class);
        map.put(Relation.Type.DEFINES_BY_TYPE, SDefinesByType.class);
        map.put(Relation.Type.FILLS, SFills.class);
        map.put(Relation.Type.OCCUPIES_SPACES, SOccupiesSpaces.class);
        map.put(Relation.Type.PARTIALLY_VOIDS, SPartiallyVoids.class);
        map.put(Relation.Type.PROVIDES, SProvides.class);
        // The key name and the class name differ here; lookups for NEAREST_SPACES return
        // SRelatesToSpaces exactly as this entry states.
        map.put(Relation.Type.NEAREST_SPACES, SRelatesToSpaces.class);
        map.put(Relation.Type.VOIDS, SVoids.class);
        map.put(Relation.Type.NESTS, SNests.class);
        return Collections.unmodifiableMap(map);
    }

    /**
     * Maps an smc API relation type to the redox relation class.
     *
     * @param relation the API relation type.
     * @return the redox relation class.
     */
    public Class<? extends com.renlerex.sae.redox.Relation> getRelationClass(final Relation.Type relation)
    {
        // Any type without an entry is rejected with IllegalArgumentException instead of returning
        // null. A null type also lands here, because EnumMap.containsKey(null) is false, and the
        // message then reads "null".
        if (!TYPE_TO_CLASS.containsKey(relation))
        {
            throw new IllegalArgumentException("Unsupported relation type: " + relation);
        }
        return TYPE_TO_CLASS.get(relation);
    }
}
