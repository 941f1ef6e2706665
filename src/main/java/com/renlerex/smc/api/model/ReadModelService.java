package com.renlerex.smc.api.model;

import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.smc.api.filter.EntityFilter;
import com.renlerex.smc.api.filter.FilterField;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * A service interface for reading the model information.
 */
public interface ReadModelService {

    /**
     * Get the entity type of an entity.
     *
     * @param entity The entity.
     * @return The type of the entity.
     */
    EntityType getEntityType(Entity entity);

    /**
     * Get the first entity related to this entity with the given relation type,
     * direction and target entityType, then get the property value with the given
     * field from that entity.
     *
     * @param entity The target entity
     * @param relationType The relation type
     * @param direction The direction of the relation
     * @param entityType The type of the entity that will be the target of the relation
     * @param field The field whose value should be returned
     * @return value of the field on a related type or null if no such relation exists
     *         or value not found from any of the related entities
     */
    Object getPropertyValueRelated(Entity entity,
                                   RelationType relationType,
                                   Direction direction,
                                   EntityType entityType,
                                   Field field);

    /**
     * Will add all corresponding uuids of the entities listed in the {@code entities}
     * collection into the collection {@code uuids}. The collection {@code uuids} is cleared
     * before being filled up.
     *
     * @param entities the collection of entities whose corresponding uuids should
     *                 be added into the collection {@code uuids}
     * @param uuids the list of uuids where the computed uuids are added to
     */
    void getUuids(Collection<Entity> entities, Collection<UUID> uuids);
    
    /**
     * Returns an array of UUIDs of an entity collection.
     *
     * @param entities the entity collection to be converted into UUIDs.
     * @return an array of UUIDs.
     */
    UUID[] getUuidArray(Collection<Entity> entities);

    /**
     * Gets the GUID (i.e. IFCGloballyUniqueID) of the entity.
     *
     * @param entity
     *            the iterated entity
     * @return guid of the entity
     */
    String getGuid(Entity entity);

    /**
     * Get the entity types that inherit from a parent entity type.
     *
     * @param parentType
     *            parent type
     * @return derived entity types
     */
    EntityType[] getAllDerivedEntityTypes(EntityType parentType);

    /**
     * Returns the list of {@link EntityType}s that have an entity in the active model.
     *
     * @param parentType the entity type whose derived entity types should be included.
     * @return the list of {@link EntityType}s that have an entity in the active model.
     */
    List<EntityType> getAllEntityTypesInModel(EntityType parentType);

    /**
     * Gets the transformation matrix from a local coordinate system to the global coordinate system.
     * The transformation matrix involves setPlacement types of the simulated entities,
     * as well as the IfcSiteElevation (which in some cases gives the setPlacement the entity
     * a certain zshift). The value is uncached and is computed within the method call.
     *
     * @param entity
     *            the entity whose transformation matrix we want to compute
     * @return the transformation matrix
     */
    Matrix4d getGlobalTransformation(Entity entity);

    /**
     * Finds recursively through relationType-relations entities accepted by the filter.
     * Found entities are added to the collection 'found'.
     *
     * @param startEntity entity for search
     * @param relationType relation type to be recursed through
     * @param direction relation direction to be recursed through
     * @param filter filter for filtering found entities
     * @param maxRecursionLevel recursion level depth for finding entities. Any negative value results in infinite
     * recursion depth
     * @param found collection to which matches are added
     */
    void findRelatedRecursively(Entity startEntity, RelationType relationType,
            Direction direction, EntityFilter filter, int maxRecursionLevel, Collection<Entity> found);

    /**
     * Finds all the entities within a model matching the type of the given filter.
     *
     * @param modelId the id of the model for which the entities should be fetched.
     * @param filter the filter for which one need to provide a derived entity.
     * @return a collection of entities of type the given filter, in the model of the given ID.
     */
    Collection<Entity> getAllEntitiesInModel(UUID modelId, EntityFilter filter);

    /**
     * This method fills up the collection {@code result} with all entities that have a corresponding 
     * UUID in the collection {@code uuids}. In particular, any previous content the collection
     * {@code result} contained is cleared, and an entity is added for each matching UUID.
     *
     * @param uuids the collection of uuids for which the entities should be retrieved.
     * @param result the list where the computed entities are added to.
     */
    void getEntitiesForUuids(Collection<UUID> uuids, Collection<Entity> result);

    /**
     * Gets the UUIDs of the entities included in a collection.
     *
     * @param entities        the list of entities whose uuids should be retrieved.
     * @return the UUIDs of all given entities as a list. All listed entities that are
     * not in a model are ignored.
     */
    List<UUID> getUuids(List<Entity> entities);

    /**
     * Gets an IFC entity represented by an SMC entity UUID. Only the entities directly in a model can be
     * requested with this method. Entities in a snapshot model, are useless since they are copies of the
     * original entities.
     *
     * @param uuid the uuid of an existing entity.
     * @return the entity when it is found in an active model, {@code null} otherwise.
     */
    Entity getModelEntity(UUID uuid);

    /**
     * Gets the entities of a special entity type. The method
     * {@code getEntities(EntityType.BUILDING_ELEMENT)} will return all the
     * entities that are building elements. As expected
     * {@code getEntities(EntityType.ENTITY)} will return all entities, meaning
     * also entities that are not building elements.
     *
     * @param specifiedEntityTypes the list of requested entity types. If a given
     *            type does not exist, the entities of this are ignored.
     * @return list of all entities from the specified entity type in the
     *         current model. The order of element may depends on the order of
     *         the entities in the different models, but is guarantee to be the
     *         same in different call.
     */
    List<Entity> getEntities(EntityType... specifiedEntityTypes);

