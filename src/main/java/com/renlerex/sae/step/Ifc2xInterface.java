/*
 * Turns a parsed IFC2X3 step model into the application's entities. Each pass finds its inputs by
 * GUID through getModel().getImportedObjectByGuid. Relations, geometry and properties can
 * therefore only attach to entities the object pass has already created, and an entity that failed
 * to import is silently skipped later. The length, area, volume and angle converters inherited
 * from StepInterface are set by initUnitConverters at the start of export and read by every
 * toLength, toArea, toVolume and toPlaneAngle call. Absolute placements are memoised in
 * placementCache, which export also clears.
 */
package com.renlerex.sae.step;

import com.renlerex.ifc.ifc.IfcSchema;
import com.renlerex.ifc.ifc.NewStepModel;
import com.renlerex.ifc.ifc.REAL;
import com.renlerex.ifc.ifc.STRING;
import com.renlerex.ifc.ifc.SuperRoot;
import com.renlerex.ifc.units.AngleUnitConverter;
import com.renlerex.proxy.ClassificationProxy;
import com.renlerex.proxy.ImportProxies;
import com.renlerex.sae.TaskProgressMonitor;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.BoundingBox;
import com.renlerex.sae.geometry.CSGSolid;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Halfspace;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotationMatrix;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.brep.BrepInfo;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SConnects;
import com.renlerex.sae.renlerex.SConnectsPathElements;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SContainsReferenced;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SNests;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SProvides;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.SSpatialElement;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.step.ifc2x.*;
import com.renlerex.sae.step.model.Ifc2xModel;
import com.renlerex.sae.step.res.Ifc2xInterfaceMessages;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import com.renlerex.saf.plugins.ifcplugin.IfcFactory;
import com.renlerex.saf.plugins.ifcplugin.StepInterface;
import com.renlerex.saf.plugins.ifcplugin.actions.IFCImportMode;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedSet;

import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads an IFC2X3 step model into the imported model (getModel()). Objects are imported first,
 * then relations, then geometry, then property sets; the work per entity type is shared with the
 * helpers of this package (property sets, materials, profiles, door and window geometry,
 * distribution elements and systems).
 */
