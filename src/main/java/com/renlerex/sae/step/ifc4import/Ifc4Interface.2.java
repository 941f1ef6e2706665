package com.renlerex.sae.step.ifc4import;

import com.renlerex.ifc.ifc.SuperRoot;
import com.renlerex.proxy.ClassificationProxy;
import com.renlerex.proxy.IfcSettingsProxy;
import com.renlerex.sae.TaskProgressMonitor;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SContainsReferenced;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SProvides;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.SVirtualElement;
import com.renlerex.sae.step.IfcEntityTypes;
import com.renlerex.sae.step.ifc4.IFCBUILDING;
import com.renlerex.sae.step.ifc4.IFCBUILDINGELEMENT;
import com.renlerex.sae.step.ifc4.IFCBUILDINGSTOREY;
import com.renlerex.sae.step.ifc4.IFCBUILTELEMENT;
import com.renlerex.sae.step.ifc4.IFCCLASSIFICATION;
import com.renlerex.sae.step.ifc4.IFCCLASSIFICATIONREFERENCE;
import com.renlerex.sae.step.ifc4.IFCCLASSIFICATIONREFERENCESELECT;
import com.renlerex.sae.step.ifc4.IFCCOVERING;
import com.renlerex.sae.step.ifc4.IFCCURTAINWALL;
import com.renlerex.sae.step.ifc4.IFCDEFINITIONSELECT;
import com.renlerex.sae.step.ifc4.IFCDISTRIBUTIONPORT;
import com.renlerex.sae.step.ifc4.IFCDOOR;
import com.renlerex.sae.step.ifc4.IFCELEMENT;
import com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID;
import com.renlerex.sae.step.ifc4.IFCGRID;
import com.renlerex.sae.step.ifc4.IFCGROUP;
import com.renlerex.sae.step.ifc4.IFCLABEL;
import com.renlerex.sae.step.ifc4.IFCOBJECT;
import com.renlerex.sae.step.ifc4.IFCOBJECTDEFINITION;
import com.renlerex.sae.step.ifc4.IFCOCCUPANT;
import com.renlerex.sae.step.ifc4.IFCOPENINGELEMENT;
import com.renlerex.sae.step.ifc4.IFCOWNERHISTORY;
import com.renlerex.sae.step.ifc4.IFCPHYSICALORVIRTUALENUM;
import com.renlerex.sae.step.ifc4.IFCPORT;
import com.renlerex.sae.step.ifc4.IFCPRODUCT;
import com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCPROJECT;
import com.renlerex.sae.step.ifc4.IFCRELASSIGNSTOGROUP;
import com.renlerex.sae.step.ifc4.IFCRELASSOCIATESCLASSIFICATION;
import com.renlerex.sae.step.ifc4.IFCRELATIONSHIP;
import com.renlerex.sae.step.ifc4.IFCRELDEFINESBYTYPE;
import com.renlerex.sae.step.ifc4.IFCRELFILLSELEMENT;
import com.renlerex.sae.step.ifc4.IFCRELSPACEBOUNDARY;
import com.renlerex.sae.step.ifc4.IFCREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCROOT;
import com.renlerex.sae.step.ifc4.IFCSITE;
import com.renlerex.sae.step.ifc4.IFCSLAB;
import com.renlerex.sae.step.ifc4.IFCSPACE;
import com.renlerex.sae.step.ifc4.IFCSPATIALELEMENT;
import com.renlerex.sae.step.ifc4.IFCTYPEOBJECT;
import com.renlerex.sae.step.ifc4.IFCWALL;
import com.renlerex.sae.step.ifc4.IFCWINDOW;
import com.renlerex.sae.step.ifc4.IFCZONE;
import com.renlerex.sae.step.res.Ifc2xInterfaceMessages;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import com.renlerex.saf.plugins.ifcplugin.StepInterface;
import com.renlerex.util.extensions.ExtensionInterface;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Imports IFC4 entities into the Renlerex model: object definitions, types, classifications,
// groups, space boundaries and fills.
@ExtensionInterface
public class Ifc4Interface extends StepInterface
{

