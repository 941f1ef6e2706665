package com.renlerex.sae.renlerex;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.pointcloud.e57.model.PointCloudChunk;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.BoundingBox;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.annotation.Annotation;
import com.renlerex.sae.redox.DecomposedEntityTriangleIterator;
import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.FunctionalSystemImpl;
import com.renlerex.sae.redox.GroupUtils;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.redox.TimeConsumingCalculator;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBeamType;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SBuildingType;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SColumnType;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SCoveringType;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SDoorType;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SFurnitureType;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.SLightFixtureType;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SObjectType;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SOpeningType;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SRailingType;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SRoofType;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSlabType;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceType;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SStairType;
import com.renlerex.sae.renlerex.construction.STransportElement;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWallType;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.SWindowType;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SLightFixture;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.sae.renlerex.construction.res.ConstructionRes;
import com.renlerex.sae.renlerex.construction.structure.SMember;
import com.renlerex.sae.renlerex.construction.structure.SPlate;
import com.renlerex.sae.renlerex.res.Res;
import com.renlerex.sae.renlerex.schedule.SWorkTask;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.material.MaterialSchema;
import com.renlerex.saf.plugins.pdfplugin.PdfUtils;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudUtils;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IIntegerCalculator;
import com.renlerex.sai.pmi.IObjectCalculator;
import com.renlerex.smc.api.ifc.IfcEntityType;
import com.renlerex.smc.api.model.FunctionalSystem;
import com.renlerex.smc.api.model.Group;
import com.renlerex.smc.api.model.internal.ProfileFactory;
import com.renlerex.smc.api.model.profile.Profile;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class describing base properties of all Entity objects of SAE.
 */
@ExtensionInterface
public class SEntity extends Entity {
    protected static class MaterialCalculator implements TimeConsumingCalculator,
            IObjectCalculator<MaterialInfo> {

        protected @Nullable MaterialInfo getMaterialInfoFromIFC(SEntity entity, GEntity geometry) {
            MaterialInfo importedMaterialInfo = null;
            // Imported IFC material is used only when the parent model is an SModel with
            // isUseIfcColors enabled. Otherwise null is returned, so the schema material is used.
            if (entity.getParentModel() instanceof SModel) {
                SModel model = (SModel) entity.getParentModel();
                if (model.isUseIfcColors()) {
                    importedMaterialInfo = geometry.getImportedMaterialInfo();
                }
            }
            return importedMaterialInfo;
        }

        private MaterialInfo getSchemaMaterial(SEntity entity) {
            Model model = entity.getParentModel();
            MaterialInfo mi = null;
            if (model instanceof SModel) {
                SModel sm = (SModel) model;
                MaterialSchema materialSchema = sm.getMaterialSchema();
                mi = materialSchema.getMaterial(entity);
                // Identity comparison with the DEFAULT_MATERIAL constant. When the schema has no
                // specific material, the first decomposing parent's schema material is tried once,
                // not further up the chain.
                if (mi == MaterialInfo.DEFAULT_MATERIAL) {
                    // Try the material of the first parent entity instead
                    SortedSet<SEntity> parents =
                            entity.getRelated(SDecomposes.class, false, SEntity.class, 1);
                    if (!parents.isEmpty()) {
                        mi = materialSchema.getMaterial(parents.first());
                    }
                }
            }
            // Null when the parent model is not an SModel.
            return mi;
        }

        /**
         * Tries to get the material from a classification, this entity itself
         * or the first parent. Returns the first suitable classification.
         */
        private static MaterialInfo getClassificationMaterial(Classification classification,
                SEntity entity) {
            // Try classfication of entity
            String colorClassification = classification.getClassification(entity);
            // The entity's own classification wins. Parents are then tried in the sorted set's
            // order, and the first parent that has a classification decides.
            if (colorClassification != null) {
                return classification.getMaterialInfo(colorClassification);
            }

            // Try classification of parent
            @SuppressWarnings("unchecked")
            SortedSet<SEntity> sDecomposes = entity.getRelated(SDecomposes.class, false,
                    SEntity.class);
            for (SEntity parentEntity : sDecomposes) {
                colorClassification = classification.getClassification(parentEntity);
                if (colorClassification != null) {
                    return classification.getMaterialInfo(colorClassification);
                }
            }
            return null;
        }

        private @Nullable MaterialInfo getColorClassificationMaterial(SEntity entity) {
            if (!(entity.getParentModel() instanceof SModel)) {
                return null;
            }
            SModel sm = (SModel) entity.getParentModel();

            Optional<Classification> currentClassificationOptional = sm.getProxies()
                    .getClassificationProxy().getCurrentColorClassification();

            if (currentClassificationOptional.isPresent()) {
                return getClassificationMaterial(currentClassificationOptional.get(), entity);
            }
            return null;
        }

        @Override
        public @Nullable MaterialInfo calculateValue(IComponent dependency) {
            // The material property is computed for a geometry. Its owner is found by going up one
            // more level when the geometry's parent is itself a geometry. Anything that does not
            // end at an SEntity gets no material.
            GEntity ge = (GEntity) dependency;
            Item p = ge.getParent();
            if (p instanceof GEntity) {
                p = p.getParent();
            }
            if (!(p instanceof SEntity)) {
                return null;
            }
            SEntity entity = (SEntity) p;

            // Sources are tried in this order and the first non-null wins: current color
            // classification, then imported IFC colors, then the material schema.
            MaterialInfo classificationMaterialInfo = getColorClassificationMaterial(entity);
            if (classificationMaterialInfo != null) {
                return classificationMaterialInfo;
            }

            MaterialInfo importedMaterial = getMaterialInfoFromIFC(entity, ge);
            if (importedMaterial != null) {
                return importedMaterial;
            }

            return getSchemaMaterial(entity);
        }
    }

    /**
     * Changing this value makes previously serialized entities unreadable.
     */
    private static final long serialVersionUID = 9051303109947978016L;

    private static final Logger LOG2 = LoggerFactory.getLogger(SEntity.class);

    private static final ResourceBundle buildingServicesBundle =
            ResourceBundle.getBundle("com.renlerex.sae.renlerex.construction.buildingservices.res.buildingservices");

    private static final ConcurrentHashMap<Class<?>, String> localizedClassNameCache =
            new ConcurrentHashMap<>();

    /**
     * Filled only in the static initializer and only read afterwards.
     */
    private static final Map<Class<? extends SEntity>, Class<? extends SType>> typeClassByEntityClass =
            new HashMap<>();

