/*
 * Wraps one entity for a mobile export and collects, at construction, the parts an InfoMode
 * requests: geometry, info values (quantities, location, identification) with their measure kinds,
 * and property sets; relations to other indexed entities are gathered in every mode. Each entity
 * takes the running EntityInfoIndices of the entities built before it, and advances each counter
 * by one only when its own section is non-empty. getDTO can then point to its infos, property sets
 * and relations by position, using -1 for an empty section. Related entities absent from the
 * entity index map at construction are left out, and measure kinds go into a shared
 * MbEntityInfoMeasures.
 */
package com.renlerex.mobile.exporter.entities;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.mobile.exporter.psets.MbPropertySet;
import com.renlerex.mobile.exporter.smcm.IndexBiMap;
import com.renlerex.mobile.exporter.smcm.TypeMapping;
import com.renlerex.sae.database.HasDatabaseProperties;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SHasGeometry;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.componentviewerplugin.ui.HeadlessComponentViewFactory;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.schema.KnownTypes;
import com.renlerex.smc.api.model.PropertyType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MbEntity
{
    private static final Logger logger = LoggerFactory.getLogger(MbEntity.class);
    /**
     * Types skipped in the info map. Storey, building, site, project and federated floor are
     * exported instead as entity indices in getDTO.
     */
    private static final Set<IdentificationType> excludedIdentificationTypes = Set.of(
            IdentificationType.STOREY,
            IdentificationType.BUILDING,
            IdentificationType.SITE,
            IdentificationType.PROJECT,
            IdentificationType.MODEL,
            IdentificationType.MODEL_CATEGORIES,
            IdentificationType.GUID,
            IdentificationType.APPLICATION,
            IdentificationType.IFC_ENTITY,
            IdentificationType.IFC_SCHEMA,
            IdentificationType.FEDERATED_FLOOR,
            IdentificationType.ZONE);
    
    private final SEntity entity;
    /**
     * Counters after this entity, to be handed to the next MbEntity.
     */
    private final EntityInfoIndices indices;
    
    /**
     * Infos, property sets and relations stay null when not collected; getDTO and updateIndices
     * treat null and empty alike.
     */
    private Map<String, JsonNode> infos;
    private List<MbPropertySet> propertySets;
    private Map<String, List<Integer>> relations;
    
    /**
     * Set only when geometry is requested, valid and not deleted; it also decides whether getDTO
     * exports a bounding box.
     */
    private GEntity geometry;
    private final InfoMode infoMode;
    private final TypeMapping typeMapping;
    private final boolean visible;
    
    
    public MbEntity(SEntity entity,
                    EntityInfoIndices previousIndices,
                    TypeMapping typeMapping,
                    IndexBiMap<SEntity> entityIndexBiMap,
                    InfoMode modes,
                    MbEntityInfoMeasures infosMeasures,
                    boolean visible)
    {
        this.visible = visible;
        this.entity = entity;
        this.infoMode = modes;
        this.typeMapping = typeMapping;
        
        // A geometry failure is logged and leaves geometry null, so the entity is exported without
        // a bounding box.
        try {
            GEntity geometry = entity.getGeometry();
            if (geometry != null && modes.isGeometryIncluded() && geometry.isValid() && !geometry.isDeleted()) {
                this.geometry = geometry;
            }
        } catch (Exception ex) {
            logger.warn("Failed to get geometry for entity " + entity.getGUID(), ex);
        }
        
        // Indices are computed last because they depend on which sections turned out non-empty.
        EntityInfoIndices indices;
        try {
            if (modes.needsMeasures()) {
                this.collectInfos(infosMeasures);
            }
            
            if (modes.isPropertySetsIncluded()) {
                this.collectPropertySets();
            }
            
            // Runs in every mode, unlike infos and property sets.
            this.collectRelations(entityIndexBiMap);
            
            indices = this.updateIndices(previousIndices);
        } catch (Exception ex) {
            logger.warn("Failed to compute information for entity " + entity.getGUID(), ex);
            // The counters advance only for the sections collected before the failure, so the
            // following entities keep their own positions.
            indices = this.updateIndices(previousIndices);
        }
        
        this.indices = indices;
    }
    
    public GEntity getGeometry()
    {
        return this.geometry;
    }
    
    public boolean hasGeometry()
    {
        return this.geometry != null;
    }
    
    public Map<String, JsonNode> getInfos()
    {
        return infos;
    }
    
    public List<MbPropertySet> getPSets()
    {
        return propertySets;
    }
    
    public Map<String, List<Integer>> getRelations()
    {
        return relations;
    }
    
    /**
     * Keeps only PropertySet extensions, in iterator order. An entity without them gets an empty
     * list, which counts as having no property sets.
     */
    private void collectPropertySets()
    {
        Iterator<?> it = this.entity.getExtensionProperties();
        List<MbPropertySet> previousPSets = new ArrayList<>();
        while (it.hasNext()) {
            Object extension = it.next();
            if (extension instanceof PropertySet propertySet) {
                previousPSets.add(new MbPropertySet(propertySet));
            }
        }
        this.propertySets = previousPSets;
    }
    
    /**
     * Length is checked before area; the empty result means no measure kind is recorded.
     */
    private String measureKind(IdentificationType type)
    {
        if (type.isLength()) {
            return "LENGTH";
        } else if (type.isArea()) {
            return "AREA";
        }
        return "";
    }
    
    /**
     * Null values add nothing. The key is the prefix plus the name key with "IdentificationType."
     * removed, so a key "IdentificationType.Area" under prefix "Identification." becomes
     * "Identification.Area".
     */
    private void putIdentificationValue(String prefix,
                                        IdentificationType type,
                                        Entity entity,
                                        Map<String, JsonNode> infoMap,
                                        MbEntityInfoMeasures measures)
    {
        Object value = type.getValue(entity);
        if (value == null) {
            return;
        }
        String name = prefix + type.getNameKey().replace("IdentificationType.", "");
        if (value instanceof Boolean booleanValue) {
            infoMap.put(name, JsonNodeFactory.instance.booleanNode(booleanValue));
        } else if (value instanceof Number numberValue) {
            // Length values pass through Converter.MM_TO_M before the integer or decimal node type
            // is chosen.
            if (type.isLength()) {
                numberValue = Converter.MM_TO_M.convert(numberValue.doubleValue());
            }
            if (type.isInteger()) {
                infoMap.put(name, JsonNodeFactory.instance.numberNode(numberValue.longValue()));
            } else {
                infoMap.put(name, JsonNodeFactory.instance.numberNode(numberValue.doubleValue()));
            }
            String kind = measureKind(type);
            if (!kind.isEmpty()) {
                measures.addMeasure(name, kind);
            }
        } else {
            // Non-boolean, non-numeric values are stored using the type's own string form rather
            // than the raw object.
            String stringValue = type.getStringValue(entity);
            infoMap.put(name, JsonNodeFactory.instance.textNode(stringValue));
        }
    }
    
    /**
     * Fills a fresh map in three sections with distinct prefixes ("Quantities.", "Location.",
     * "Identification."), so keys from different sections cannot collide. The map is stored even
     * when it ends up empty.
     */
    private void collectInfos(MbEntityInfoMeasures measures)
    {
        Map<String, JsonNode> infoMap = new HashMap<>();
        
        if (infoMode.isQuantitiesIncluded()) {
            HeadlessComponentViewFactory componentViewFactory = new HeadlessComponentViewFactory();
            for (Property<?> property : componentViewFactory.getQuantityProperties(entity)) {
                try {
                    // Each property is tried on its own, so one failing quantity is logged and the
                    // rest are still exported.
                    putQuantity(infoMap, property, measures);
                } catch (Exception ex) {
                    logger.warn("Failed to get quantities for entity " + entity.getGUID(), ex);
                }
            }
        }
        
        if (infoMode.isLocationIncluded()) {
            putIdentificationInfos(
                    IdentificationType.getLocationTypes(entity),
                    "Location.",
                    infoMap,
                    measures,
                    "Failed to get location for entity ");
        }
        
        if (infoMode.isIdentificationIncluded()) {
            putIdentificationInfos(
                    IdentificationType.getTypes(entity),
                    "Identification.",
                    infoMap,
                    measures,
                    "Failed to get identification for entity ");
        }
        
        this.infos = infoMap;
    }
    
    /**
     * Skips excluded types and logs each failure with the given message plus the GUID, then
     * continues with the next type.
     */
    private void putIdentificationInfos(IdentificationType[] types,
                                        String prefix,
                                        Map<String, JsonNode> infoMap,
                                        MbEntityInfoMeasures measures,
                                        String errorMessage)
    {
        for (IdentificationType identificationType : types) {
            if (!excludedIdentificationTypes.contains(identificationType)) {
                try {
                    putIdentificationValue(prefix, identificationType, entity, infoMap, measures);
                } catch (Exception ex) {
                    logger.warn(errorMessage + entity.getGUID(), ex);
                }
            }
        }
    }
    
    /**
     * Null or UNKNOWN types give the empty string, meaning no measure entry; otherwise the enum
     * constant name, such as LENGTH, is used.
     */
    private static String propertyTypeName(Property<?> property)
    {
        if (property.getPropertyType() == null || property.getPropertyType() == PropertyType.UNKNOWN) {
            return "";
        }
        return property.getPropertyType().name();
    }
    
    private static void putQuantity(Map<String, JsonNode> infoMap,
                                    Property<?> property,
                                    MbEntityInfoMeasures measures)
    {
        Object value = property.getValue();
        if (value == null) {
            return;
        }
        String name = "Quantities." + property.getName();
        if (value instanceof Number numberValue) {
            if (property.getPropertyType() == PropertyType.LENGTH) {
                numberValue = Converter.MM_TO_M.convert(numberValue.doubleValue());
            }
            // Double and Float keep decimals, and any other Number is stored through longValue.
            if (numberValue instanceof Double || numberValue instanceof Float) {
                infoMap.put(name, JsonNodeFactory.instance.numberNode(numberValue.doubleValue()));
            } else {
                infoMap.put(name, JsonNodeFactory.instance.numberNode(numberValue.longValue()));
            }
            String kind = propertyTypeName(property);
            if (!kind.isEmpty()) {
                measures.addMeasure(name, kind);
            }
        } else {
            // Requires a non-null property type; if it is null, the resulting exception is caught
            // and logged per property in collectInfos.
            String stringValue = property.getPropertyType().getFormat().format(value);
            infoMap.put(name, JsonNodeFactory.instance.textNode(stringValue));
        }
    }
    
    /**
     * The counters including this entity, which the caller passes on as previousIndices for the
     * next entity.
     */
    public EntityInfoIndices getUpdatedInfoIndices()
    {
        return this.indices;
    }
    
    /**
     * The bounding box is exported only when geometry was kept, as [x, y, z] lists for the upper
     * and lower bounds. Every section or link that is missing is exported as -1. modelsListIndex
     * comes from the caller and is separate from the model's position in modelIndexBiMap.
     */
    public MbEntityDTO getDTO(IndexBiMap<SEntity> entityIndexBiMap,
                              IndexBiMap<SModel> modelIndexBiMap,
                              int modelsListIndex)
    {
        AABB3d boundingBox = this.geometry != null ? this.entity.getBoundingBox() : null;
        
        return new MbEntityDTO(this.entity.getGUID(),
                               this.entity.getName(),
                               this.typeMapping.getTypeIndex(this.entity.getClass()),
                               modelsListIndex,
                               this.visible,
                               this.infos == null || this.infos.isEmpty() ?
                                   -1 :
                                   this.indices.getInfos(),
                               this.propertySets == null || this.propertySets.isEmpty() ?
                                   -1 :
                                   this.indices.getPsets(),
                               identificationIndex(entityIndexBiMap, IdentificationType.STOREY),
                               federatedFloorIndex(entityIndexBiMap),
                               identificationIndex(entityIndexBiMap, IdentificationType.BUILDING),
                               identificationIndex(entityIndexBiMap, IdentificationType.SITE),
                               identificationIndex(entityIndexBiMap, IdentificationType.PROJECT),
                               this.entity.getRelated(Groups.class, false, SGroup.class).stream().map(entityIndexBiMap::getIndexOf).toList(),
                               modelIndexBiMap.getIndexOf((SModel) this.entity.getParentModel()),
                               boundingBox != null ? List.of(boundingBox.getUpperBound().getX(), boundingBox.getUpperBound().getY(), boundingBox.getUpperBound().getZ()) : null,
                               boundingBox != null ? List.of(boundingBox.getLowerBound().getX(), boundingBox.getLowerBound().getY(), boundingBox.getLowerBound().getZ()) : null,
                               this.relations == null || this.relations.isEmpty() ?
                                   -1 :
                                   this.indices.getRelations());
    }
    
    private void collectRelations(IndexBiMap<SEntity> indices)
    {
        this.relations = new HashMap<>();
        Collection<Relation> entityRelations = new ArrayList<>();
        this.entity.getRelations(entityRelations);
        
        for (Relation relation : entityRelations) {
            // Geometry relations are skipped, and only relations whose parent is this very entity
            // (identity comparison) are kept, so each relation is exported from its parent's side.
            if (relation == null || relation instanceof SHasGeometry) continue;
            if (relation.getParent() != this.entity) continue;
            Collection<Entity> items = new ArrayList<>();
            relation.getItems(items);
            // Keeps only SEntity items found in the index map (index >= 0); a relation with no
            // such items is dropped below.
            List<Integer> itemIds = items.stream().filter(SEntity.class::isInstance).map(SEntity.class::cast).map(indices::getIndexOf).filter(i -> i >= 0).toList();
            if (itemIds.isEmpty()) continue;
            String typeName = relation instanceof HasDatabaseProperties ? ((HasDatabaseProperties) relation).getRelationName() : KnownTypes.getTypeFromClass(relation.getClass());
            // Relations that share a type name merge into one list, and duplicate indices are
            // kept.
            this.relations.computeIfAbsent(typeName, k -> new ArrayList<>()).addAll(itemIds);
        }
    }
    
    /**
     * Uses only the first related storey. If that storey is this entity the result is -1, even
     * when other storeys follow.
     */
    private int federatedFloorIndex(IndexBiMap<SEntity> entityIndexBiMap)
    {
        return this.entity.getRelated(UserDefinedRelations.FederatedFloors, false).stream()
                .filter(SBuildingStorey.class::isInstance).map(SBuildingStorey.class::cast)
                .findFirst().filter(storey -> storey != this.entity).map(entityIndexBiMap::getIndexOf).orElse(-1);
    }
    
    private int identificationIndex(IndexBiMap<SEntity> entityIndexBiMap,
                                    IdentificationType type)
    {
        // The identification value for these types is cast to SEntity. A missing value or a
        // self-reference gives -1.
        SEntity identificationEntity = (SEntity) type.getValue(this.entity);
        if (identificationEntity != null && identificationEntity != this.entity) {
            int result = entityIndexBiMap.getIndexOf(identificationEntity);
            return result;
        }
        return -1;
    }
    
    /**
     * Returns a new object and leaves the input unchanged. For example, previous (infos 4, psets
     * -1, relations 2) with non-empty infos and relations but no property sets gives (5, -1, 3).
     */
    private EntityInfoIndices updateIndices(EntityInfoIndices indices)
    {
        int psets = indices.getPsets();
        int infos = indices.getInfos();
        int relations = indices.getRelations();
        
        if (this.propertySets != null && !this.propertySets.isEmpty()) {
            psets += 1;
        }
        
        if (this.infos != null && !this.infos.isEmpty()) {
            infos += 1;
        }
        
        if (this.relations != null && !this.relations.isEmpty()) {
            relations += 1;
        }
        
        return new EntityInfoIndices(infos, psets, relations);
    }
    
    public static class EntityInfoIndices
    {
        private int infos;
        private int psets;
        private int relations;
        
        /**
         * Starting every counter at -1 makes the first non-empty section of each kind land at
         * index 0.
         */
        public EntityInfoIndices()
        {
            this.infos = -1;
            this.psets = -1;
            this.relations = -1;
        }
        
        public EntityInfoIndices(int infos, int psets, int relations)
        {
            this.infos = infos;
            this.psets = psets;
            this.relations = relations;
        }
        
        public int getInfos()
        {
            return this.infos;
        }
        
        public int getPsets()
        {
            return this.psets;
        }
        
        public int getRelations()
        {
            return relations;
        }
    }
    
    /**
     * Flag set describing what each MbEntity collects; create() starts with every flag off. Each
     * with method returns a new InfoMode with one more flag on and leaves the receiver unchanged,
     * so calls chain as InfoMode.create().withPsets().withGeometry().
     */
    public static class InfoMode
    {
        private boolean includePropertySets = false;
        private boolean includeIdentification = false;
        private boolean includeLocation = false;
        private boolean includeQuantities = false;
        private boolean includeGeometry = false;
        
        private InfoMode()
        {
        }
        
        private InfoMode(boolean includePropertySets,
                         boolean includeIdentification,
                         boolean includeLocation,
                         boolean includeQuantities,
                         boolean includeGeometry)
        {
            this.includePropertySets = includePropertySets;
            this.includeIdentification = includeIdentification;
            this.includeLocation = includeLocation;
            this.includeQuantities = includeQuantities;
            this.includeGeometry = includeGeometry;
        }
        
        /**
         * Property sets and geometry alone do not trigger collectInfos, so infos then stays null
         * and is exported as -1.
         */
        private boolean needsMeasures()
        {
            return this.isIdentificationIncluded()
                || this.isLocationIncluded()
                || this.isQuantitiesIncluded();
        }
        
        private boolean isIdentificationIncluded()
        {
            return this.includeIdentification;
        }
        
        private boolean isQuantitiesIncluded()
        {
            return this.includeQuantities;
        }
        
        private boolean isLocationIncluded()
        {
            return this.includeLocation;
        }
        
        private boolean isPropertySetsIncluded()
        {
            return this.includePropertySets;
        }
        
        private boolean isGeometryIncluded()
        {
            return this.includeGeometry;
        }
        
        public static InfoMode create()
        {
            return new InfoMode();
        }
        
        public InfoMode withPsets()
        {
            return new InfoMode(true,
                                this.includeIdentification,
                                this.includeLocation,
                                this.includeQuantities,
                                this.includeGeometry);
        }
        
        public InfoMode withIdentification()
        {
            return new InfoMode(this.includePropertySets,
                                true,
                                this.includeLocation,
                                this.includeQuantities,
                                this.includeGeometry);
        }
        
        public InfoMode withLocation()
        {
            return new InfoMode(this.includePropertySets,
                                this.includeIdentification,
                                true,
                                this.includeQuantities,
                                this.includeGeometry);
        }
        
        public InfoMode withQuantities()
        {
            return new InfoMode(this.includePropertySets,
                                this.includeIdentification,
                                this.includeLocation,
                                true,
                                this.includeGeometry);
        }
        
        public InfoMode withGeometry()
        {
            return new InfoMode(this.includePropertySets,
                                this.includeIdentification,
                                this.includeLocation,
                                this.includeQuantities,
                                true);
        }
    }
}