    /**
     * Global logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(Ifc4Interface.class);

    /**
     * Architecture and structure utility object.
     */
    final Ifc4ArchStructUtils archStructUtils = new Ifc4ArchStructUtils(this);

    private final Ifc4PropertySetImporter entityHelper = new Ifc4PropertySetImporter(this);

    final Ifc4GeomUtils geomUtils = new Ifc4GeomUtils(this, getProfileFactory());

    /**
     * Reusable entity set for groupObjects.
     */
    private static final SortedSet<SEntity> entitiesSorted = new TreeSet<>();

    /**
     * Imports all IFC entries to Renlerex Model.
     *
     * @param monitor  Progress monitor.
     * @param entities Found IFC entities
     */
    private void importEntities(TaskProgressMonitor monitor, Collection<SuperRoot> entities, int maxProgress)
    {
        int progress = 0;

        // import owner history if not done already
        boolean hasToImportOwnerHistory = true;

        for (Object entry : entities)
        {
            try
            {
                // Progress advances before the entry is processed, so entries that throw still
                // count toward maxProgress.
                reportProgress(monitor, progress++, maxProgress);

                // Runs before any mapping because the importers below look entities up by guidOf,
                // which needs a GlobalId on every root.
                ensureGlobalId(entry);
                // Only the first root that carries an owner history is imported; the flag stays
                // true past roots whose history is null.
                if (hasToImportOwnerHistory && entry instanceof IFCROOT)
                {
                    IFCROOT root = (IFCROOT) entry;
                    IFCOWNERHISTORY ownerHistory = root.getOwnerHistory();
                    if (ownerHistory != null)
                    {
                        hasToImportOwnerHistory = false;
                        exportApplication(ownerHistory.getOwningApplication());
                        archStructUtils.mapOwnerHistory(ownerHistory);
                    }
                }

                importObjectDefinition(entry);

                if (entry instanceof IFCPRODUCT)
                {
                    IFCPRODUCT product = (IFCPRODUCT) entry;
                    linkProductType(product);
                }
            }
            catch (Exception anError)
            {
                // Catching global error.
                logger.error("Error in importing IFC entity", anError);
            }
        }
    }

    private void ensureGlobalId(final Object anEntry)
    {
        if (anEntry instanceof IFCROOT)
        {
            IFCROOT entry = (IFCROOT) anEntry;
            if (entry.getGlobalId() == null)
            {
                // A generated id replaces the missing one so the entity can still be looked up by
                // GUID later.
                String generated = StepInterface.getQuotedGloballyUniqueId();
                logger.warn("Global Id missing: {} Generated id: {}",
                    entry.getClass().getName(),
                    generated);

                entry.setGlobalId(new IFCGLOBALLYUNIQUEID(generated));
            }
        }
    }