    /**
     * Gets the entities related to a certain entity.
     *
     * @param entity the entity whose related entities should be found.
     * @param relationType the type of relation.
     * @param direction the direction of the relation.
     * @param requestedTypes the entity types of the related entities.
     * @return list of related entities.
     */
    List<Entity> getRelatedEntities(Entity entity, RelationType relationType, Direction direction, EntityType... requestedTypes);

    /**
     * Gets the discipline of the given entity. Discipline is mapped through mapping of the
     * conditions on the value of the 'IfcClassification'.
     * The value is uncached and is computed within the method call.
     * Note: may return null.
     *
     * @param entity the entity whose discipline is to be returned.
     * @return the discipline of the given entity, or {@code null} if no discipline is set for the entity.
     */
    Discipline getDiscipline(Entity entity);

    /**
     * Gets the closest ancestor of a certain entity type from a related entity
     * by {@code Contains} relations.
     *
     * @param entity the entity from which the containers are fetched recursively.
     * @return closest ancestor by Contains-relation or {@code null}.
     */
    Entity getContainer(Entity entity);

    /**
     * Gets the parent of the entity.
     *
     * @param entity the entity whose parent should be fetched.
     * @return the parent of the entity, or null if the entity doesn't have a parent.
     */
    Entity getParent(Entity entity);

    /**
     * Gets a location entity of the entity.
     *
     * @param entity the entity whose location entity should be fetched.
     * @return location entity.
     */
    Entity getLocationEntity(Entity entity);

    /**
     * Returns the quantity entity of the entity.
     *
     * @param entity the entity whose quantity entity should be fetched.
     * @return quantity entity.
     */
    Entity getQuantityEntity(Entity entity);

    /**
     * Returns the IFC (Industry Foundation Classes) entity of the entity.
     *
     * @param entity the entity whose IFC entity should be fetched.
     * @return IFC entity.
     */
    Entity getIfcEntity(Entity entity);

    /**
     * Returns the location value of the entity.
     *
     * @param entity the entity generating the location.
     * @param field the field from the location entity describing a location property of the entity.
     * @return the value of the given extended property field.
     */
    Object getLocationValue(Entity entity, Field field);

    /**
     * Returns the quantity value of the entity.
     *
     * @param entity the entity generating the quantity.
     * @param field the field from the quantity entity describing a quantity property of the entity.
     * @return the value of the given extended property field.
     */
    Object getQuantityValue(Entity entity, Field field);

    /**
     * Returns the IFC value of the entity.
     *
     * @param entity the entity with the IFC object.
     * @param field the field from the IFC entity describing a relation or an attribute.
     * @return the value of the given field.
     */
    Object getIfcValue(Entity entity, Field field);

    /**
     * Gets the value of a property within a property set.
     *
     * @param entity the initial entity describing the entity.
     * @param psetName the name of the property set.
     * @param propertyName the name of the property.
     * @return the value of the property within a property set.
     */
    Object getPsetPropertyValue(Entity entity, String psetName, String propertyName);

    /**
     * Gets the closest storey of a certain entity.
     *
     * @param entity the entity whose closest storey should be found.
     * @return that closest storey and null if there is no such.
     */
    Entity getNearestStorey(Entity entity);

    /**
     * Gets the linked Storey object for an IfcBuildingStorey represented by a certain entity.
     * Expected result is either an entity of type {@code EntityType.IfcBuildingStorey},
     * {@code null}.
     *
     * @param entity the entity of an IfcBuildingStorey.
     * @return the linked Storey object corresponding to the IfcBuildingStorey of the entity.
     */
    Entity getStoreyObject(Entity entity);

    /**
     * Gets the nearest adjacent Space, that can be either enclosing or
     * intersecting the axis aligned bounding box of the
     * given entity. If an entity is exactly in between two Spaces, preference is given to enclosing Space.
     *
     * @param entity the entity for which the closest Space is to be returned.
     * @return a Space object describing the nearest Space around the given entity.
     * This can be either Space where the center of the bounding box is located
     * inside the filtered or one of the closest Spaces found for the entity.
     * Null is returned if no Space object is around the given entity, or if no Space objects exist.
     */
    Entity getNearestSpace(Entity entity);

    /**
     * Gets the Spaces which are enclosing or nearby the given entity in order of closeness.
     * If an entity is exactly in between two Spaces, preference is given to enclosing Space.
     *
     * @param entity the entity to analyze.
     * @return a list of Space objects.
     */
    List<Entity> getNearestSpaces(Entity entity);

    /**
     * Returns the value for the given {@link FilterField} for the given {@link Entity}.
     *
     * @param entity The entity to fetch the value from
     * @param filterField The filter for which a value is wanted
     *
     * @return the value assigned to the filter for the object or null if the value was not set.
     */
    Object getValue(Entity entity, FilterField filterField);

    /**
     * Returns the value for the given {@link PropertyReference} for the given {@link Entity}.
     *
     * @param entity The entity to fetch the value from
     * @param propertyReference The filter for which a value is wanted
     *
     * @return the value assigned to the filter for the object or null if the value was not set.
     */
    Object getPropertyValue(Entity entity, PropertyReference propertyReference);

    
    /**
     * Returns an entity related to the given entity through the given relation type,
     * matched by a field and a value.
     * 
     * @param entity the entity whose related entities are searched.
     * @param relationType the relation type of the related entities.
     * @param field the field used for matching the related entities.
     * @param value the value of the field to match.
     * @return the matching related entity.
     */
    Entity getRelatedPropertyValue(Entity entity, RelationType relationType, Field field, Object value);

}