    /**
     * A concurrent map, because findPsetCommonName adds entries at runtime.
     */
    private static final Map<String, String> psetCommonNameByClassName;

    public void setIfcEntityType(IfcEntityType ifcEntityType) {
        this.ifcEntityType = ifcEntityType;
        // The deprecated ifcType name is kept in step because ifcEntityType is transient.
        // readObject rebuilds the enum from this string.
        this.ifcType = ifcEntityType != null ? ifcEntityType.name() : null;
    }

    @Override
    public Optional<IfcEntityType> getIfcEntityType() {
        return Optional.ofNullable(ifcEntityType);
    }

    @Override
    public Optional<IfcEntityType> getIfcType() {
        // Only the first related type is considered.
        SortedSet<SType> types = getRelated(SType.DEFINES_BY_TYPE_RELATION, false,
                SType.class);
        if (!types.isEmpty()) {
            return types.first().getIfcEntityType();
        }
        return Optional.empty();
    }

    @Override
    public Optional<String> getResolvedPredefinedType() {
        Optional<String> predefinedTypeOpt = getPredefinedType();
        // A USERDEFINED predefined type resolves to the ObjectType value, which may itself be
        // empty.
        if (predefinedTypeOpt.isPresent() && "USERDEFINED".equals(predefinedTypeOpt.get())) {
            return getObjectType();
        }
        return predefinedTypeOpt;
    }

    public final @SuppressFBWarnings("EI_EXPOSE_REP") StringProperty getPredefinedTypeProperty() {
        return predefinedType;
    }

    public void setPredefinedType(String predefinedType) {
        this.predefinedType.setValue(predefinedType);
    }

    /**
     * Provide getter for the type property.
     */
    public final ObjectProperty<SType> getTypeProperty() {
        return type;
    }