@ExtensionInterface
public class Ifc2xInterface
    extends StepInterface
{
    private static final Logger logger = LoggerFactory.getLogger(Ifc2xInterface.class);

    private final Ifc2xPropertySetUtils propertySetUtils = new Ifc2xPropertySetUtils(this);

    private final MaterialConverter materialConverter = new MaterialConverter(this);

    private final IfcObjectImporter objectImporter = new IfcObjectImporter(this);

    private final OpeningGeometryFactory openingGeometryFactory = new OpeningGeometryFactory(this);

    private final IfcProfileConverter profileConverter = new IfcProfileConverter(this, getProfileFactory());

    /**
     * Keyed by the placement entity itself. Holds absolute matrices, with every PlacementRelTo
     * parent already multiplied in, so a parent shared by many products is computed once per
     * export.
     */
    private final Map<IFCOBJECTPLACEMENT, TransformationMatrix> placementCache = new HashMap<>();

    public Ifc2xInterface(ImportProxies proxies)
    {
        super(proxies, IfcSchema.IFC2X3);
    }

    @Override
    public void createStepModel()
    {
        // The new model needs two callbacks. One reads the GUID of any IFCROOT, giving null for
        // other entities. The other writes a replacement GUID back, but only into a root that
        // already has a GlobalId.
        if (isUsingNewIfcModel()) {
            stepModel = new NewStepModel(getIfcMappings(),
                obj -> obj instanceof IFCROOT root ? root.getGuid() : null,
                (obj, newGuid) -> {
                    if (obj instanceof IFCROOT root && root.getGlobalId() != null) {
                        root.getGlobalId().setValue(newGuid);
                    }
                });
        }
        else {
            stepModel = new Ifc2xModel();
        }
    }

    @Override
    protected boolean isComponent(SuperRoot entity)
    {
        return entity instanceof IFCOBJECT;
    }

    Ifc2xPropertySetUtils getPropertyHandler()
    {
        return propertySetUtils;
    }

    @Override
    public void export(Component parent, IfcFactory ifcFactory)
    {
        long startTime = System.currentTimeMillis();
        // Must run before any pass, because every length, area, volume and angle conversion below
        // reads these converters.
        initUnitConverters();
        placementCache.clear();

        TaskProgressMonitor pm =
            new TaskProgressMonitor(Ifc2xInterfaceMessages.getString("Ifc2xInterface.OpeningBIM"), 5);
        // Builds the inverse attributes, such as ObjectTypeOf, IsDefinedBy, FillsVoids and
        // IsGroupedBy, that the relation and geometry passes navigate.
        stepModel.initInverse(pm.getBoundedRangeModel(), IFC2XINVERSEINFORMATION.inverseAttributes);

        Collection<SuperRoot> entities = stepModel.getEntitiesWithGUID();
        if (getOpenMode() == IFCImportMode.UPDATE) {
            // In UPDATE mode, components from the earlier import whose GUIDs are no longer in the
            // file are removed before anything is imported.
            removeDeletedComponents(getModel().getImportedObjects(), stepModel.getIdToInstances());
        }

        pm.moveToNextTask();
        // All objects must exist before the relation pass, because each relation resolves both of
        // its ends by GUID and skips ends it cannot find.
        forEach(entities, this::importObject);
        pm.moveToNextTask();
        forEach(entities, this::importRelation);
        pm.moveToNextTask();
        List<String> withoutGeometry = new ArrayList<>();
        // Openings first: the geometry of the elements they cut depends on theirs.
        List<SuperRoot> openingsFirst = new ArrayList<>(entities);
        // false sorts before true, so every IFCFEATUREELEMENTSUBTRACTION moves to the front.
        // List.sort is stable, so the other entities keep their order.
        openingsFirst.sort(java.util.Comparator.comparing(entity -> !(entity instanceof IFCFEATUREELEMENTSUBTRACTION)));
        forEach(openingsFirst, entity -> importGeometry(entity, withoutGeometry));
        // withoutGeometry holds only products that have a representation but produced no geometry.
        // Products with no representation at all are not listed.
        removePresentationsFromComponentsWithoutGeometry(withoutGeometry);

        pm.moveToNextTask();
        for (SEntity entity : getModel().getImportedObjects().values()) {
            // Existing IFC property sets are cleared first so that a re-import does not keep sets
            // that the file no longer holds.
            propertySetUtils.clearIFCPropertySets(entity);
        }
        getModel().clearDeletedPropertySetsFromCache();
        forEach(stepModel.getAllImportedEntities(), this::importProperties);
        // Merging must follow the per-entity pass, since it combines the type and instance sets
        // that pass collected.
        propertySetUtils.mergeTypeAndInstancePropertySets(getModel());
        getModel().addCachedPropertySets(propertySetUtils.getCachedPropertySets());

        removeDeletedMaterials(getModel());
        pm.close();
        logger.info("IFC model ({}) converted in: {} ms.", getModel().getName(),
            System.currentTimeMillis() - startTime);
    }

    /**
     * An entity that fails is logged and the others are still imported.
     */
    private static void forEach(Collection<SuperRoot> entities, java.util.function.Consumer<SuperRoot> action)
    {
        for (SuperRoot entity : entities) {
            try {
                action.accept(entity);
            }
            catch (Exception e) {
                logger.error("Problem converting #{} {}", entity.getReference(),
                    entity.getClass().getSimpleName(), e);
            }
        }
    }

    // OBJECTS

    private void importObject(SuperRoot entry)
    {
        // An IFCROOT with no GlobalId gets a generated one before import, because every later
        // lookup depends on the GUID.
        if (entry instanceof IFCROOT root && root.getGlobalId() == null) {
            String generated = getQuotedGloballyUniqueId();
            logger.warn("Global Id missing: {} Generated id: {}", entry.getClass().getName(), generated);
            root.setGlobalId(new IFCGLOBALLYUNIQUEID(generated));
        }
        // Distribution elements are checked before the general IFCOBJECT branch because they are
        // also IFCOBJECTs and need their own importer.
        if (entry instanceof IFCDISTRIBUTIONELEMENT distributionElement) {
            objectImporter.importDistributionElement(distributionElement);
        }
        else if (entry instanceof IFCOBJECT object) {
            Optional<Class<? extends SEntity>> cls = IfcEntityTypes.getRenlerexClass(entry.getClass());
            // An IFC class with no mapped class still becomes an SObject if it is a product. A
            // non-product only becomes one when components without geometry are kept. Otherwise
            // the object is not imported.
            if (cls.isEmpty() && (entry instanceof IFCPRODUCT || !isDeleteComponentsWithoutGeometry())) {
                cls = Optional.of(SObject.class);
            }
            if (cls.isPresent()) {
                SEntity entity = importIfcObject(guidOf(object), cls.get(), entry.getClass());
                applyObjectAttributes(object, entity);
            }
        }
    }

    SEntity importIfcObject(String guid, Class<? extends SEntity> entityClass, Class<?> ifcClass)
    {
        SEntity entity = getComponentInstance(entityClass, ifcClass, guid);
        importIfcCoordinateSystem(guid, entity);
        return entity;
    }

    /**
     * Name, description, object type, tag, long name, phase and predefined type.
     */
    void applyObjectAttributes(IFCOBJECT object, SEntity entity)
    {
        // The second argument true is passed to every property setter in this method.
        entity.getLabelProperty().setValue(convertLabelToString(object.getName()), true);
        entity.setDescription(convertLabelToString(object.getDescription()));
        entity.getObjectTypeProperty().setValue(convertLabelToString(object.getObjectType()), true);
        if (entity instanceof SProduct product && object instanceof IFCELEMENT element) {
            product.setBimToolId(convertLabelToString(element.getTag()));
        }
        if (entity instanceof SSpatialElement spatial && object instanceof IFCSPATIALSTRUCTUREELEMENT structure) {
            spatial.getLongNameProperty().setValue(convertLabelToString(structure.getLongName()), true);
        }
        if (entity instanceof SProject project && object instanceof IFCPROJECT ifcProject) {
            project.getLongNameProperty().setValue(convertLabelToString(ifcProject.getLongName()), true);
            project.getPhaseProperty().setValue(convertLabelToString(ifcProject.getPhase()), true);
        }
        if (entity instanceof SBuildingStorey storey) {
            // As for IFC4: the storey's name is its IFC name.
            storey.getNameProperty().setValue(convertLabelToString(object.getName()), true);
        }
        if (entity instanceof SSpace sSpace && object instanceof IFCSPACE space) {
            // As for IFC4: the space is named by its long name and numbered by its name.
            sSpace.getNameProperty().setValue(convertLabelToString(space.getLongName()), true);
            sSpace.getSpaceNumberProperty().setValue(convertLabelToString(space.getName()), true);
            // Interior unless the enum is exactly EXTERNAL, so a missing or NOTDEFINED value
            // counts as interior.
            sSpace.getInteriorSpaceProperty().setValue(
                space.getInteriorOrExteriorSpace() != IFCINTERNALOREXTERNALENUM.EXTERNAL, true);
        }
        // Runs after the attributes above, so the predefined type comes last.
        PredefinedTypeUtil.setEntityPredefinedType(entity, object);
    }

    /**
     * The type class follows the already imported occurrences, SType when there are none.
     */
    SType resolveType(IFCTYPEOBJECT typeObject)
    {
        Class<? extends SType> typeClass = null;
        IFCRELDEFINESBYTYPE_VECTOR typings = typeObject.getObjectTypeOf();
        if (typings != null) {
            for (Object typing : typings) {
                // Only the first occurrence already imported decides the class; later ones are
                // ignored even if they would give a different class. This is why resolveType gives
                // useful classes only after the object pass.
                for (Object occurrence : ((IFCRELDEFINESBYTYPE) typing).getRelatedObjects()) {
                    SEntity element = getModel().getImportedObjectByGuid(guidOf((IFCROOT) occurrence));
                    if (element != null && typeClass == null) {
                        typeClass = getTypeClass(element);
                    }
                }
            }
        }
        if (typeClass == null) {
            typeClass = SType.class;
        }
        // The same type object can be resolved several times, from the typing relation, materials
        // and classifications, so importType is called with the same GUID each time.
        SType type = importType(typeClass, convertLabelToString(typeObject.getName()), guidOf(typeObject));
        type.getDescriptionProperty().setValue(convertLabelToString(typeObject.getDescription()), true);
        IfcEntityTypes.getIfcEntityName(typeObject.getClass()).ifPresent(type::setIfcEntityType);
        PredefinedTypeUtil.applyPredefinedType(typeObject, type);
        return type;
    }

    // RELATIONS

    private void importRelation(SuperRoot entity)
    {
        if (entity instanceof IFCRELCONTAINEDINSPATIALSTRUCTURE rel) {
            // Each contained element is related separately to the structure. guids drops members
            // with no GUID.
            relateEntities(SContains.class, rel, guidOf(rel.getRelatingStructure()), guids(rel.getRelatedElements()));
        }
        else if (entity instanceof IFCRELAGGREGATES rel) {
            // An aggregate under a building element is a decomposition; an aggregate under
            // anything else, such as a site or storey, is treated as containment.
            relateEntities(rel.getRelatingObject() instanceof IFCELEMENT ? SDecomposes.class : SContains.class,
                rel, guidOf(rel.getRelatingObject()), guids(rel.getRelatedObjects()));
        }
        else if (entity instanceof IFCRELNESTS rel) {
            relateEntities(SNests.class, rel, guidOf(rel.getRelatingObject()), guids(rel.getRelatedObjects()));
        }
        else if (entity instanceof IFCRELVOIDSELEMENT rel) {
            IFCFEATUREELEMENTSUBTRACTION opening = rel.getRelatedOpeningElement();
            IFCLABEL objectType = opening != null ? opening.getObjectType() : null;
            // Only an opening whose ObjectType is "Recess", in any letter case, becomes a partial
            // void. A missing opening or object type gives a full SVoids relation.
            boolean recess = objectType != null && "Recess".equalsIgnoreCase(objectType.getValue());
            // The relation runs from the opening to the element it cuts.
            relate(recess ? SPartiallyVoids.class : SVoids.class, rel, guidOf(opening),
                guidOf(rel.getRelatingBuildingElement()));
        }
        else if (entity instanceof IFCRELFILLSELEMENT rel) {
            // Relates from the filling element, such as a door, to the opening it fills, the
            // reverse of the void relation above.
            relate(SFills.class, rel, guidOf(rel.getRelatedBuildingElement()), guidOf(rel.getRelatingOpeningElement()));
        }
        else if (entity instanceof IFCRELSPACEBOUNDARY rel) {
            importSpaceBoundary(rel);
        }
        else if (entity instanceof IFCRELCONNECTSPATHELEMENTS rel) {
            // IFCRELCONNECTSPATHELEMENTS is tested before IFCRELCONNECTSELEMENTS because in IFC2X3
            // it is a subtype, and the general branch would otherwise take it.
            relate(SConnectsPathElements.class, rel, guidOf(rel.getRelatingElement()), guidOf(rel.getRelatedElement()));
        }
        else if (entity instanceof IFCRELCONNECTSELEMENTS rel) {
            relate(SConnects.class, rel, guidOf(rel.getRelatingElement()), guidOf(rel.getRelatedElement()));
        }
        else if (entity instanceof IFCRELCOVERSBLDGELEMENTS rel) {
            relateEntities(SCovering.COVERS_ELEMENTS_RELATION, rel, guidOf(rel.getRelatingBuildingElement()),
                guids(rel.getRelatedCoverings()));
        }
        else if (entity instanceof IFCRELASSOCIATESMATERIAL rel) {
            importMaterials(rel);
        }
        else if (entity instanceof IFCRELASSOCIATESCLASSIFICATION rel) {
            importClassification(rel);
        }
        else if (entity instanceof IFCRELDEFINESBYTYPE rel && rel.getRelatingType() != null) {
            SType type = resolveType(rel.getRelatingType());
            for (Object object : rel.getRelatedObjects()) {
                SEntity occurrence = getModel().getImportedObjectByGuid(guidOf((IFCROOT) object));
                if (occurrence != null) {
                    // The relation is named by the typing relation's GUID, and each occurrence
                    // also stores the type in its own type property.
                    type.relate(SType.DEFINES_BY_TYPE_RELATION, occurrence, guidOf(rel));
                    occurrence.getTypeProperty().setValue(type, true);
                }
            }
        }
        else if (entity instanceof IFCSYSTEM system) {
            objectImporter.importSystem(system);
        }
        else if (entity instanceof IFCGROUP group && group.getIsGroupedBy() != null
            && getModel().getImportedObjectByGuid(guidOf(group)) instanceof SGroup sGroup) {
            groupObjects(sGroup, group.getIsGroupedBy(), group.getIsGroupedBy().getRelatedObjects());
        }
    }

    /**
     * Groups the related objects into the group unless they are in it already.
     */
    void groupObjects(SGroup group, IFCRELATIONSHIP relation, List<?> relatedObjects)
    {
        for (Object object : relatedObjects) {
            SEntity entity = getModel().getImportedObjectByGuid(guidOf((IFCROOT) object));
            // Skips members not imported, the group itself, and members that already have this
            // group among their Groups relations, so repeated relations do not add duplicates.
            if (entity != null && entity != group
                && !entity.getRelated(Groups.class, true, SEntity.class).contains(group)) {
                group.relate(Groups.class, entity, guidOf(relation));
            }
        }
    }

    private void importSpaceBoundary(IFCRELSPACEBOUNDARY rel)
    {
        IFCSPACE space = rel.getRelatingSpace();
        SEntity sSpace = getModel().getImportedObjectByGuid(guidOf(space));
        // A boundary whose space was not imported is dropped completely, including its element
        // links.
        if (sSpace == null) {
            return;
        }
        String boundaryGuid = guidOf(rel);
        SSpaceBoundary boundary = (SSpaceBoundary) getModel().getEntityWithGuid(boundaryGuid, SSpaceBoundary.class);
        // Only an explicit PHYSICAL counts as physical; VIRTUAL, NOTDEFINED and null all give
        // false.
        boundary.getIsPhysicalProperty().setValue(
            IFCPHYSICALORVIRTUALENUM.PHYSICAL.equals(rel.getPhysicalOrVirtualBoundary()), true);
        boundary.getLabelProperty().setValue(convertLabelToString(rel.getName()), true);
        sSpace.relate(SBoundedBy.class, boundary, boundaryGuid);
        String elementGuid = guidOf(rel.getRelatedBuildingElement());
        if (elementGuid != null) {
            // Passing null as the relationship names the SContainsReferenced relation with no
            // GUID.
            relate(SContainsReferenced.class, null, guidOf(space), elementGuid);
            SEntity element = getModel().getImportedObjectByGuid(elementGuid);
            if (element != null) {
                // The element is linked to the boundary only when the element itself was imported,
                // but the space's containment reference above is still attempted.
                element.relate(SProvides.class, boundary, true);
            }
        }
    }

    /**
     * The materials are converted once and set on every related element, whose thickness follows
     * the layer set.
     */
    private void importMaterials(IFCRELASSOCIATESMATERIAL rel)
    {
        // The material select is converted once per relationship, and every related object shares
        // the resulting list. An empty list leaves all of them unchanged.
        List<SMaterial> materials = materialConverter.collectMaterials(null, rel.getRelatingMaterial());
        if (materials.isEmpty()) {
            return;
        }
        for (Object object : rel.getRelatedObjects()) {
            if (object instanceof IFCTYPEOBJECT typeObject) {
                // Type objects are resolved to SType and get the materials; they never get a
                // thickness.
                resolveType(typeObject).getMaterialProperty().setValue(materials);
            }
            else if (getModel().getImportedObjectByGuid(guidOf((IFCROOT) object)) instanceof SElement element) {
                element.getMaterialProperty().setValue(materials, true);
                setThicknessFromMaterial(rel.getRelatingMaterial(), element);
            }
        }
    }

    private void setThicknessFromMaterial(IFCMATERIALSELECT material, SElement element)
    {
        // A layer set usage is unwrapped to its layer set. A single material or a material list
        // has no layers, so the total stays 0.
        IFCMATERIALLAYERSET layerSet = material instanceof IFCMATERIALLAYERSETUSAGE usage ? usage.getForLayerSet()
            : material instanceof IFCMATERIALLAYERSET set ? set : null;
        double total = 0.0;
        if (layerSet != null && layerSet.getMaterialLayers() != null) {
            for (Object layer : layerSet.getMaterialLayers()) {
                // Example: layers of 200 and 50 in the file's length unit, each run through
                // toLength, add up to the sum of the two converted values.
                total += toLength(((IFCMATERIALLAYER) layer).getLayerThickness());
            }
        }
        // A zero total leaves the existing thickness untouched. Other SElement kinds never receive
        // a thickness here.
        if (total > 0.0) {
            if (element instanceof SWall wall) {
                wall.getThicknessProperty().setDoubleValue(total);
            }
            else if (element instanceof SSlab slab) {
                slab.getThicknessProperty().setDoubleValue(total);
            }
            else if (element instanceof SRoof roof) {
                roof.getThicknessProperty().setDoubleValue(total);
            }
        }
    }

    /**
     * A classification reference classifies the related objects in the classification named by its
     * referenced source.
     */
    private void importClassification(IFCRELASSOCIATESCLASSIFICATION rel)
    {
        // Only classification references are handled; a relationship pointing at a classification
        // itself is skipped.
        if (!(rel.getRelatingClassification() instanceof IFCCLASSIFICATIONREFERENCE reference)) {
            return;
        }
        String identification = convertLabelToString(reference.getItemReference());
        String name = convertLabelToString(reference.getName());
        // A reference without an ItemReference classifies nothing, even when it has a name.
        if (identification == null) {
            return;
        }
        IFCCLASSIFICATION source = reference.getReferencedSource();
        String classificationName = source != null ? convertLabelToString(source.getName()) : null;
        // The source's name is used when present. Without a source or a source name, the
        // relationship's own name becomes the classification name.
        if (classificationName == null) {
            classificationName = convertLabelToString(rel.getName());
        }
        ClassificationProxy proxy = getClassificationProxy();
        Classification classification = proxy.getClassification(classificationName).orElse(null);
        // A classification not yet in the project is created, flagged as imported, and added.
        // Later references with the same name reuse it.
        if (classification == null) {
            classification = new Classification(classificationName, new Class[]{Entity.class}, null, proxy);
            classification.setImported(true);
            proxy.addClassificationToProject(classification);
        }
        // Edition and source are overwritten by every reference that has a source, so the last one
        // processed wins.
        if (source != null) {
            classification.setEdition(convertLabelToString(source.getEdition()));
            classification.setSource(convertLabelToString(source.getSource()));
        }
        for (Object object : rel.getRelatedObjects()) {
            Entity classified = object instanceof IFCTYPEOBJECT typeObject ? resolveType(typeObject)
                : getModel().getImportedObjectByGuid(guidOf((IFCROOT) object));
            if (classified != null) {
                // A reference without a Name is labelled with its identification.
                classification.setClassification(classified, identification, name != null ? name : identification,
                    ClassificationReference.Source.IFC);
            }
        }
    }

    private static List<String> guids(List<?> objects)
    {
        // Never returns null: a null list gives an empty result, and members without a GUID are
        // left out.
        List<String> result = new ArrayList<>();
        if (objects != null) {
            for (Object object : objects) {
                String guid = guidOf((IFCROOT) object);
                if (guid != null) {
                    result.add(guid);
                }
            }
        }
        return result;
    }

    private void relateEntities(Class<? extends Relation> relType, IFCRELATIONSHIP relation, String fromGuid,
        List<String> toGuids)
    {
        for (String toGuid : toGuids) {
            relate(relType, relation, fromGuid, toGuid);
        }
    }

    /**
     * Relates two imported entities, named by the GUID of the IFC relationship. Missing ends relate
     * nothing.
     */
    private void relate(Class<? extends Relation> relType, IFCRELATIONSHIP relation, String fromGuid, String toGuid)
    {
        // Either GUID may be null or unknown to the model; such a pair, and an entity related to
        // itself, produces no relation.
        SEntity from = fromGuid != null ? getModel().getImportedObjectByGuid(fromGuid) : null;
        SEntity to = toGuid != null ? getModel().getImportedObjectByGuid(toGuid) : null;
        if (from != null && to != null && from != to) {
            // In PARTIAL_UPDATE mode, a contained entity first loses all its existing SContains
            // relations. This way an element moved to another structure is not left in its old one
            // as well.
            if (relType == SContains.class && getOpenMode() == IFCImportMode.PARTIAL_UPDATE) {
                SortedSet previous = to.getRelated(relType, false);
                if (!previous.isEmpty()) {
                    to.unrelate(relType, previous, false);
                }
            }
            // The new relation is named by the IFC relationship's GUID, or has no name for
            // relations such as the space boundary reference, which pass null.
            from.relate(relType, to, relation != null ? guidOf(relation) : null);
        }
    }

    SOpening getOpeningForElement(IFCELEMENT element)
    {
        // Uses only the first FillsVoids relation. An element with none, or whose opening was not
        // imported, gives null.
        IFCRELFILLSELEMENT_VECTOR fills = element.getFillsVoids();
        if (fills == null || fills.isEmpty()) {
            return null;
        }
        IFCOPENINGELEMENT opening = ((IFCRELFILLSELEMENT) fills.get(0)).getRelatingOpeningElement();
        return opening != null ? (SOpening) getModel().getImportedObjectByGuid(guidOf(opening)) : null;
    }

    // PROPERTIES

    private void importProperties(SuperRoot entity)
    {
        if (entity instanceof IFCRELDEFINESBYPROPERTIES rel) {
            // Runs after relations and geometry, so the entities the property sets attach to
            // already exist and have their types.
            propertySetUtils.addRelatedPropertySets(rel);
        }
        else if (entity instanceof IFCTYPEOBJECT typeObject) {
            propertySetUtils.addTypePropertySets(typeObject);
        }
        else if (entity instanceof IFCMATERIALPROPERTIES materialProperties) {
            materialConverter.applyProperties(materialProperties);
        }
        else if (entity instanceof IFCPROJECT project) {
            SEntity sProject = getModel().getImportedObjectByGuid(guidOf(project));
            // Unit assignment and owner history are each attached only when present and only when
            // the project itself was imported.
            if (sProject != null && project.getUnitsInContext() != null) {
                propertySetUtils.addUnitAssignment(project.getUnitsInContext(), sProject);
            }
            if (sProject != null && project.getOwnerHistory() != null) {
                propertySetUtils.addOwnerHistory(project.getOwnerHistory(), sProject);
            }
        }
        else if (entity instanceof IFCELEMENT element) {
            propertySetUtils.addElementProperties(element);
            // These element subtypes get extra properties in addition to the general element
            // properties above.
            if (element instanceof IFCWINDOW window) {
                propertySetUtils.addWindowDimensions(window);
            }
            else if (element instanceof IFCDOOR door) {
                propertySetUtils.addDoorDimensions(door);
            }
            else if (element instanceof IFCTENDON tendon) {
                propertySetUtils.addTendonProperties(tendon);
            }
            else if (element instanceof IFCREINFORCINGBAR bar) {
                propertySetUtils.addReinforcingBarProperties(bar);
            }
            else if (element instanceof IFCREINFORCINGMESH mesh) {
                propertySetUtils.addReinforcingMeshProperties(mesh);
            }
        }
    }

    // GEOMETRY

    private void importGeometry(SuperRoot entity, List<String> withoutGeometry)
    {
        if (entity instanceof IFCPRODUCT product) {
            String guid = guidOf(product);
            SEntity sEntity = getModel().getImportedObjectByGuid(guid);
            // A product counts as without geometry only when it was imported, has a
            // representation, and importIfcGeometry returned null.
            if (sEntity != null && importIfcGeometry(guid, sEntity) == null && product.getRepresentation() != null) {
                withoutGeometry.add(guid);
            }
        }
    }

    /**
     * The absolute placement of the product: its local placement times the placements it is
     * relative to.
     */
    @Override
    public TransformationMatrix getCoordinateSystem(String guid)
    {
        // Returns null for a GUID that is not a product, and for a product whose placement is not
        // a local placement.
        SuperRoot entity = stepModel.getIdToInstances().get(guid);
        return entity instanceof IFCPRODUCT product ? placementMatrix(product.getObjectPlacement()) : null;
    }

    private TransformationMatrix placementMatrix(IFCOBJECTPLACEMENT placement)
    {
        // Only IFCLOCALPLACEMENT is handled, so grid placements and a missing placement give null.
        // This ends the recursion at the root.
        if (!(placement instanceof IFCLOCALPLACEMENT local)) {
            return null;
        }
        TransformationMatrix cached = placementCache.get(placement);
        if (cached == null) {
            cached = axis2PlacementToMatrix(local.getRelativePlacement());
            // A relative placement that is neither 3D nor 2D is treated as an identity.
            if (cached == null) {
                cached = new TransformationMatrix();
            }
            // The check on local itself stops a placement that refers to itself from recursing
            // forever. A longer cycle is not checked.
            TransformationMatrix parent = local.getPlacementRelTo() != local ? placementMatrix(local.getPlacementRelTo())
                : null;
            if (parent != null) {
                // mul(parent, cached) puts the parent's absolute matrix on the left of the local
                // one.
                cached.mul(parent, cached);
            }
            placementCache.put(placement, cached);
        }
        // Returns a new matrix built from the cached one, so callers hold a separate object from
        // the cache entry.
        return new TransformationMatrix(cached);
    }

    private TransformationMatrix axis2PlacementToMatrix(IFCAXIS2PLACEMENT placement)
    {
        if (placement instanceof IFCAXIS2PLACEMENT3D placement3d) {
            return axis2Placement3DToMatrix(placement3d);
        }
        return placement instanceof IFCAXIS2PLACEMENT2D placement2d ? axis2Placement2DToMatrix(placement2d) : null;
    }

    TransformationMatrix axis2Placement3DToMatrix(IFCAXIS2PLACEMENT3D placement)
    {
        Vector3d refDirection = direction(placement.getRefDirection(), new Vector3d(1, 0, 0));
        Vector3d axis = direction(placement.getAxis(), new Vector3d(0, 0, 1));
        // Runs before normalising so that RefDirection is made orthogonal to Axis. Axis, the local
        // Z, keeps its direction.
        makeAxisOrthogonal(refDirection, axis);
        refDirection.normalize();
        Point origin = toPoint(placement.getLocation());
        // Clamping to plus or minus 1E12 keeps extreme coordinates in the file from producing
        // unbounded transformations.
        origin.clamp(-1E12, 1E12);
        return new TransformationMatrix(new RotationMatrix(refDirection, axis), origin, 1.0);
    }

    TransformationMatrix axis2Placement2DToMatrix(IFCAXIS2PLACEMENT2D placement)
    {
        Vector3d refDirection = direction(placement.getRefDirection(), new Vector3d(1, 0, 0));
        Point origin = toPoint(placement.getLocation());
        // A 2D placement rotates only about Z, and its origin keeps Z 0 from toPoint.
        return new TransformationMatrix(new RotationMatrix(refDirection, new Vector3d(0, 0, 1)), origin, 1.0);
    }

    TransformationMatrix transformationOperatorToMatrix(IFCCARTESIANTRANSFORMATIONOPERATOR operator)
    {
        if (operator == null) {
            return null;
        }
        // Missing axes default to the unit X, Y and Z axes. A 2D operator always uses +Z as its
        // third axis.
        Vector3d axis1 = direction(operator.getAxis1(), new Vector3d(1, 0, 0));
        Vector3d axis2 = direction(operator.getAxis2(), new Vector3d(0, 1, 0));
        Vector3d axis3 = operator instanceof IFCCARTESIANTRANSFORMATIONOPERATOR3D operator3d
            ? direction(operator3d.getAxis3(), new Vector3d(0, 0, 1)) : new Vector3d(0, 0, 1);
        // The axes are orthogonalised before the matrix is built from them.
        GeomUtils.gramSchidtOrthogonalize(axis1, axis2, axis3);
        TransformationMatrix matrix = new TransformationMatrix(axis1, axis2, axis3);
        matrix.setTranslation(new Vector3d(toPoint(operator.getLocalOrigin())));
        // Without a Scale the matrix keeps the scale it was built with.
        if (operator.getScale() != null) {
            matrix.setScale(operator.getScale().getValue());
        }
        return matrix;
    }

    private static Vector3d direction(IFCDIRECTION direction, Vector3d defaultValue)
    {
        // A direction needs at least two ratios and a non-zero length. For example, (3, 4) gives
        // (3, 4, 0), while (0, 0, 0) or a single ratio gives the default. The result is not
        // normalised.
        if (direction != null && direction.getDirectionRatios() != null && direction.getDirectionRatios().size() > 1) {
            List<?> ratios = direction.getDirectionRatios();
            Vector3d vector = new Vector3d(((REAL) ratios.get(0)).getValue(), ((REAL) ratios.get(1)).getValue(),
                ratios.size() > 2 ? ((REAL) ratios.get(2)).getValue() : 0.0);
            if (vector.lengthSquared() > 0.0) {
                return vector;
            }
        }
        return defaultValue;
    }

    Point toPoint(IFCCARTESIANPOINT point)
    {
        // A missing point or coordinate list gives new Point(). Missing Y and Z coordinates become
        // 0, so a 2D point (10, 20) becomes (10, 20, 0) after length conversion.
        if (point == null || point.getCoordinates() == null) {
            return new Point();
        }
        List<?> coordinates = point.getCoordinates();
        return new Point(toLength((REAL) coordinates.get(0)),
            coordinates.size() > 1 ? toLength((REAL) coordinates.get(1)) : 0.0,
            coordinates.size() > 2 ? toLength((REAL) coordinates.get(2)) : 0.0);
    }

    @Override
    public GEntity getProductShape(String guid, SEntity sEntity, Class shapeClass)
    {
        // Any exception while building the shape is logged and gives null, so one broken product
        // does not stop the geometry pass.
        GEntity geometry = null;
        try {
            SuperRoot entity = stepModel.getIdToInstances().get(guid);
            if (entity instanceof IFCPRODUCT product) {
                if (product.getRepresentation() != null) {
                    geometry = representationGeometry(product.getRepresentation().getRepresentations(), sEntity,
                        shapeClass);
                }
                // The door or window fallback is used only when a boundary representation was
                // requested and the representations produced nothing.
                if (geometry == null && shapeClass == BoundaryRepresentation.class) {
                    geometry = doorOrWindowGeometry(product);
                }
            }
        }
        catch (Exception e) {
            logger.error("Error in importing product shape: {}", guid, e);
        }
        // Geometry that reports itself invalid is discarded and logged, so the caller sees the
        // same null as for a missing shape.
        if (geometry != null && !geometry.isValid()) {
            logger.error("Invalid geometry not used: {}", guid);
            geometry = null;
        }
        return geometry;
    }

    /**
     * The Body representation first, then any other shape representation that is not 2D.
     */
    private GEntity representationGeometry(List<?> representations, SEntity sEntity, Class<?> shapeClass)
    {
        List<IFCREPRESENTATION> candidates = new ArrayList<>();
        for (Object object : representations) {
            // Representations whose identifier is a 2D one are skipped. Example: [Axis, Box, Body]
            // becomes [Body, Box], with Axis skipped if it is a 2D identifier, so Body is tried
            // first. If there are several Body representations, the last one ends up first.
            if (object instanceof IFCSHAPEREPRESENTATION representation
                && !is2DRepresentationIdentifier(convertLabelToString(representation.getRepresentationIdentifier()))) {
                if ("Body".equals(convertLabelToString(representation.getRepresentationIdentifier()))) {
                    candidates.add(0, representation);
                }
                else {
                    candidates.add(representation);
                }
            }
        }
        // The first candidate that yields geometry wins; the others are not converted.
        for (IFCREPRESENTATION representation : candidates) {
            GEntity geometry = itemsGeometry(representation.getItems(), sEntity, shapeClass);
            if (geometry != null) {
                return geometry;
            }
        }
        return null;
    }

    private GEntity itemsGeometry(List<?> items, SEntity sEntity, Class<?> shapeClass)
    {
        // For a boundary representation, the faces of all items are merged into one BrepInfo. An
        // item that adds no faces contributes nothing, and no faces at all gives null.
        if (shapeClass == BoundaryRepresentation.class) {
            BrepInfo brepInfo = new BrepInfo();
            for (Object item : items) {
                addToBrep(brepInfo, item);
            }
            if (brepInfo.isEmpty()) {
                return null;
            }
            BoundaryRepresentation brep = new BoundaryRepresentation(getGeometryCache());
            brep.set(brepInfo);
            return brep;
        }
        List<GEntity> geometries = new ArrayList<>();
        for (Object item : items) {
            GEntity geometry = null;
            if (shapeClass == Extrusion.class) {
                geometry = solidGeometry(item);
            }
            else if (shapeClass == BoundingBox.class && item instanceof IFCBOUNDINGBOX box) {
                geometry = boundingBox(box);
            }
            // A mapped item replaces whatever the checks above produced for the same item and is
            // converted with the same shape class, recursively.
            if (item instanceof IFCMAPPEDITEM mappedItem) {
                geometry = mappedItemGeometry(mappedItem, sEntity, shapeClass);
            }
            if (geometry != null) {
                geometries.add(geometry);
            }
        }
        removeDuplicates(geometries);
        if (geometries.isEmpty()) {
            return null;
        }
        // One geometry is returned as it is. Several are combined in a lazy union for the entity.
        return geometries.size() == 1 ? geometries.get(0) : createLazyUnion(sEntity, geometries, null);
    }

    /**
     * The geometry of the mapped representation, placed by the mapping origin and target.
     */
    private GEntity mappedItemGeometry(IFCMAPPEDITEM mappedItem, SEntity sEntity, Class<?> shapeClass)
    {
        IFCREPRESENTATIONMAP map = mappedItem.getMappingSource();
        if (map == null || map.getMappedRepresentation() == null) {
            return null;
        }
        GEntity geometry = itemsGeometry(map.getMappedRepresentation().getItems(), sEntity, shapeClass);
        if (geometry != null) {
            // The result is MappingTarget times MappingOrigin times the geometry's own
            // transformation. A missing target or origin counts as identity.
            TransformationMatrix transformation = transformationOperatorToMatrix(mappedItem.getMappingTarget());
            if (transformation == null) {
                transformation = new TransformationMatrix();
            }
            TransformationMatrix origin = axis2PlacementToMatrix(map.getMappingOrigin());
            if (origin != null) {
                transformation.mul(origin);
            }
            transformation.mul(geometry.getTransformation());
            geometry.setTransformation(transformation);
        }
        return geometry;
    }

    private GEntity solidGeometry(Object item)
    {
        if (item instanceof IFCEXTRUDEDAREASOLID solid) {
            return extrusion(solid);
        }
        if (item instanceof IFCBOOLEANRESULT booleanResult) {
            return booleanSolid(booleanResult);
        }
        if (item instanceof IFCFACETEDBREP || item instanceof IFCSHELLBASEDSURFACEMODEL
            || item instanceof IFCFACEBASEDSURFACEMODEL) {
            BrepInfo brepInfo = new BrepInfo();
            addToBrep(brepInfo, item);
            BoundaryRepresentation brep = new BoundaryRepresentation(getGeometryCache());
            brep.set(brepInfo);
            // The brep is built even when empty, but only a non-empty one is returned.
            return brepInfo.isEmpty() ? null : brep;
        }
        return null;
    }

    private Extrusion extrusion(IFCEXTRUDEDAREASOLID solid)
    {
        Extrusion extrusion = new Extrusion(getGeometryCache());
        Vector3d direction = direction(solid.getExtrudedDirection(), new Vector3d(0, 0, 1));
        // The profile transformation is derived from the extrusion direction before that vector is
        // scaled below.
        profileConverter.applyProfileToExtrusion(extrusion, getProfileTransformation(direction).orElse(null), this,
            solid.getSweptArea());
        if (solid.getPosition() != null) {
            extrusion.setTransformation(axis2Placement3DToMatrix(solid.getPosition()));
        }
        // Example: direction (0, 0, 2) with depth 3000 is normalised to (0, 0, 1) and scaled to
        // (0, 0, 3000). A missing depth gives 0, which leaves the direction as read, unnormalised.
        double depth = convertPositiveLength(solid.getDepth(), 0.0);
        if (depth != 0.0) {
            direction.normalize();
            direction.scale(depth);
        }
        extrusion.getRouteProperty().setValue(new Point[]{new Point(), new Point(direction)}, true);
        return extrusion;
    }

    /**
     * A boolean result of solids and half spaces; the second operand is placed relative to the
     * first.
     */
    private CSGSolid booleanSolid(IFCBOOLEANRESULT booleanResult)
    {
        // A half space is accepted only as the second operand. As the first it gives null, and so
        // does the whole boolean result.
        GEntity first = booleanResult.getFirstOperand() instanceof IFCHALFSPACESOLID ? null
            : solidGeometry(booleanResult.getFirstOperand());
        GEntity second = booleanResult.getSecondOperand() instanceof IFCHALFSPACESOLID halfSpace ? halfspace(halfSpace)
            : solidGeometry(booleanResult.getSecondOperand());
        if (first == null || second == null) {
            return null;
        }
        CSGSolid csgSolid = new CSGSolid(getGeometryCache());
        IFCBOOLEANOPERATOR operator = booleanResult.getOperator();
        // Only UNION and INTERSECTION map to their own operations; any other operator, including
        // null, becomes DIFFERENCE.
        csgSolid.setOperation(operator == IFCBOOLEANOPERATOR.UNION ? com.renlerex.sai.geometry.CsgOperationEnum.UNION
            : operator == IFCBOOLEANOPERATOR.INTERSECTION ? com.renlerex.sai.geometry.CsgOperationEnum.INTERSECTION
                : com.renlerex.sai.geometry.CsgOperationEnum.DIFFERENCE);
        csgSolid.setChild1(first);
        // The CSG solid takes the first operand's frame, so the second is expressed relative to it
        // by the inverse of that frame.
        TransformationMatrix frame = first.getTransformation();
        TransformationMatrix inverse = new TransformationMatrix(frame);
        inverse.invert();
        TransformationMatrix secondPlacement = second.getTransformation();
        // A half space's placement is set to the inverse alone; its plane position is carried in
        // the Halfspace itself. A solid's placement is multiplied by the inverse on the left.
        if (second instanceof Halfspace) {
            secondPlacement.set(inverse);
        }
        else {
            secondPlacement.mul(inverse, secondPlacement);
        }
        csgSolid.setChild2Transformation(secondPlacement);
        csgSolid.setChild2(second);
        csgSolid.setTransformation(frame);
        return csgSolid;
    }

    private Halfspace halfspace(IFCHALFSPACESOLID solid)
    {
        // Only elementary surfaces with a Position can bound a half space; anything else gives
        // null and drops the boolean result.
        if (!(solid.getBaseSurface() instanceof IFCELEMENTARYSURFACE plane) || plane.getPosition() == null) {
            return null;
        }
        TransformationMatrix lcs = axis2Placement3DToMatrix(plane.getPosition());
        Vector3d normal = new Vector3d(0.0, 0.0, 1.0);
        // The plane's local Z, transformed into the placement, is the normal. A true AgreementFlag
        // reverses it, while false or missing keeps it.
        lcs.transform(normal);
        if (solid.getAgreementFlag() != null && solid.getAgreementFlag().getBooleanValue()) {
            normal.negate();
        }
        return new Halfspace(normal, toPoint(plane.getPosition().getLocation()), lcs, getGeometryCache());
    }

    private void addToBrep(BrepInfo brepInfo, Object item)
    {
        // Only faceted breps, face-based and shell-based surface models add faces. A shell that is
        // not a connected face set is skipped.
        if (item instanceof IFCFACETEDBREP brep && brep.getOuter() != null) {
            addFaces(brepInfo, brep.getOuter().getCfsFaces());
        }
        else if (item instanceof IFCFACEBASEDSURFACEMODEL model && model.getFbsmFaces() != null) {
            for (Object faceSet : model.getFbsmFaces()) {
                addFaces(brepInfo, ((IFCCONNECTEDFACESET) faceSet).getCfsFaces());
            }
        }
        else if (item instanceof IFCSHELLBASEDSURFACEMODEL model && model.getSbsmBoundary() != null) {
            for (Object shell : model.getSbsmBoundary()) {
                if (shell instanceof IFCCONNECTEDFACESET faceSet) {
                    addFaces(brepInfo, faceSet.getCfsFaces());
                }
            }
        }
    }

    private void addFaces(BrepInfo brepInfo, List<?> faces)
    {
        if (faces == null) {
            return;
        }
        for (Object face : faces) {
            List<List<Point>> bounds = new ArrayList<>();
            for (Object object : ((IFCFACE) face).getBounds()) {
                IFCFACEBOUND bound = (IFCFACEBOUND) object;
                // Only polyloop bounds are read; other bound types add no loop.
                if (bound.getBound() instanceof IFCPOLYLOOP loop && loop.getPolygon() != null) {
                    List<Point> points = new ArrayList<>();
                    for (Object point : loop.getPolygon()) {
                        points.add(toPoint((IFCCARTESIANPOINT) point));
                    }
                    // A loop whose orientation is false is reversed, so every loop reaches
                    // BrepInfo in the face's own sense. A missing orientation counts as true.
                    if (bound.getOrientation() != null && !bound.getOrientation().getBooleanValue()) {
                        java.util.Collections.reverse(points);
                    }
                    // The outer bound is moved to index 0 and inner bounds follow it as holes. A
                    // face with no usable loop is not added.
                    if (bound instanceof IFCFACEOUTERBOUND) {
                        bounds.add(0, points);
                    }
                    else {
                        bounds.add(points);
                    }
                }
            }
            if (!bounds.isEmpty()) {
                brepInfo.addFaceWithHoles(bounds);
            }
        }
    }

    private BoundingBox boundingBox(IFCBOUNDINGBOX box)
    {
        Point corner = toPoint(box.getCorner());
        double x = convertPositiveLength(box.getXDim(), 0.0);
        double y = convertPositiveLength(box.getYDim(), 0.0);
        double z = convertPositiveLength(box.getZDim(), 0.0);
        BoundingBox result = new BoundingBox(null, getGeometryCache());
        // X and Y are moved to the box centre but Z is not. Example: corner (0, 0, 0) with
        // dimensions 2, 4 and 3 gives location (1, 2, 0).
        corner.x += x / 2.0;
        corner.y += y / 2.0;
        result.setLocation(corner);
        result.getXProperty().setValue(x, true);
        result.getYProperty().setValue(y, true);
        result.getZProperty().setValue(z, true);
        return result;
    }

    /**
     * Doors and windows without shape get the geometry of their style's lining and panels.
     */
    private GEntity doorOrWindowGeometry(IFCPRODUCT product)
    {
        if (!(product instanceof IFCDOOR) && !(product instanceof IFCWINDOW)) {
            return null;
        }
        // Only typing relations with a door style, for a door, or a window style, for a window,
        // produce geometry; the first match wins.
        IFCRELDEFINES_VECTOR definitions = ((IFCOBJECT) product).getIsDefinedBy();
        if (definitions == null) {
            return null;
        }
        for (Object definition : definitions) {
            if (definition instanceof IFCRELDEFINESBYTYPE typing) {
                if (product instanceof IFCDOOR door && typing.getRelatingType() instanceof IFCDOORSTYLE style) {
                    return openingGeometryFactory.createDoorGeometry(door, style);
                }
                if (product instanceof IFCWINDOW window && typing.getRelatingType() instanceof IFCWINDOWSTYLE style) {
                    return openingGeometryFactory.createWindowGeometry(window, style);
                }
            }
        }
        return null;
    }

    /**
     * The points of a curve in its own placement; sameSense false reverses them.
     */
    Point[] getCurvePoints(IFCCURVE curve, boolean sameSense)
    {
        Point[] points = null;
        if (curve instanceof IFCPOLYLINE polyline) {
            List<Point> polylinePoints = new ArrayList<>();
            for (Object point : polyline.getPoints()) {
                polylinePoints.add(toPoint((IFCCARTESIANPOINT) point));
            }
            points = polylinePoints.toArray(new Point[0]);
        }
        else if (curve instanceof IFCCOMPOSITECURVE composite) {
            List<Point> all = new ArrayList<>();
            for (Object object : composite.getSegments()) {
                IFCCOMPOSITECURVESEGMENT segment = (IFCCOMPOSITECURVESEGMENT) object;
                // A segment with no SameSense counts as same sense. Each segment's points are read
                // recursively and reversed as that segment requires.
                Point[] segmentPoints = getCurvePoints(segment.getParentCurve(),
                    segment.getSameSense() == null || segment.getSameSense().getBooleanValue());
                for (Point p : segmentPoints != null ? segmentPoints : new Point[0]) {
                    // A point closer than TRIMMING_POINT_TOLERANCE to the last collected point is
                    // dropped, so the shared end of two joined segments appears once.
                    if (all.isEmpty() || all.get(all.size() - 1).distance(p) > TRIMMING_POINT_TOLERANCE) {
                        all.add(p);
                    }
                }
            }
            points = all.toArray(new Point[0]);
        }
        else if (curve instanceof IFCCIRCLE circle) {
            // A full circle or ellipse is sampled in its own placement. A missing radius or
            // semi-axis gives 0.
            points = GeomUtils.getCirclePoints(axis2PlacementToMatrix(circle.getPosition()),
                convertPositiveLength(circle.getRadius(), 0.0));
        }
        else if (curve instanceof IFCELLIPSE ellipse) {
            points = GeomUtils.getEllipsePoints(axis2PlacementToMatrix(ellipse.getPosition()),
                convertPositiveLength(ellipse.getSemiAxis1(), 0.0), convertPositiveLength(ellipse.getSemiAxis2(), 0.0));
        }
        else if (curve instanceof IFCTRIMMEDCURVE trimmed) {
            points = trimmedCurvePoints(trimmed);
        }
        // Unsupported curve types give null, and only a non-null result is reversed.
        if (points != null && !sameSense) {
            GeomUtils.reverse(points);
        }
        return points;
    }

    /**
     * Lines and arcs of circles and ellipses, trimmed by points or by parameters (angles for
     * conics).
     */
    private Point[] trimmedCurvePoints(IFCTRIMMEDCURVE trimmed)
    {
        IFCCURVE basis = trimmed.getBasisCurve();
        Point start = trimPoint(trimmed.getTrim1(), basis);
        Point end = trimPoint(trimmed.getTrim2(), basis);
        // Both trims must resolve to a point, otherwise the curve gives null.
        if (start == null || end == null) {
            return null;
        }
        // A missing SenseAgreement counts as true. False makes the arc run the other way and swaps
        // the ends of a line.
        boolean sense = trimmed.getSenseAgreement() == null || trimmed.getSenseAgreement().getBooleanValue();
        if (basis instanceof IFCCIRCLE circle) {
            return GeomUtils.getCircleArcPoints(axis2PlacementToMatrix(circle.getPosition()), start, end,
                convertPositiveLength(circle.getRadius(), 0.0), !sense);
        }
        if (basis instanceof IFCELLIPSE ellipse) {
            return GeomUtils.getEllipseArcPoints(axis2PlacementToMatrix(ellipse.getPosition()), start, end,
                convertPositiveLength(ellipse.getSemiAxis1(), 0.0), convertPositiveLength(ellipse.getSemiAxis2(), 0.0),
                !sense);
        }
        return sense ? new Point[]{start, end} : new Point[]{end, start};
    }

    private Point trimPoint(List<?> trim, IFCCURVE basis)
    {
        if (trim == null) {
            return null;
        }
        // A cartesian trim point is preferred over a parameter when both are given.
        for (Object select : trim) {
            if (select instanceof IFCCARTESIANPOINT point) {
                return toPoint(point);
            }
        }
        for (Object select : trim) {
            if (select instanceof IFCPARAMETERVALUE parameter) {
                if (basis instanceof IFCCIRCLE || basis instanceof IFCELLIPSE) {
                    // toPlaneAngle yields degrees, which are turned into radians. Example: 90 on a
                    // circle of radius 5 gives (0, 5, 0), which is then moved by the circle's
                    // placement.
                    double angle = Math.toRadians(toPlaneAngle(parameter));
                    Point point = basis instanceof IFCCIRCLE circle
                        ? new Point(Math.cos(angle) * convertPositiveLength(circle.getRadius(), 0.0),
                            Math.sin(angle) * convertPositiveLength(circle.getRadius(), 0.0), 0.0)
                        : new Point(Math.cos(angle) * convertPositiveLength(((IFCELLIPSE) basis).getSemiAxis1(), 0.0),
                            Math.sin(angle) * convertPositiveLength(((IFCELLIPSE) basis).getSemiAxis2(), 0.0), 0.0);
                    axis2PlacementToMatrix(((IFCCONIC) basis).getPosition()).transform(point);
                    return point;
                }
                if (basis instanceof IFCLINE line) {
                    Vector3d dir = direction(line.getDir().getOrientation(), new Vector3d(1, 0, 0));
                    dir.normalize();
                    // On a line, the point is Pnt plus the unit direction times the parameter
                    // times the vector's magnitude, which defaults to 1. Example: parameter 2 and
                    // magnitude 3 give a point 6 length units from Pnt.
                    dir.scale(toLength(parameter) * convertLength(line.getDir().getMagnitude(), 1.0));
                    Point point = toPoint(line.getPnt());
                    point.add(dir);
                    return point;
                }
            }
        }
        return null;
    }

    // UNITS AND VALUES

    private void initUnitConverters()
    {
        // Only the first project with a units context is used; the return after its units ends the
        // search. With none, the converters keep the values they already had.
        for (SuperRoot entity : stepModel.getEntitiesWithGUID()) {
            if (!(entity instanceof IFCPROJECT project) || project.getUnitsInContext() == null) {
                continue;
            }
            for (Object unit : project.getUnitsInContext().getUnits()) {
                if (unit instanceof IFCSIUNIT siUnit) {
                    double prefix = prefixMultiplier(siUnit.getPrefix());
                    if (siUnit.getUnitType() == IFCUNITENUM.LENGTHUNIT) {
                        // The factor is 1 / (1000 × prefix): a millimetre (MILLI) gives 1.0 and a
                        // metre with no prefix gives 0.001.
                        lenghtUnitConverter = new StepUnitConverter(1.0 / (1000.0 * prefix), 0.0, "");
                    }
                    else if (siUnit.getUnitType() == IFCUNITENUM.AREAUNIT) {
                        // Area and volume use the prefix squared and cubed. For example, with no
                        // prefix both factors are 1.0, and CENTI gives an area factor of 1 / 1E-4
                        // = 10000.
                        areaUnitConverter = new StepUnitConverter(1.0 / (prefix * prefix), 0.0, "");
                    }
                    else if (siUnit.getUnitType() == IFCUNITENUM.VOLUMEUNIT) {
                        volumeUnitConverter = new StepUnitConverter(1.0 / (prefix * prefix * prefix), 0.0, "");
                    }
                    else if (siUnit.getUnitType() == IFCUNITENUM.PLANEANGLEUNIT) {
                        // Any plane or solid angle SI unit other than RADIAN selects the degrees
                        // converter.
                        planeAngleUnitConverter = siUnit.getName() == IFCSIUNITNAME.RADIAN ? AngleUnitConverter.RADIANS
                            : AngleUnitConverter.DEGREES;
                    }
                    else if (siUnit.getUnitType() == IFCUNITENUM.SOLIDANGLEUNIT) {
                        solidAngleUnitConverter = siUnit.getName() == IFCSIUNITNAME.RADIAN ? AngleUnitConverter.RADIANS
                            : AngleUnitConverter.DEGREES;
                    }
                }
                else if (unit instanceof IFCCONVERSIONBASEDUNIT converted && converted.getConversionFactor() != null
                    && converted.getConversionFactor().getUnitComponent() instanceof IFCSIUNIT siUnit) {
                    // A conversion-based unit adds its factor from the value component, or 1.0
                    // when that is not a REAL. Example: a length unit with factor 0.5 over an
                    // unprefixed metre gives 1 / (0.5 × 1000) = 0.002.
                    double factor = converted.getConversionFactor().getValueComponent() instanceof REAL value
                        ? value.getValue() : 1.0;
                    double prefix = prefixMultiplier(siUnit.getPrefix());
                    if (converted.getUnitType() == IFCUNITENUM.LENGTHUNIT) {
                        lenghtUnitConverter = new StepUnitConverter(1.0 / (factor * 1000.0 * prefix), 0.0, "");
                    }
                    else if (converted.getUnitType() == IFCUNITENUM.AREAUNIT) {
                        areaUnitConverter = new StepUnitConverter(1.0 / (factor * prefix * prefix), 0.0, "");
                    }
                    else if (converted.getUnitType() == IFCUNITENUM.VOLUMEUNIT) {
                        volumeUnitConverter = new StepUnitConverter(1.0 / (factor * prefix * prefix * prefix), 0.0, "");
                    }
                    else if (converted.getUnitType() == IFCUNITENUM.PLANEANGLEUNIT) {
                        // The plane angle factor combines the conversion factor and the prefix
                        // only; conversion-based solid angle units are not handled.
                        planeAngleUnitConverter = new StepUnitConverter(1.0 / (factor * prefix), 0.0, "");
                    }
                }
            }
            return;
        }
    }

    static double prefixMultiplier(IFCSIPREFIX prefix)
    {
        if (prefix == null) {
            return 1.0;
        }
        // An unrecognised prefix key counts as no prefix.
        return switch (prefix.getKey()) {
            case "EXA" -> 1E18;
            case "PETA" -> 1E15;
            case "TERA" -> 1E12;
            case "GIGA" -> 1E9;
            case "MEGA" -> 1E6;
            case "KILO" -> 1E3;
            case "HECTO" -> 1E2;
            case "DECA" -> 1E1;
            case "DECI" -> 1E-1;
            case "CENTI" -> 1E-2;
            case "MILLI" -> 1E-3;
            case "MICRO" -> 1E-6;
            case "NANO" -> 1E-9;
            case "PICO" -> 1E-12;
            case "FEMTO" -> 1E-15;
            case "ATTO" -> 1E-18;
            default -> 1.0;
        };
    }

    double toLength(REAL length)
    {
        // A null value gives 0.0 rather than a default.
        return length != null ? length.getValue(lenghtUnitConverter) : 0.0;
    }

    double toLength(IFCPOSITIVELENGTHMEASURE length)
    {
        return toLengthValue(length);
    }

    double toLengthValue(IFCPOSITIVELENGTHMEASURE length)
    {
        return length != null ? toLength(length.getValue()) : 0.0;
    }

    double convertPositiveLength(IFCPOSITIVELENGTHMEASURE length)
    {
        return toLengthValue(length);
    }

    double convertPositiveLength(IFCPOSITIVELENGTHMEASURE length, double defaultValue)
    {
        // Unlike toLengthValue, a null measure or a measure with no value gives the caller's
        // default instead of 0.
        return length != null && length.getValue() != null ? toLength(length.getValue()) : defaultValue;
    }

    double convertLength(IFCLENGTHMEASURE length, double defaultValue)
    {
        // A non-null measure is converted by the REAL overload, which also handles a null inner
        // value.
        return length != null ? toLength(length) : defaultValue;
    }

    double toArea(REAL area)
    {
        // Expects a non-null value; unlike the length conversions, there is no null fallback here
        // or in toVolume and toPlaneAngle.
        return area.getValue(areaUnitConverter);
    }

    double toVolume(REAL volume)
    {
        return volume.getValue(volumeUnitConverter);
    }

    double toPlaneAngle(REAL angle)
    {
        return angle.getValue(planeAngleUnitConverter);
    }

    /**
     * A ratio is unitless; an absent one gives the default.
     */
    static double convertRatio(IFCNORMALISEDRATIOMEASURE ratio, double defaultValue)
    {
        return ratio != null && ratio.getValue() != null ? ratio.getValue().getValue() : defaultValue;
    }

    /**
     * UNKNOWN and null give null.
     */
    static Boolean toBoolean(IFCLOGICAL logical)
    {
        if (logical == null || logical.getKey() == null) {
            return null;
        }
        // Only the keys "T" and "F" map to a Boolean.
        return switch (logical.getKey()) {
            case "T" -> Boolean.TRUE;
            case "F" -> Boolean.FALSE;
            default -> null;
        };
    }

    static String guidOf(IFCROOT entity)
    {
        return entity != null ? entity.getGuid() : null;
    }

    static String convertLabelToString(STRING label)
    {
        return label != null ? label.getValue() : null;
    }
}
