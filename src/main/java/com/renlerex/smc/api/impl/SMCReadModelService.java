/*
 * Satisfies the ReadModelService contract without answering any query. Each method that returns a
 * value returns null, and each void method leaves the collection it is given exactly as passed in.
 * No fields exist and no model is consulted, so calls are independent of one another and of call
 * order.
 */
package com.renlerex.smc.api.impl;

import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.smc.api.filter.EntityFilter;
import com.renlerex.smc.api.filter.FilterField;
import com.renlerex.smc.api.model.Direction;
import com.renlerex.smc.api.model.Discipline;
import com.renlerex.smc.api.model.Entity;
import com.renlerex.smc.api.model.EntityType;
import com.renlerex.smc.api.model.Field;
import com.renlerex.smc.api.model.PropertyReference;
import com.renlerex.smc.api.model.ReadModelService;
import com.renlerex.smc.api.model.RelationType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * {@code SMCReadModelService} is the implementation of {@link ReadModelService}.
 */
@ExtensionInterface
public final class SMCReadModelService
    implements ReadModelService
{
    /**
     * Callers get null here for every entity, including null, so they must treat a null entity
     * type as possible.
     */
    @Override
    public EntityType getEntityType(Entity entity)
    {
        return null;
    }

    @Override
    public Entity getRelatedPropertyValue(Entity entity, RelationType relationType,
        Field propertyField, Object propertyValue)
    {
        return null;
    }

    @Override
    public Object getPropertyValueRelated(Entity ownerEntity, RelationType relationType,
        Direction direction, EntityType entityType, Field property)
    {
        return null;
    }

    /**
     * The guids collection is not touched, so a caller that prefills it sees its old contents and
     * an empty one stays empty.
     */
    @Override
    public void getUuids(Collection<Entity> entities, Collection<UUID> guids)
    {
    }

    /**
     * Returns null rather than an empty array, even for an empty entity collection.
     */
    @Override
    public UUID[] getUuidArray(Collection<Entity> entities)
    {
        return null;
    }

    @Override
    public String getGuid(Entity entity)
    {
        return null;
    }

    @Override
    public EntityType[] getAllDerivedEntityTypes(EntityType entityType)
    {
        return null;
    }

    @Override
    public List<EntityType> getAllEntityTypesInModel(EntityType entityType)
    {
        return null;
    }

    @Override
    public Matrix4d getGlobalTransformation(Entity entity)
    {
        return null;
    }

    /**
     * The levelsMax argument has no effect: zero, negative or large limits all leave
     * relatedEntities as passed in.
     */
    @Override
    public void findRelatedRecursively(Entity entity, RelationType relationType,
        Direction direction, EntityFilter filter, int levelsMax,
        Collection<Entity> relatedEntities)
    {
    }

    /**
     * Returns null rather than an empty collection, whatever model UUID and filter are given.
     */
    @Override
    public Collection<Entity> getAllEntitiesInModel(UUID modelUuid, EntityFilter entityFilter)
    {
        return null;
    }

    /**
     * The entities collection is left unchanged, so an entity for each UUID is never added.
     */
    @Override
    public void getEntitiesForUuids(Collection<UUID> uuids, Collection<Entity> entities)
    {
    }

    /**
     * This list overload returns null rather than a list, unlike the collection-filling overload
     * above, which returns nothing.
     */
    @Override
    public List<UUID> getUuids(List<Entity> entities)
    {
        return null;
    }

    @Override
    public Entity getModelEntity(UUID uuid)
    {
        return null;
    }

    /**
     * With zero varargs types, or any set of types, the result is null rather than an empty list.
     */
    @Override
    public List<Entity> getEntities(EntityType... types)
    {
        return null;
    }

    @Override
    public List<Entity> getRelatedEntities(Entity sourceEntity,
                                           RelationType relationType,
                                           Direction direction,
                                           EntityType... targetEntityTypes)
    {
        return null;
    }

    @Override
    public Discipline getDiscipline(Entity entity)
    {
        return null;
    }

    @Override
    public Entity getContainer(Entity entity)
    {
        return null;
    }

    @Override
    public Entity getParent(Entity entity)
    {
        return null;
    }

    @Override
    public Entity getLocationEntity(Entity entity)
    {
        return null;
    }

    @Override
    public Entity getQuantityEntity(Entity entity)
    {
        return null;
    }

    @Override
    public Entity getIfcEntity(Entity entity)
    {
        return null;
    }

    @Override
    public Object getLocationValue(Entity entity, Field parameter)
    {
        return null;
    }

    @Override
    public Object getQuantityValue(Entity entity, Field parameter)
    {
        return null;
    }

    @Override
    public Object getIfcValue(Entity entity, Field parameter)
    {
        return null;
    }

    /**
     * The property set name and parameter name are not read, so any pair gives null.
     */
    @Override
    public Object getPsetPropertyValue(Entity entity, String psetName, String parameterName)
    {
        return null;
    }

    @Override
    public Entity getNearestStorey(Entity entity)
    {
        return null;
    }

    @Override
    public Entity getStoreyObject(Entity storey)
    {
        return null;
    }

    @Override
    public Entity getNearestSpace(Entity entity)
    {
        return null;
    }

    @Override
    public List<Entity> getNearestSpaces(Entity entity)
    {
        return null;
    }

    @Override
    public Object getValue(Entity entity, FilterField filterField)
    {
        return null;
    }

    /**
     * Like getValue above, a property reference of any kind resolves to null.
     */
    @Override
    public Object getPropertyValue(Entity entity, PropertyReference reference)
    {
        return null;
    }
}