    /**
     * Provide getter for the Label name property.
     */
    public final StringProperty getLabelProperty() {
        return label;
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
        // Clearing the JSON makes writeObject serialize the new annotation instead of the old one.
        annotationJson = null;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    /**
     * Sets the point cloud chunks of this entity.
     */
    public void setPointCloudChunks(List<PointCloudChunk> pointCloudChunks) {
        this.pointCloudChunks = pointCloudChunks;
    }

    /**
     * Get different chunks of point cloud used for visualization
     *
     * @return Supplied point cloud chunks, null if not set
     */
    public @Nullable List<PointCloudChunk> getPointCloudChunks() {
        return pointCloudChunks;
    }

    protected void setCalculatorsForGeometry(GEntity geometry) {
        geometry.getMaterialProperty().setObjectCalculator(materialCalculator);
    }

    /**
     * Check if entity is container or not.
     *
     * @return TRUE if entity is container, otherwise false.
     */
    public boolean isContainer() {
        var classifiableClasses = BuildingIndustryDomains.getClassifiableContainerClasses();
        for (Class classifiableClass : classifiableClasses) {
            // Subclasses of a container class also count as containers.
            if (classifiableClass.isAssignableFrom(getClass())) {
                return true;
            }
        }
        return false;
    }

    public static Comparator<Class<?>> getClassNameComparor() {
        return classNameComparator;
    }

    /**
     * Returns the label of this entity, or null if there is no label property.
     */
    public final String getLabel() {
        return label != null ? label.getValue() : null;
    }

    @Override
    public Optional<String> getDescriptionText() {
        String descriptionText = getDescription();
        // An empty description is reported as absent.
        if (descriptionText != null && !descriptionText.isEmpty()) {
            return Optional.of(descriptionText);
        }
        return Optional.empty();
    }

    /**
     * Returns the description of this entity, or an empty string if it has none.
     */
    public String getDescription() {
        return description != null ? description.getStringValue() : "";
    }

    public void setDescription(String description) {
        // The description property is created lazily on first set.
        if (this.description == null) {
            this.description = new StringProperty(this);
        }
        this.description.setStringValue(description);
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return (String) uniqueId;
    }

    @Override
    public String getGUID() {
        return getUniqueId();
    }

    public long getModificationTime() {
        return modificationTimeLong;
    }

    public void setModificationTime(long modificationTimeLong) {
        this.modificationTimeLong = modificationTimeLong;
    }

    private static final IIntegerCalculator indexCalculator = new Entity.IndexCalculator(
            SContains.class, SDecomposes.class);

    private static final IObjectCalculator<MaterialInfo> materialCalculator =
            new MaterialCalculator();

    /**
     * Comparator to compare class names (this is for sorting and grouping the list items).
     */
    private static final Comparator<Class<?>> classNameComparator = new Comparator<Class<?>>() {
        public int compareClassNames(Class<?> o1, Class<?> o2) {
            // Sorts by localized name, so the order depends on the current locale. Classes with
            // the same localized name compare as equal.
            return getLocalizedClassName(o1).compareTo(getLocalizedClassName(o2));
        }

        @Override
        public int compare(Class<?> o1, Class<?> o2) {
            return compareClassNames(o1, o2);
        }
    };

    private static GEntity NO_GEOMETRY = new Extrusion(new GeometryCache());

    /**
     * Corresponds to the concept of GlobalId in industry foundation classes. This is a persistent
     * unique identifier of the entity.
     */
    private Object uniqueId = null;

    protected long modificationTimeLong;

    private ObjectProperty<SType> type = new ObjectProperty<SType>(this);

    /**
     * 3D-placement of Entity to local coordinate system.
     */
    protected CoordinateSystem coordinateSystem = null;

    // The label (name) of the entity
    private StringProperty label = new StringProperty(this);
    private StringProperty description = null;

    // Schedule status values returned by getScheduleStatus
    /** Undefined status. */
    public static final int UNDEFINED = 0;
    /** Construction has not started yet. */
    public static final int NOTSTARTED = 1;
    /** Construction has started, but is not finished and no work task is in progress. */
    public static final int UNFINISHED = 2;
    /** Object is being under construction. */
    public static final int UNDER_CONSTRUCTION =
            3;
    /** All related work tasks are finished. */
    public static final int FINISHED = 4;

    private transient String cachedDisplayName = null;

    private transient GEntity cachedGeometry = null;

    private transient Object lock = new Object();

    private transient volatile Profile profile = null;

    /**
     * Provide attribute ObjectType of IFC4 Definitive meaning, depending on different subclasses.
     */
    private StringProperty objectType = new StringProperty(this);

    /**
     * Provide attribute PredefinedType of IFC4 Definitive meaning, depending on different
     * subclasses.
     */
    private StringProperty predefinedType = new StringProperty(this);

    /**
     * @deprecated Use {@link #ifcEntityType} instead.
     */
    @Deprecated
    private String ifcType = null;

    private transient IfcEntityType ifcEntityType;

    private transient Annotation annotation;

    private String annotationJson;

    /**
     * Point cloud chunks corresponding to this Entity.
     */
    private transient List<PointCloudChunk> pointCloudChunks;

    static {
        typeClassByEntityClass.put(SBeam.class, SBeamType.class);
        typeClassByEntityClass.put(SColumn.class, SColumnType.class);
        typeClassByEntityClass.put(SCovering.class, SCoveringType.class);
        typeClassByEntityClass.put(SDoor.class, SDoorType.class);
        typeClassByEntityClass.put(SFurniture.class, SFurnitureType.class);
        typeClassByEntityClass.put(SLightFixture.class, SLightFixtureType.class);
        typeClassByEntityClass.put(SObject.class, SObjectType.class);
        typeClassByEntityClass.put(SOpening.class, SOpeningType.class);
        typeClassByEntityClass.put(SRailing.class, SRailingType.class);
        typeClassByEntityClass.put(SRoof.class, SRoofType.class);
        typeClassByEntityClass.put(SSlab.class, SSlabType.class);
        typeClassByEntityClass.put(SSpace.class, SSpaceType.class);
        typeClassByEntityClass.put(SBuilding.class, SBuildingType.class);
        typeClassByEntityClass.put(SStair.class, SStairType.class);
        typeClassByEntityClass.put(SWall.class, SWallType.class);
        typeClassByEntityClass.put(SWindow.class, SWindowType.class);

        psetCommonNameByClassName = new ConcurrentHashMap<>();
        psetCommonNameByClassName.put(SBeam.class.getName(), "Pset_BeamCommon");
        psetCommonNameByClassName.put(SColumn.class.getName(), "Pset_ColumnCommon");
        psetCommonNameByClassName.put(SCovering.class.getName(), "Pset_CoveringCommon");
        psetCommonNameByClassName.put(SCurtainWall.class.getName(), "Pset_CurtainWallCommon");
        psetCommonNameByClassName.put(SDoor.class.getName(), "Pset_DoorCommon");
        psetCommonNameByClassName.put(SMember.class.getName(), "Pset_MemberCommon");
        psetCommonNameByClassName.put(SObject.class.getName(), "Pset_BuildingElementProxyCommon");
        psetCommonNameByClassName.put(SOpening.class.getName(), "Pset_OpeningElementCommon");
        psetCommonNameByClassName.put(SPlate.class.getName(), "Pset_PlateCommon");
        psetCommonNameByClassName.put(SRailing.class.getName(), "Pset_RailingCommon");
        psetCommonNameByClassName.put(SRamp.class.getName(), "Pset_RampCommon");
        psetCommonNameByClassName.put(SRoof.class.getName(), "Pset_RoofCommon");
        psetCommonNameByClassName.put(SSlab.class.getName(), "Pset_SlabCommon");
        psetCommonNameByClassName.put(SStair.class.getName(), "Pset_StairCommon");
        psetCommonNameByClassName.put(STransportElement.class.getName(),
                "Pset_TransportElementCommon");
        psetCommonNameByClassName.put(SWall.class.getName(), "Pset_WallCommon");
        psetCommonNameByClassName.put(SWindow.class.getName(), "Pset_WindowCommon");
    }

    private static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Get Entity object in [schedule status], which represents the construction status. Defined
     * statuses (NOT_STARTED, UNFINISHED, UNDER_CONSTRUCTION, FINISHED, UNDEFINED).
     *
     * @param time
     * @return schedule status of the Entity object.
     */
    public int getScheduleStatus(Date time) {
        return getScheduleStatus(time, getRelated(SOperatesOn.class, false, SWorkTask.class));
    }

    /**
     * Find construction status for objects participating to the objects construction
     *
     * @param time
     * @param relatedSWTasks
     * @return (see definition at SEntity)
     */
    public int getScheduleStatus(Date time, Collection relatedSWTasks) {
        // An empty collection gives UNDEFINED. Tasks missing a start or end date are skipped.
        if (relatedSWTasks.size() < 1) {
            return UNDEFINED;
        }

        boolean has_started = false;
        boolean has_finished = true;
        boolean does_overlap = false;

        Iterator iter = relatedSWTasks.iterator();
        while (iter.hasNext()) {
            SWorkTask task = (SWorkTask) iter.next();
            Date start = task.getStartTimeProperty().getDateValue();
            Date finish = task.getEndTimeProperty().getDateValue();
            if (start == null || finish == null) {
                continue;
            }
            boolean this_has_started = (time.compareTo(start) >= 0);
            boolean this_has_finished = (time.compareTo(finish) >= 0);
            has_finished &= this_has_finished;
            has_started |= this_has_started;
            does_overlap |= (this_has_started && (!this_has_finished));
        }

        // Precedence is FINISHED, then UNDER_CONSTRUCTION, then NOTSTARTED, then UNFINISHED. A
        // task counts as started at its start time and finished at its end time, both inclusive.
        // For example, with tasks 1–3 and 5–7 and time 4, nothing overlaps but one task has
        // started, so the result is UNFINISHED. At time 6 the result is UNDER_CONSTRUCTION.
        if (has_finished) {
            return FINISHED;
        }
        if (does_overlap) {
            return UNDER_CONSTRUCTION;
        }
        if (!has_started) {
            return NOTSTARTED;
        }

        return UNFINISHED;
    }

    /**
     * Get the type class of this class.
     */
    public final Class<? extends SType> getTypeClass() {
        return getTypeClass(getClass());
    }

    /**
     * Get the type class of the specified class.
     */
    public static Class<? extends SType> getTypeClass(Class<?> entityClass) {
        // The lookup is by exact class. A subclass of a mapped class that is not in the map itself
        // gets SType.class.
        Class<? extends SType> c = typeClassByEntityClass.get(entityClass);
        if (c != null) {
            return c;
        }

        return SType.class;
    }

    /**
     * Get the list of type classes mapped to entity classes.
     */
    public static List<Class<? extends SType>> getTypeClasses() {
        // A copy, so changes to the list do not touch the table.
        return new ArrayList<>(typeClassByEntityClass.values());
    }

    /**
     * Get a localized display name for the specified entity class. This name is shown in the GUI for
     * all entities of this class, e.g. "Contains".
     */
    public static String getLocalizedClassName(Class<?> entityClass) {
        // Null and Entity.class give the "AnyClass" text and are not cached.
        if (null == entityClass || Entity.class == entityClass) {
            return Res.getString("AnyClass");
        }

        // Checks run in order and the first matching branch picks the bundle, so a class matching
        // several branches uses the earlier one. Relation classes look up their upper-cased simple
        // name. Any exception falls back to the simple name, and that fallback is cached like a
        // found name.
        String displayName = localizedClassNameCache
                .computeIfAbsent(entityClass, (Class<?> aClass) -> {
                    String classSimpleName = aClass.getSimpleName();
                    String localizedClassName;

                    try {

                        if (SType.class.isAssignableFrom(aClass)) {
                            localizedClassName = Res.getString(classSimpleName);
                        } else if (SDistributionElement.class.isAssignableFrom(aClass)) {
                            localizedClassName =
                                    buildingServicesBundle.getString(classSimpleName);
                        } else if (SEntity.class.isAssignableFrom(aClass)
                                || DirectedRelation.class.isAssignableFrom(aClass)) {
                            localizedClassName =
                                    ConstructionRes.getString(classSimpleName);
                        } else if (Relation.class.isAssignableFrom(aClass)) {
                            localizedClassName =
                                    Res.getString(classSimpleName.toUpperCase());
                        } else if (GEntity.class.isAssignableFrom(aClass)) {
                            localizedClassName =
                                    SaeRes.getString(classSimpleName);
                        } else {
                            localizedClassName =
                                    Res.getString(classSimpleName);
                        }
                    } catch (Exception ex) {
                        localizedClassName = classSimpleName;
                    }

                    return localizedClassName;
                });
        return displayName;
    }

    /**
     * Get a localized display name for the class of this object. This name is shown in the GUI for
     * all entities of this class, e.g. "Contains".
     */
    public String getLocalizedClassName() {
        return getLocalizedClassName(this.getClass());
    }

    /**
     * Returns the container of this entity. Container is usually storey for all entity except
     * storey. For storey it is the building.
     *
     * @return container of the entity, null if container is missing
     */
    public SProduct getContainer() {
        SProduct container = null;

        SortedSet<SProduct> relatedContainer = getRelated(SContains.class, false, SProduct.class);
        if (!relatedContainer.isEmpty()) {
            container = relatedContainer.first();
        }

        // Spaces and objects are not returned as containers, so the search continues to their own
        // container.
        if (container instanceof SSpace || container instanceof SObject) {
            container = container.getContainer();
        }

        // if relation isn't found then try to find its parent (object in object)
        if (container == null) {
            // Only when no SContains container is found is the first decomposing parent's
            // container used, recursively.
            SortedSet<SProduct> relatedDecomposes = getRelated(SDecomposes.class, false,
                    SProduct.class);
            if (!relatedDecomposes.isEmpty()) {
                SProduct parent = relatedDecomposes.first();
                container = parent.getContainer();
            }
        }

        // if container is not found return null
        return container;
    }

    /**
     * This method reset cached display name.
     */
    public void resetDisplayName() {
        cachedDisplayName = null;
    }

    @Override
    public final String getDisplayName() {
        return this.getDisplayName(true);
    }

    @Override
    public final String getDisplayName(boolean allowValueCache) {
        // A deleted entity's name is built fresh on every call and never cached.
        if (isDeleted()) {
            return "Deleted! :" + this;
        }

        if (allowValueCache && cachedDisplayName != null) {
            return cachedDisplayName;
        }

        // When caching is not allowed, the name is built without the submodel indicator and is not
        // stored.
        String tmp = createDisplayName(allowValueCache);
        if (allowValueCache) {
            cachedDisplayName = tmp;
        }
        return tmp;
    }

    /**
     * Forms the display name of the entity based on Its type class ("building storey","staircase"
     * etc.), its parental structure (building # storey # object # contains #) and submodel
     * indication, if applicable.
     *
     * @param isCachingAllowed Flag to allow / disallow use of cachedDisplayName
     * @return The display name for the entity
     */
    protected String createDisplayName(boolean isCachingAllowed) {
        Integer storeyIndex = null;
        int containsIndex = getIndex().getIntValue();
        SortedSet<SProduct> related = getRelated(SContains.class, false, SProduct.class);
        SProduct parent = (!related.isEmpty()) ? related.first() : null;
        SProduct container = getContainer();
        boolean isInStorey = container instanceof SBuildingStorey;
        String subModelIndicator = (isCachingAllowed ? getSubModelIndicator() : "");

        if (PdfUtils.isPdfEntity(this)) {
            return subModelIndicator + PdfUtils.getPdfDisplayName(this);
        } else if (PointCloudUtils.isPointCloudEntity(this)) {
            return subModelIndicator + PointCloudUtils.getPointCloudDisplayName(this);
        }

        if (isInStorey) {
            storeyIndex = ((SBuildingStorey) container).getNumberProperty().getIntValue();
        } else if (container != null) {
            storeyIndex = container.getIndex().getIntValue();
        }

        // With no index, the position among entities of the same class in the model is used,
        // starting at 0. If this entity is not enumerated, the result is the count of those
        // entities.
        if (containsIndex < 0) {
            containsIndex = 0;
            // Fall back to the position among the entities of the same class in the model
            Enumeration e = getParentModel().getEntities(getClass(), Utils.ACCEPT_ALL_FILTER, false);
            while (e.hasMoreElements() && !((SEntity) e.nextElement()).equals(this)) {
                containsIndex++;
            }
        }

        StringBuilder sb = new StringBuilder(subModelIndicator);

        // Without a storey or container index, the format is "<class>.<parent indexes root
        // first>.<containsIndex>". For example, parents nearest-first [index 2, index 5] are
        // reversed to "5.2", giving "Wall.5.2.7" for containsIndex 7.
        if (storeyIndex == null) {
            List<SEntity> parents = getDecomposingParents();

            if (parents.isEmpty()) {
                sb.append(getLocalizedClassName()).append('.').append(containsIndex);
            } else {
                Collections.reverse(parents);
                String parentIndexes = parents.stream()
                        .map(t -> String.valueOf(t.getIndex().getIntValue()))
                        .collect(Collectors.joining("."));

                sb.append(getLocalizedClassName()).append('.').append(parentIndexes)
                        .append('.').append(containsIndex);
            }
        } else {
            sb.append(getLocalizedClassName()).append('.');
            // In a storey the storey number is used, followed by the index of the direct SContains
            // parent when that parent is not the container itself. Outside a storey the localized
            // building prefix replaces the number.
            if (isInStorey) {
                sb.append(storeyIndex);
                if (parent != container && parent != null) {
                    sb.append('.').append(parent.getIndex().getValue());
                }
            } else {
                sb.append(Res.getString("BUILDING_PREFIX"));
            }

            // A decomposition path replaces containsIndex. Only entities without decomposing
            // parents end with containsIndex.
            if (!appendParentPath(sb)) {
                sb.append('.').append(containsIndex);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the chain of decomposing parents of this entity, nearest parent first.
     */
    private List<SEntity> getDecomposingParents() {
        // Follows the first decomposing parent at each level, nearest parent first.
        List<SEntity> parents = new ArrayList<>();

        SortedSet<SProduct> ancestorRelations = getRelated(SDecomposes.class, false,
                SProduct.class);
        if (!ancestorRelations.isEmpty()) {
            SEntity p = (SEntity) ancestorRelations.first();
            parents.add(p);
            parents.addAll(p.getDecomposingParents());
        }

        return parents;
    }

    /**
     * Recursive. The topmost decomposing parent adds its own index, and each level below adds its
     * 1-based sibling index. For example, e under p, where p has index 4 and no parent and e is
     * the second child of its class, appends ".4.2". Returns false when this entity has no parent.
     */
    private boolean appendParentPath(StringBuilder sb) {
        SortedSet<SEntity> parents = getRelated(
                SDecomposes.class,
                false,
                SEntity.class);
        if (!parents.isEmpty()) {
            SEntity parent = parents.first();
            int siblingIndex = getSiblingIndex(parent);

            if (!parent.appendParentPath(sb)) {
                sb.append('.').append(parent.getIndex().getIntValue());
            }

            sb.append('.').append(siblingIndex);
            return true;
        }

        return false;
    }

    /**
     * Returns this entitys index in the list of all those type of entities decomposed by the given
     * parent. Indexing starts from 1.
     *
     * @param parent Entity to get the relations from
     * @return index starting from 1
     */
    private int getSiblingIndex(SEntity parent) {
        // Counts only siblings of this entity's exact runtime class. If this entity is not among
        // the parent's children, the result is their count plus 1.
        int index = 1; // siblingIndex starts from 1
        Iterator iter = parent.getRelated(SDecomposes.class, this.getClass())
                .iterator();

        while (iter.hasNext()) {
            SEntity child = (SEntity) iter.next();
            if (this == child) {
                break;
            }
            index++;
        }
        return index;
    }

    protected String getSubModelIndicator() {
        // submodelIndicator is determined by subModelName
        String ret = getParentModel().getShortName();
        // An empty short name gives an empty indicator. Otherwise the form is "(name) " with a
        // trailing space, ready to prefix a display name.
        if (ret.length() > 0) {
            ret = "(" + ret + ") ";
        }
        return ret;
    }

    /**
     * Return the type of this entity. The type is read from the Reference property of the common
     * property set, or else from the code of the type object.
     *
     * @param beautify If set to true and no type is found, the localized "UNDEFINED" text is
     *                 returned instead of null.
     */
    public String getType(boolean beautify) {
        SType type = this.type == null ? null : this.type.getValue();

        // The Reference value of the common property set takes precedence over the type object's
        // code.
        String name = getTypeFromPsetCommonReferenceProperty(this.getClass());

        // if can't determine from the Property Set
        if (null == name && null != type) {
            name = type.getCodeProperty().getStringValue();
        }

        if (beautify && name == null) {
            name = Res.getString("UNDEFINED");
        }

        return name;
    }

    /**
     * Class names not in the static table are looked up among this entity's property sets matching
     * "Pset_*Common". When several match, the last one wins. The found name is cached per class
     * name, so the first entity of a class decides it for all entities of that class. When nothing
     * matches, nothing is cached and the scan repeats on the next call.
     */
    private String findPsetCommonName(Class<? extends SEntity> clazz) {
        String entityClassName = clazz.getName();
        String psetCommonName = psetCommonNameByClassName.get(entityClassName);
        if (psetCommonName == null) {
            Iterator iter = getExtensionProperties();
            while (iter.hasNext()) {
                Property p = (Property) iter.next();
                if (p instanceof PropertySet) {
                    PropertySet ps = (PropertySet) p;
                    String name = ps.getName();
                    if (Operators.MATCHES.accept(name, "Pset_*Common")) {
                        psetCommonName = name;
                        psetCommonNameByClassName.put(entityClassName, psetCommonName);
                    }
                }
            }
        }

        return psetCommonName;
    }

    protected String getTypeFromPsetCommonReferenceProperty(Class<? extends SEntity> entityClass) {
        String psetCommonName = findPsetCommonName(entityClass);
        Object reference = null;
        if (psetCommonName != null) {
            reference = getPropertyValue(psetCommonName, "Reference");
        }
        String ret = null;
        // Only a non-empty String value counts. Other value types and "" give null.
        if (reference instanceof String) {
            String valueString = (String) reference;
            if (!valueString.isEmpty()) {
                ret = valueString;
            }
        }
        return ret;
    }

    /**
     * Returns the system which this entity belongs to. Returns null if this entity does not belong
     * to any system.
     *
     * @return system of this entity or null if no such relation (and thus system) exists
     */
    public SSystem getSystem() {
        SSystem system = null;
        SortedSet targets = getRelated(Groups.class, false, SSystem.class);
        if (!targets.isEmpty()) {
            system = (SSystem) targets.first();
        }
        return system;
    }

    /**
     * Returns the layer of this entity or null if it doesn't have any associated layer relation. If
     * there are multiple layer relations to the same entity, the lexicographically smallest name of
     * the available layer relations is selected.
     */
    public Layer getLayer() {
        GEntity g = getGeometry();
        Layer layer = null;
        // Without own geometry, the layer of the related decomposed entities is used. Among their
        // layers the lexicographically smallest name wins, and a current choice whose name is null
        // is replaced by any candidate.
        if (null == g) {
            // Without own geometry, use the layers of the decomposed entities
            HashSet<SEntity> parentSet = new HashSet<SEntity>();
            getRelated(SDecomposes.class, true, SEntity.class, 1, parentSet);
            for (SEntity parent : parentSet) {
                GEntity pGeom = parent.getGeometry();
                if (null != pGeom) {
                    Layer candidate = pGeom.getLayer();
                    if (null != candidate) {
                        if (layer == null
                                || layer.getNameProperty().getStringValue() == null
                                || layer.getNameProperty().getStringValue()
                                .compareTo(candidate.getNameProperty().getStringValue()) > 0) {
                            layer = candidate;
                        }
                    }
                }
            }
        } else {
            // Try first to return this entity's layer relation
            layer = g.getLayer();
        }
        return layer;
    }

    /**
     * @return all the Relation classes existing on this entity.
     */
    public Class<? extends Relation>[] getUIRelationClasses() {
        Class<? extends Relation>[] allClasses = getRelationClasses();
        Set<Class<? extends Relation>> existingClassSet =
                new HashSet<Class<? extends Relation>>();
        for (Class<? extends Relation> c : allClasses) {
            // SDefinesByType is checked only in the non-inverse direction and against Entity
            // rather than SEntity. All other relation classes count in either direction.
            if (SDefinesByType.class == c && !getRelated(c, false, Entity.class).isEmpty()) {
                existingClassSet.add(c);
                continue;
            }
            if (!getRelated(c, true, SEntity.class).isEmpty()
                    || !getRelated(c, false, SEntity.class).isEmpty()) {
                existingClassSet.add(c);
            }
        }

        Class<? extends Relation>[] result = new Class[existingClassSet.size()];
        return existingClassSet.toArray(result);
    }

    /**
     * @return the profile related to this entity if one exist
     */
    @Override
    public Optional<Profile> getProfile() {
        // Double-checked locking on the volatile field. A null result from the factory is not
        // remembered, so it is asked again on every call until it returns a profile.
        if (profile == null) {
            synchronized (lock) {
                if (profile == null) {
                    profile = ProfileFactory.INSTANCE.getProfile(this);
                }
            }
        }
        return Optional.ofNullable(profile);
    }

    /**
     * @return the functional systems related to this entity
     */
    @Override
    public Set<FunctionalSystem> getFunctionalSystems() {
        return getRelated(Groups.class, false, SSystem.class)
                .stream()
                .map(FunctionalSystemImpl::new)
                .collect(Collectors.toSet());
    }

    /**
     * @return the groups related to this entity
     */
    @Override
    public Set<Group> getGroups() {
        return GroupUtils.getApiGroupsFromCoreGroups(getRelated(Groups.class, false,
                SGroup.class));
    }

    /**
     * @return the ObjectType property of this entity
     */
    public StringProperty getObjectTypeProperty() {
        return objectType;
    }

    public SModel getRootModel() {
        Model model = getParentModel();
        // Null when there is no parent model or its root is not an SModel.
        if (model == null) {
            return null;
        }
        Model rootModel = model.getRootModel();
        if (rootModel instanceof SModel) {
            return (SModel) rootModel;
        }
        return null;
    }

    // Returns the label value of this entity or empty if no value is set.
    @Override
    public Optional<String> getNameText() {
        return Optional.ofNullable(getLabel());
    }

    /**
     * Returns the value of the property gained from the suppliedProperty if it's defined in the
     * entity. Otherwise, tries to return the value of the property gained from the {@code
     * typeProperty} of the first related type, if the entity has one.
     *
     * @param suppliedProperty The property supplied by the entity directly.
     * @param typeProperty     A function returning the property of the {@link SType} whose value
     *                         is used when the entity's own property has no value.
     * @param <R>              The type of the returned property value.
     * @param <T>              A subtype class of the {@link SType}.
     * @return Null, if neither the entity's own property has a value nor the entity has a type
     */
    protected <R, T extends SType> R getPropertyValueOrDefaultFromType(
            Supplier<Property<R>> suppliedProperty, Function<T, ? extends Property<R>> typeProperty
    ) {
        Property<R> property = suppliedProperty.get();
        // The entity's own property wins only when isValue is true. Otherwise the first related
        // type is asked. typeProperty must return a property for that type.
        if (property != null && property.isValue()) {
            return property.getValue();
        }

        SortedSet<SType> relatedTypes =
                getRelated(SType.DEFINES_BY_TYPE_RELATION, false, SType.class);

        //noinspection unchecked
        return !relatedTypes.isEmpty() ? typeProperty.apply((T) relatedTypes.first()).getValue() :
                null;
    }

    @Override
    public String getDisplayNameForReport() {
        if (Application.useIfcNameForReport()) {
            return getIfcDisplayName();
        }
        return getDisplayName();
    }

    private String getIfcDisplayName() {
        StringBuilder sb = new StringBuilder(getSubModelIndicator());
        Optional<String> componentName = getComponentName();
        // A null Optional, an empty Optional and an empty name all fall back to "<class>
        // <uniqueId>".
        if (componentName == null || !componentName.isPresent()
                || componentName.get().isEmpty()) {
            // used in case IFC component name has not been set by the importers (legacy or old
            // cases)
            sb.append(getLocalizedClassName()).append(' ').append(getUniqueId());
        } else {
            sb.append(componentName.get());
        }
        return sb.toString();
    }

    /**
     * Returns the full brep of this entity. This includes the entities itself and all of the
     * entities that are recursively decomposed by this entity.
     *
     * @return Full polygon brep for this entity.
     */
    public PolygonBrep getFullPolygonBrep() {
        DecomposedEntityTriangleIterator iterator =
                new DecomposedEntityTriangleIterator(Proxies.get(this).getSceneModelProxy(), this);
        return new PolygonBrep(iterator);
    }

    @Override
    public void setCalculators() {
        // label and type may be null here after deserialization, because writeObject can leave
        // them out. They are recreated before the calculators are set.
        if (this.label == null) {
            this.label = new StringProperty(this);
        }

        if (this.type == null) {
            this.type = new ObjectProperty<SType>(this);
        }

        super.setCalculators();
        // The index is computed from SContains and SDecomposes relations by the shared calculator.
        getIndex().setIntegerCalculator(indexCalculator);

        SortedSet<GEntity> geometries = getRelated(SHasGeometry.class, true, GEntity.class);
        for (GEntity geometry : geometries) {
            setCalculatorsForGeometry(geometry);
        }
    }

    /**
     * Label and type are nulled only for the duration of defaultWriteObject, so properties that
     * shouldWriteProperty rejects are left out of the stream. The originals are restored
     * afterwards, and setCalculators recreates them when such an object is read back. The
     * annotation is written as JSON in annotationJson, which is filled here only when it is not
     * already present.
     */
    @SneakyThrows
    private void writeObject(ObjectOutputStream s) {
        StringProperty tmpLabel = label;
        ObjectProperty<SType> tmpType = type;

        if (!shouldWriteProperty(label)) {
            label = null;
        }
        if (!shouldWriteProperty(type)) {
            type = null;
        }

        if (annotation != null && annotationJson == null) {
            annotationJson = objectMapper.writeValueAsString(annotation);
        }

        s.defaultWriteObject();
        type = tmpType;
        label = tmpLabel;
    }

    @SuppressWarnings("unchecked")
    @SneakyThrows
    private void readObject(ObjectInputStream objectInputStream) {
        // Fields are read one by one so that streams with older field layouts still load. Any
        // field missing from the stream gets the default given to fields.get.
        ObjectInputStream.GetField fields = objectInputStream.readFields();
        Object uniqueIdFromFields = fields.get("uniqueId", null);
        // A uniqueId stored as a plain String is kept as is, and one stored as a StringProperty is
        // unwrapped to its string. Any other stored value leaves uniqueId at its initializer
        // value, null.
        if (uniqueIdFromFields instanceof String) {
            // earlier the property was String always
            this.uniqueId = uniqueIdFromFields;
        } else if (uniqueIdFromFields instanceof StringProperty) {
            // older versions stored the unique id as a string property
            this.uniqueId = ((StringProperty) uniqueIdFromFields).getStringValue();
        }

        this.coordinateSystem = (CoordinateSystem) fields.get("coordinateSystem", null);
        this.label = (StringProperty) fields.get("label", null);
        this.type = (ObjectProperty<SType>) fields.get("type", null);
        this.description = (StringProperty) fields.get("description", null);
        if (fields.getObjectStreamClass().getField("modificationTimeLong") != null) {
            this.modificationTimeLong = fields.get("modificationTimeLong", 0L);
        } else if (fields.getObjectStreamClass().getField("modificationTime") != null) {
            // Streams that have only a double modificationTime are narrowed to long, which drops
            // any fraction. For example, 1234.9 becomes 1234.
            this.modificationTimeLong = (long) fields.get("modificationTime", 0D);
        } else {
            this.modificationTimeLong = 0L;
        }

        this.objectType = (StringProperty) fields.get("objectType", null);
        if (this.objectType == null) {
            // older stored sae files do not have objectType, so for compatibility set it to
            // empty
            this.objectType = new StringProperty(this);
        }

        this.predefinedType = (StringProperty) fields.get("predefinedType", null);
        if (this.predefinedType == null) {
            // older stored sae files do not have predefinedType, so for compatibility set it to
            // empty
            this.predefinedType = new StringProperty(this);
        }

        this.ifcType = (String) fields.get("ifcType", null);
        // ifcEntityType is transient, so it is rebuilt from the serialized ifcType name. A name
        // that is not an IfcEntityType constant makes valueOf throw, and the field then stays
        // null.
        if (ifcEntityType == null && ifcType != null) {
            try {
                ifcEntityType = IfcEntityType.valueOf(ifcType);
            } catch (IllegalArgumentException e) {
                // Unknown ifc entity type, leave it unset
            }
        }

        // The transient lock is null after deserialization and would make getProfile fail on
        // synchronized, so it is recreated here.
        lock = new Object();

        annotationJson = (String) fields.get("annotationJson", null);
        if (annotationJson != null) {
            try {
                annotation = objectMapper.readValue(annotationJson,
                        Annotation.class);
            } catch (Exception e) {
                LOG2.error("Failed to deserialize annotation for entity with uniqueId {}. Annotation will be set to null.",
                        uniqueId, e);
                // Going through setAnnotation also clears annotationJson, so the unreadable JSON
                // is not written out again on the next serialization.
                setAnnotation(null);
            }
        }
    }

    /**
     * Returns the material of this entity's geometry, or of the first decomposed entity's geometry
     * if this entity has none. Invisible geometries give the invisible material, and the default
     * material is returned if nothing else is found.
     */
    public MaterialInfo getMaterialInfo() {
        MaterialInfo materialInfo = null;
        GEntity geometry = getGeometry();
        if (geometry == null) {
            SortedSet<SEntity> parts = getRelated(SDecomposes.class, true, SEntity.class);
            if (!parts.isEmpty()) {
                geometry = parts.first().getGeometry();
            }
        }
        if (geometry != null) {
            // Only presentation type 0 reads the material property. Any other type gives
            // INVISIBLE_MATERIAL, and a missing value gives DEFAULT_MATERIAL, so the result is
            // never null.
            if (geometry.getPresentationType() == 0) {
                materialInfo = geometry.getMaterialProperty().getValue();
            } else {
                materialInfo = MaterialInfo.INVISIBLE_MATERIAL;
            }
        }
        if (materialInfo == null) {
            materialInfo = MaterialInfo.DEFAULT_MATERIAL;
        }
        return materialInfo;
    }

    /**
     * Sets the material of this entity's geometry, or of the decomposed entities if this entity has
     * no geometry. A null material removes the value.
     *
     * @return the number of changed geometries
     */
    public int setMaterialInfo(MaterialInfo materialInfo) {
        int changes = 0;
        GEntity geometry = getGeometry();
        if (geometry != null) {
            // Geometries with another presentation type are left unchanged and count as 0.
            // Removing with null always counts as one change, while an equal material counts as
            // none.
            if (geometry.getPresentationType() == 0) {
                if (materialInfo != null) {
                    if (!materialInfo.equals(geometry.getMaterialProperty().getValue())) {
                        changes++;
                        geometry.getMaterialProperty().setValue(materialInfo, true);
                    }
                } else {
                    changes++;
                    geometry.getMaterialProperty().removeValue();
                }
            }
        } else {
            // Only when this entity has no geometry of its own are its parts changed, recursively,
            // with their counts summed.
            SortedSet<SEntity> parts = getRelated(SDecomposes.class, true, SEntity.class);
            for (SEntity part : parts) {
                changes += part.setMaterialInfo(materialInfo);
            }
        }
        return changes;
    }

    /**
     * Returns the material of this entity with the given transparency. A transparency of -1 keeps
     * the transparency of the material.
     */
    public MaterialInfo getMaterialInfo(float transparency) {
        MaterialInfo materialInfo = getMaterialInfo();
        // -1 keeps the material's own transparency. A new MaterialInfo is made only when the
        // requested transparency differs.
        if (transparency != -1.0F && transparency != materialInfo.transparency) {
            materialInfo = new MaterialInfo(materialInfo.red, materialInfo.green, materialInfo.blue,
                    transparency, materialInfo.emission);
        }
        return materialInfo;
    }

    /**
     * Returns the geometry of the given class of this entity.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends GEntity> T getGeometry(Class<T> geometryClass) {
        return (T) GeomUtils.getGeometry(this, geometryClass);
    }

    /**
     * Returns the global transformation for the given entity. If the entity is geometrical, it
     * returns the global transformation of the geometry. Otherwise, it returns the global
     * transformation of the coordinate system property, if it has one. Returns null if this object
     * has neither.
     */
    @Nullable
    public TransformationMatrix getGlobalTransformation() {
        GEntity geom = getGeometry();
        // A geometry's transformation takes precedence over the coordinate system.
        if (geom != null) {
            return geom.getGlobalTransformation();
        }
        if (coordinateSystem != null) {
            return coordinateSystem.getGlobalTransformation();
        }
        return null;
    }

    /**
     * Returns the geometry of this entity, or null if this entity does not have geometry. Note this
     * is a quick query and may return an arbitrary instance of GEntity if there are
     * multiple geometries!
     * <p>
     * NOTE: You may NOT hold a reference to the returned object for a longer duration, as the
     * entity might delete and/or replace its current geometry.
     */
    @Nullable
    public GEntity getGeometry() {

        // The cached geometry is used only outside an action context and while it is not deleted.
        if (cachedGeometry != null && Property.getCurrentProperty() == null) {
            if (!cachedGeometry.isDeleted()) {
                return (cachedGeometry != NO_GEOMETRY) ? cachedGeometry : null;
            }
            cachedGeometry = null;
        }

        GEntity fallbackGeometry = null;
        GEntity geometry = null;

        // Try first to return this entity's geometry
        HashSet<GEntity> gs = new HashSet<GEntity>(1);
        getRelated(SHasGeometry.class, true, GEntity.class, 1, gs);
        if (gs.size() != 0) {
            // When there are several geometries, the first one that is not a BoundingBox wins. A
            // BoundingBox is used only when nothing else exists. Iteration order of the HashSet
            // decides which one is picked among equals.
            if (gs.size() != 1) {
                for (GEntity aGeometry : gs) {

                    // We want to return a bounding box only if we cannot find any "real" geometry.
                    if (aGeometry instanceof BoundingBox) {
                        fallbackGeometry = aGeometry;
                    } else {
                        geometry = aGeometry;
                        break;
                    }
                }
            } else {
                geometry = gs.iterator().next();
            }

            if (geometry == null) {
                // If we only had bounding boxes, then we return one of them.
                geometry = fallbackGeometry;
            }
        }

        // The result is cached even when computed inside an action context. The cache is only read
        // again once no current property is set.
        cachedGeometry = (geometry != null) ? geometry : NO_GEOMETRY;

        return geometry;
    }

    /**
     * Adds a new geometry to this entity.
     *
     * @param g The created geometry
     */
    public void addGeometry(GEntity g) {
        // The cache is dropped before relating, so a stale NO_GEOMETRY or earlier geometry is not
        // returned after the add.
        cachedGeometry = null;

        // Clear the current action property while relating the geometry.
        Property cur = Property.getCurrentProperty();

        g.setParent(this);

        // The current property is cleared only around relate and then restored, so the caller's
        // context is unchanged when this method returns.
        if (cur != null) {
            Property.setCurrentProperty(null);
        }

        relate(SHasGeometry.class, g);

        if (cur != null) {
            Property.setCurrentProperty(cur);
        }

        // Every added geometry gets the shared material calculator, the same as geometries found
        // in setCalculators.
        setCalculatorsForGeometry(g);
    }

    /**
     * Resets the possibly cached quick geometry pointer.
     */
    public void resetQuickGeometry() {
        cachedGeometry = null;
    }

    /**
     * Remove all geometric children of this Entity.
     */
    public void removeGeometry() {

        // The cache is reset before deleting, so a deleted geometry is never returned from the
        // cache.
        cachedGeometry = null;

        SortedSet<GEntity> gs = getRelated(SHasGeometry.class, true, GEntity.class);
        for (GEntity g : gs) {
            g.delete();
        }
    }

    /**
     * Changes the geometry of this entity. Replaces any existing geometries.
     */
    public void setGeometry(GEntity g) {
        SortedSet<GEntity> c = getRelated(SHasGeometry.class, true, GEntity.class);
        if (g != null) {
            // g is taken out of the set so that an already attached g is not unrelated and
            // detached before being re-added.
            c.remove(g);
        }

        unrelate(SHasGeometry.class, c);

        for (GEntity old : c) {
            old.setParent(null);
        }

        if (g != null) {
            addGeometry(g);
        }

        // This is set after addGeometry, which resets the cache, so the new geometry or
        // NO_GEOMETRY is cached directly.
        cachedGeometry = (g != null) ? g : NO_GEOMETRY;
    }

    /**
     * Creates the coordinate system if needed and sets its origin to the coordinate system of the
     * given entity.
     */
    public void setCoordinateSystem(SEntity g) {
        setCoordinateSystem();
        // The origin is set to g's current coordinate system object, which may be null if g has
        // none.
        coordinateSystem.getOriginProperty().setValue(g.getCoordinateSystem(), true);
    }

    /**
     * Creates a coordinate system for this entity if it is not set.
     */
    public void setCoordinateSystem() {
        if (coordinateSystem == null) {
            coordinateSystem = new CoordinateSystem(this);
            // The parent model must be set, as the new coordinate system is added to it.
            getParentModel().add(coordinateSystem);
        }
    }

    /**
     * Assigns the given coordinate system to this object. Note that does not automatically adds the
     * coordinate system to the parent model but leaves that to the caller.
     */
    public void setCoordinateSystem(CoordinateSystem coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
    }

    /**
     * Assigns and applies the given transformation matrix which transforms the object globally.
     */
    public void setCoordinateSystem(TransformationMatrix transformationMatrix) {
        if (coordinateSystem == null) {
            coordinateSystem = new CoordinateSystem(this, transformationMatrix);
            // A new coordinate system is added to the parent model. An existing one only has its
            // transformation replaced.
            getParentModel().add(coordinateSystem);
        } else {
            coordinateSystem.setTransformation(transformationMatrix);
        }
    }

    /**
     * Get the coordinate system of the entity.
     *
     * @return CoordinateSystem object of the entity.
     */
    public CoordinateSystem getCoordinateSystem() {
        return coordinateSystem;
    }
}