    /**
     * Imports the representation from an IFC (sub)tree structure. Import project, site, building,
     * space and storey information.
     *
     * @param anEntry the found IFC entry, which requires the import.
     */
    private void importObjectDefinition(Object anEntry)
    {
        if (!(anEntry instanceof IFCOBJECTDEFINITION))
        {
            return;
        }
        if (anEntry instanceof IFCPROJECT)
        {
            archStructUtils.mapProject((IFCPROJECT) anEntry);
        }
        else if (anEntry instanceof IFCSITE)
        {
            archStructUtils.mapSite((IFCSITE) anEntry);
        }
        else if (anEntry instanceof IFCBUILDING)
        {
            archStructUtils.mapBuilding((IFCBUILDING) anEntry);
        }
        else if (anEntry instanceof IFCZONE)
        {
            archStructUtils.mapZone((IFCZONE) anEntry);
        }
        else if (anEntry instanceof IFCBUILDINGSTOREY)
        {
            archStructUtils.mapBuildingStorey((IFCBUILDINGSTOREY) anEntry);
        }
        else if (anEntry instanceof IFCWALL || anEntry instanceof IFCCURTAINWALL)
        {
            archStructUtils.mapBuiltElement((IFCBUILTELEMENT) anEntry);
        }
        else if (anEntry instanceof IFCSLAB)
        {
            archStructUtils.mapSlab((IFCSLAB) anEntry);
        }
        else if (anEntry instanceof IFCDOOR)
        {
            archStructUtils.mapDoor((IFCDOOR) anEntry);
        }
        else if (anEntry instanceof IFCSPACE)
        {
            archStructUtils.mapSpace((IFCSPACE) anEntry);
        }
        else if (anEntry instanceof IFCGRID)
        {
            archStructUtils.mapGrid((IFCGRID) anEntry);
        }
        else if (anEntry instanceof IFCCOVERING)
        {
            archStructUtils.mapCovering((IFCCOVERING) anEntry);
        }
        else if (anEntry instanceof IFCOCCUPANT)
        {
            archStructUtils.mapOccupant((IFCOCCUPANT) anEntry);
        }
        else if (anEntry instanceof IFCSPATIALELEMENT)
        {
            // IfcSite, IfcBuilding, IfcBuildingStorey and IfcSpace are subtypes of
            // IfcSpatialElement, so this branch must stay after their specific branches or they
            // would never reach their own mappers.
            archStructUtils.mapSpatialElement((IFCSPATIALELEMENT) anEntry);
        }
        else if (anEntry instanceof IFCWINDOW)
        {
            archStructUtils.mapWindow((IFCWINDOW) anEntry);
        }
        else if (anEntry instanceof IFCPORT)
        {
            importPort((IFCPORT) anEntry);
        }
        else
        {
            // Entities without a dedicated mapper use their registered Renlerex class. Otherwise
            // they fall back to SObject, unless components without geometry are being deleted and
            // the entry is not a product.
            Optional<Class<? extends SEntity>> out = IfcEntityTypes.getRenlerexClass(anEntry.getClass());
            if (out.isPresent())
            {
                importObject((IFCOBJECTDEFINITION) anEntry, out.get());
            }
            else if (!isDeleteComponentsWithoutGeometry() || isProductEntity(anEntry))
            {
                importObject((IFCOBJECTDEFINITION) anEntry, SObject.class);
            }
        }
    }

    private void linkProductType(IFCPRODUCT anProduct)
    {
        String guid = guidOf(anProduct);
        SEntity entity = getModel().getImportedObjectByGuid(guid);
        if (entity != null)
        {
            // Every type relationship sets the type property, so with several relationships the
            // last one processed wins.
            List<IFCRELDEFINESBYTYPE> defTypeList = anProduct.getIsTypedBy();
            for (IFCRELDEFINESBYTYPE defType : defTypeList)
            {
                IFCTYPEOBJECT occurenceType = defType.getRelatingType();
                if (occurenceType != null)
                {
                    SType type = archStructUtils.mapTypeObject(occurenceType, getTypeClass(entity));
                    if (type != null)
                    {
                        entity.getTypeProperty().setValue(type, true);
                    }
                }
            }
        }
    }

    private static boolean isProductEntity(Object anEntry)
    {
        // Distribution ports do not count as products here, so they drop out of the SObject
        // fallback when components without geometry are deleted.
        return anEntry instanceof IFCPRODUCT && !(anEntry instanceof IFCDISTRIBUTIONPORT);
    }

    <T extends SEntity> T importObject(IFCOBJECTDEFINITION aSObject, Class<T> aClass)
    {
        String guid = guidOf(aSObject);
        SEntity entity = importIfcObject(guid, aClass, aSObject.getClass());
        if (entity != null)
        {
            // Root data and component matching are applied only when an entity was actually
            // imported; otherwise null is returned.
            archStructUtils.mapRootEntity(aSObject, entity);
            ComponentMatch.match(aSObject, entity);
        }
        return (T) entity;
    }

    private void relateObjectsToType(IFCRELDEFINESBYTYPE aDefine)
    {
        if (aDefine == null)
        {
            return;
        }
        IFCTYPEOBJECT relatingType = aDefine.getRelatingType();
        if (relatingType == null)
        {
            return;
        }
        List<IFCOBJECT> instances = aDefine.getRelatedObjects();
        if (instances.isEmpty())
        {
            return;
        }
        // The type class is derived from the first related instance only; every instance is then
        // related to that same SType.
        IFCOBJECT instance = instances.get(0);
        if (instance == null || instance.getGlobalId() == null)
        {
            return;
        }
        // Each type relation is keyed by the GlobalId of the IfcRelDefinesByType.
        String guid = guidOf(aDefine);
        SEntity entity = getModel().getImportedObjectByGuid(guidOf(instance));
        Class typeClass = getTypeClass(entity);
        SType type = archStructUtils.mapTypeObject(relatingType, typeClass);
        for (IFCOBJECT anInstance : instances)
        {
            SEntity currObject = getModel().getImportedObjectByGuid(guidOf(anInstance));
            if (currObject == null)
            {
                continue;
            }
            type.relate(SType.DEFINES_BY_TYPE_RELATION, currObject, guid);
        }
    }

    private boolean hasMappedRepresentation(IFCPRODUCT anEntry)
    {
        IFCPRODUCTREPRESENTATION prodRep = anEntry.getRepresentation();
        if (prodRep != null)
        {
            List<IFCREPRESENTATION> reps = prodRep.getRepresentations();
            for (IFCREPRESENTATION rep : reps)
            {
                IFCLABEL repType = rep.getRepresentationType();

                // Representation types are compared ignoring case; a product with no
                // representation has none mapped.
                if (repType != null && repType.getStringValue().
                    compareToIgnoreCase("MappedRepresentation") == 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasOpenings(IFCPRODUCT anEntry)
    {
        if (anEntry instanceof IFCBUILDINGELEMENT)
        {
            // Only building elements can report openings; every other product reports false.
            return !((IFCBUILDINGELEMENT) anEntry).getHasOpenings().isEmpty();
        }
        return false;
    }

    private void importClassification(IFCCLASSIFICATION anEntry)
    {
        // Nothing to do.
    }

    /**
     * Imports a classification reference and assigns it to the related objects.
     *
     * @param entry IFC classification association to be imported.
     */
    private void importClassificationAssociation(IFCRELASSOCIATESCLASSIFICATION entry)
    {
        // Only associations to a classification reference are imported; associations pointing
        // straight at an IfcClassification are ignored.
        if (!(entry.getRelatingClassification() instanceof IFCCLASSIFICATIONREFERENCE classificationReference))
        {
            return;
        }
        List<IFCDEFINITIONSELECT> entities = entry.getRelatedObjects();

        String location = convertLabelToString(classificationReference.getLocation());
        String identification = convertLabelToString(classificationReference.getIdentification());
        String name = convertLabelToString(classificationReference.getName());
        // Without an identification or related objects nothing is created, not even the
        // classification.
        if (identification == null || entities == null || entities.isEmpty())
        {
            return;
        }

        IFCCLASSIFICATIONREFERENCESELECT source = classificationReference.getReferencedSource();
        Classification classification = createClassification(entry, source);

        // An empty or missing reference name falls back to the identification code.
        if (name == null || name.isEmpty())
        {
            name = identification;
        }
        String description = buildClassificationDescription(location, source, classification);

        classification.setImported(true);
        classification.setDescription(description);

        setClassificationReferences(entities, identification, name, classification);
    }

    private Classification createClassification(
        IFCRELASSOCIATESCLASSIFICATION anEntry,
        IFCCLASSIFICATIONREFERENCESELECT aSource)
    {
        // Name priority: the classification reached from the referenced source, then the
        // association's own name, then the UNDEFINED resource string.
        String name = null;
        if (aSource != null)
        {
            name = convertLabelToString(resolveClassification(aSource).getName());
        }
        if (name == null || name.isEmpty())
        {
            name = convertLabelToString(anEntry.getName());
        }
        // Only null is replaced here; an empty association name is kept as the classification
        // name.
        if (name == null)
        {
            // Classification should exist to be related objects, name cannot be null.
            name = SaeRes.getString("UNDEFINED");
        }
        return getOrCreateClassification(name);
    }

    private void setClassificationReferences(
        List<IFCDEFINITIONSELECT> entities,
        String identification,
        String name,
        Classification classification)
    {
        for (IFCDEFINITIONSELECT currSelect : entities)
        {
            if (currSelect instanceof IFCROOT)
            {
                IFCROOT root = (IFCROOT) currSelect;
                String guid = guidOf(root);
                SEntity entity = getModel().getImportedObjectByGuid(guid);
                // Type objects are classified through their resolved SType; the entity looked up
                // by GUID is used only for occurrences.
                if (root instanceof IFCTYPEOBJECT)
                {
                    IFCTYPEOBJECT occurenceType = (IFCTYPEOBJECT) root;
                    SType type = resolveType(occurenceType);
                    if (type != null)
                    {
                        classification.setClassification(
                            type,
                            identification,
                            name,
                            ClassificationReference.Source.IFC);
                    }
                }
                else if (entity instanceof Entity)
                {
                    Entity classifiable = (Entity) entity;
                    classification.setClassification(
                        classifiable,
                        identification,
                        name,
                        ClassificationReference.Source.IFC);
                }
            }
            else if (currSelect != null)
            {
                // Not able to classify a non-Root entity
                logger.warn(
                    "Classification not supported for instance of {}",
                    currSelect.getClass().getSimpleName());
            }
        }
    }

    private String buildClassificationDescription(
        String location,
        IFCCLASSIFICATIONREFERENCESELECT source,
        Classification classification)
    {
        StringBuilder htmlDescription = new StringBuilder("<html><body>");
        String classificationName = Ifc2xInterfaceMessages.getString("Ifc2xInterface.Classification.Name");

        htmlDescription.append(classificationName).append(" ").
            append(classification.getName()).append("<br>");
        if (location == null)
        {
            location = SaeRes.getString("UNDEFINED");
        }
        String locationName = Ifc2xInterfaceMessages.getString("Ifc2xInterface.Classification.Location");

        // A location starting with "http", in any case, is rendered as a link instead of plain
        // text.
        if (location.toLowerCase().startsWith("http"))
        {
            htmlDescription.append(locationName)
                .append(" ")
                .append(buildTypeKey(location, null))
                .append("<br>");
        }
        else
        {
            htmlDescription.append(locationName).append(" ").append(location).append("<br>");
        }
        // Edition and source are set on the classification only when the referenced source is
        // directly an IfcClassification; a source that is another reference leaves them unchanged.
        if (source instanceof IFCCLASSIFICATION)
        {
            IFCCLASSIFICATION ifcClassification = (IFCCLASSIFICATION) source;

            // Building the description also stores edition and source on the shared
            // classification.
            classification.setEdition(convertLabelToString(ifcClassification.getEdition()));
            classification.setSource(convertLabelToString(ifcClassification.getSource()));
            String classSource = classification.getSource();

            if (classSource == null)
            {
                classSource = SaeRes.getString("UNDEFINED");
            }

            String classSourceName = Ifc2xInterfaceMessages.getString("Ifc2xInterface.Classification.Source");

            if (classSource.toLowerCase().startsWith("http"))
            {
                htmlDescription.append(classSourceName)
                    .append(" ")
                    .append(buildTypeKey(classSource, null))
                    .append("<br>");
            }
            else
            {
                htmlDescription.append(classSourceName).append(" ").append(classSource).append("<br>");
            }

            String editionName = Ifc2xInterfaceMessages.getString("Ifc2xInterface.Classification.Edition");
            htmlDescription.append(editionName).append(" ").append(classification.getEdition())
                .append("<br>");
        }
        htmlDescription.append("</body></html>");
        return htmlDescription.toString();
    }

    private Classification getOrCreateClassification(String aName)
    {
        ClassificationProxy proxy = getClassificationProxy();
        // Classifications are shared by name, so associations naming the same system add to one
        // classification.
        Classification ret = (Classification) proxy.getClassification(aName).orElse(null);
        if (ret == null)
        {
            // A newly created classification applies to Entity and is added to the project
            // straight away.
            ret = new Classification(aName, new Class[]{Entity.class}, null, proxy);
            ret.setImported(true);
            proxy.addClassificationToProject(ret);
        }
        return ret;
    }

    /**
     * Resolves IFC classification. Resolved from IFC classification reference if possible.
     *
     * @param selectValue to resolve classification from.
     * @return IFC classification.
     */
    private IFCCLASSIFICATION resolveClassification(IFCCLASSIFICATIONREFERENCESELECT selectValue)
    {
        // Follows chains of references until an IfcClassification is reached; yields null if a
        // chain ends without one.
        if (selectValue instanceof IFCCLASSIFICATIONREFERENCE)
        {
            IFCCLASSIFICATIONREFERENCE ref = (IFCCLASSIFICATIONREFERENCE) selectValue;
            IFCCLASSIFICATIONREFERENCESELECT value = ref.getReferencedSource();
            return resolveClassification(value);
        }
        else if (selectValue instanceof IFCCLASSIFICATION)
        {
            return (IFCCLASSIFICATION) selectValue;
        }
        return null;
    }

    private String buildTypeKey(String aUrl, String aName)
    {
        return "<a href=\"" + aUrl + "\">" + (aName == null ? aUrl.substring(7) : aName)
            + "</a>";
    }

    /**
     * Assigns objects into the given group.
     *
     * @param group       the group
     * @param relGroupsIn IfcRelAssignsToGroup entry
     * @param relatedObjs related objects (component definitions)
     */
    protected void groupObjects(SGroup group, IFCRELATIONSHIP relGroupsIn, List<IFCOBJECTDEFINITION> relatedObjs)
    {
        for (IFCOBJECTDEFINITION worker : relatedObjs)
        {
            SEntity entity = getModel().getImportedObjectByGuid(guidOf(worker));
            // Skips objects that were not imported and keeps the group from being added to itself.
            if (entity == group || entity == null)
            {
                continue;
            }

            // Check if element is already grouped
            entitiesSorted.clear();
            // getRelated adds into the set it is given, so the shared static set is cleared before
            // every lookup; without this, groups found for an earlier entity would count for this
            // one.
            entity.getRelated(Groups.class, true, SEntity.class, 1, entitiesSorted);
            if (entitiesSorted.contains(group))
            {
                // Element already belongs to this group
                continue;
            }

            // The membership relation is keyed by the GlobalId of the IfcRelAssignsToGroup.
            group.relate(Groups.class, entity, guidOf(relGroupsIn));
        }
        // Cleared again after the loop so the static set keeps no entities alive between calls.
        entitiesSorted.clear();
    }

    /**
     * Maps group to SGroup.
     *
     * @param ifcGroup the IFC group entity
     */
    private void importGroup(final IFCGROUP ifcGroup)
    {
        String guid = guidOf(ifcGroup);
        // Only groups already imported by GUID get members; the cast assumes the entity under that
        // GUID is an SGroup.
        SGroup group = (SGroup) getModel().getImportedObjectByGuid(guid);
        if (group != null)
        {
            List<IFCRELASSIGNSTOGROUP> relGroupsList = ifcGroup.getIsGroupedBy();
            for (IFCRELASSIGNSTOGROUP relGroupsIn : relGroupsList)
            {
                groupObjects(group, relGroupsIn, relGroupsIn.getRelatedObjects());
            }
        }
    }

    /**
     * Exports space boundaries.
     *
     * @param aBoundary is IfcRelSpaceBoundary entry
     */
    protected void exportIfcRelSpaceBoundary(IFCRELSPACEBOUNDARY aBoundary)
    {
        // Boundaries whose relating space is not an IfcSpace are ignored.
        if (!(aBoundary.getRelatingSpace() instanceof IFCSPACE entry))
        {
            return;
        }

        String parentGlobalId = guidOf(entry);
        SSpace parentSpace = (SSpace) getModel().getEntityWithGuid(
            parentGlobalId,
            SSpace.class);
        String entryGlobalId = guidOf(aBoundary);

        boolean isPhysical = IFCPHYSICALORVIRTUALENUM.PHYSICAL.equals(aBoundary.getPhysicalOrVirtualBoundary());
        String label = convertLabelToString(aBoundary.getName());
        SSpaceBoundary boundary = (SSpaceBoundary) getModel().getEntityWithGuid(
            entryGlobalId,
            SSpaceBoundary.class);

        boundary.getIsPhysicalProperty().setValue(isPhysical, true);
        boundary.getLabelProperty().setValue(label, true);

        // Geometry is set before the boundary is related to its space.
        geomUtils.setSpaceBoundaryGeometry(parentSpace, boundary, aBoundary);

        parentSpace.relate(SBoundedBy.class, boundary, entryGlobalId);
        IFCELEMENT bldgElement = aBoundary.getRelatedBuildingElement();
        if (bldgElement != null)
        {
            String elementGlobalId = guidOf(bldgElement);
            // An element without a GlobalId ends processing here; the boundary is still related to
            // the space but gets no containment or provides relation.
            if (elementGlobalId == null)
            {
                return;
            }
            // Containment is created by GlobalId, while the provides relation below needs the
            // element to be imported.
            createRelation(SContainsReferenced.class, null, parentGlobalId, elementGlobalId);
            Entity element = getModel().getImportedObjectByGuid(elementGlobalId);
            if (element != null)
            {
                element.relate(SProvides.class, boundary, true);
            }
        }
    }

    /**
     * Handles virtual element when all space boundaries are available.
     */
    private void processVirtualElements()
    {
        // The setting is read once for the whole pass.
        boolean importVirtualElements = IfcSettingsProxy.get().importVirtualElements();

        Collection<SVirtualElement> virtualElements = getModel().findAll(SVirtualElement.class);
        for (SVirtualElement virtualElement : virtualElements)
        {
            SortedSet<SSpaceBoundary> boundaries =
                virtualElement.getRelated(SProvides.class, true, SSpaceBoundary.class);
            // Only a virtual element with exactly two boundaries links them: first() and last()
            // are then the two distinct boundaries, and each is made to provide the other.
            if (boundaries.size() == 2)
            {
                // Create opposite provides to connect these two space boundaries.
                SSpaceBoundary b1 = boundaries.first();
                SSpaceBoundary b2 = boundaries.last();
                b1.relate(SProvides.class, b2, true);
                b2.relate(SProvides.class, b1, true);
            }

            // The virtual element is deleted only after its boundaries are linked above, so the
            // boundary pairing survives even when virtual elements are not imported or have no
            // geometry.
            if (!importVirtualElements || virtualElement.getGeometry() == null)
            {
                getModel().deleteImportedEntity(virtualElement, true);
            }
        }
    }

    /**
     * Related opening to element.
     *
     * @param theEntry is IfcRelFillsElement entry
     */
    protected void exportIfcRelFillsElement(IFCRELFILLSELEMENT theEntry)
    {
        IFCOPENINGELEMENT opening = theEntry.getRelatingOpeningElement();
        if (opening != null)
        {
            String openingGlobalId = guidOf(opening);
            IFCROOT relatedElement = theEntry.getRelatedBuildingElement();

            String elementGlobalId = guidOf(relatedElement);
            // A fill relation is created only when the filling element has a GlobalId.
            if (elementGlobalId != null)
            {
                createRelation(SFills.class, theEntry, elementGlobalId, openingGlobalId);
            }
        }
    }
}
