package com.renlerex.sae.step.ifc4import;

import com.renlerex.ifc.ifc.ENUMERATION;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.renlerex.SConnectedTo;
import com.renlerex.sae.renlerex.SConnects;
import com.renlerex.sae.renlerex.SConnectsPathElements;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionPort;
import com.renlerex.sae.renlerex.construction.buildingservices.SPort;
import com.renlerex.sae.renlerex.construction.buildingservices.SServes;
import com.renlerex.sae.step.ifc4.IFCDEFINITIONSELECT;
import com.renlerex.sae.step.ifc4.IFCDISTRIBUTIONELEMENT;
import com.renlerex.sae.step.ifc4.IFCDISTRIBUTIONPORT;
import com.renlerex.sae.step.ifc4.IFCELEMENT;
import com.renlerex.sae.step.ifc4.IFCFEATUREELEMENTSUBTRACTION;
import com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID;
import com.renlerex.sae.step.ifc4.IFCLABEL;
import com.renlerex.sae.step.ifc4.IFCMATERIAL;
import com.renlerex.sae.step.ifc4.IFCMATERIALDEFINITIONREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCMATERIALLAYER;
import com.renlerex.sae.step.ifc4.IFCMATERIALLAYERSET;
import com.renlerex.sae.step.ifc4.IFCMATERIALLAYERSETUSAGE;
import com.renlerex.sae.step.ifc4.IFCMATERIALLIST;
import com.renlerex.sae.step.ifc4.IFCMATERIALSELECT;
import com.renlerex.sae.step.ifc4.IFCOBJECT;
import com.renlerex.sae.step.ifc4.IFCOBJECTDEFINITION;
import com.renlerex.sae.step.ifc4.IFCPORT;
import com.renlerex.sae.step.ifc4.IFCRELAGGREGATES;
import com.renlerex.sae.step.ifc4.IFCRELASSOCIATESMATERIAL;
import com.renlerex.sae.step.ifc4.IFCRELATIONSHIP;
import com.renlerex.sae.step.ifc4.IFCRELCONNECTSELEMENTS;
import com.renlerex.sae.step.ifc4.IFCRELCONNECTSPATHELEMENTS;
import com.renlerex.sae.step.ifc4.IFCRELCONNECTSPORTS;
import com.renlerex.sae.step.ifc4.IFCRELCONNECTSPORTTOELEMENT;
import com.renlerex.sae.step.ifc4.IFCRELCOVERSBLDGELEMENTS;
import com.renlerex.sae.step.ifc4.IFCRELDEFINESBYTYPE;
import com.renlerex.sae.step.ifc4.IFCRELNESTS;
import com.renlerex.sae.step.ifc4.IFCRELSERVICESBUILDINGS;
import com.renlerex.sae.step.ifc4.IFCRELVOIDSELEMENT;
import com.renlerex.sae.step.ifc4.IFCREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCREPRESENTATIONITEM;
import com.renlerex.sae.step.ifc4.IFCROOT;
import com.renlerex.sae.step.ifc4.IFCSPATIALELEMENT;
import com.renlerex.sae.step.ifc4.IFCSYSTEM;
import com.renlerex.sae.step.ifc4.IFCTYPEOBJECT;
import com.renlerex.saf.plugins.ifcplugin.StepInterface;
import com.renlerex.saf.plugins.ifcplugin.actions.IFCImportMode;
import com.renlerex.util.extensions.ExtensionInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.SortedSet;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class Ifc4Interface
    extends StepInterface
{
    private static final Logger logger = LoggerFactory.getLogger(Ifc4Interface.class);

    final Ifc4ArchStructUtils archStructUtils = new Ifc4ArchStructUtils(this);

    private final MaterialConverter elementImporter = new MaterialConverter(this);

    final Ifc4GeomUtils geomUtils = new Ifc4GeomUtils(this, getProfileFactory());

    private boolean initialized = false;

    /**
     * Drops the whole relation with a warning when the host or the opening, or either one's
     * GlobalId, is missing. Each case is logged separately.
     */
    protected void exportIfcRelVoidsElement(IFCRELVOIDSELEMENT relation)
    {
        IFCELEMENT element = relation.getRelatingBuildingElement();
        if (element == null) {
            logger.warn("Invalid IFCRELVOIDSELEMENT. RelatingBuildingElement is null");
            return;
        }

        if (element.getGlobalId() == null) {
            logger.warn("Invalid IFCELEMENT. GlobalId is null");
            return;
        }

        String elementGuid = guidOf(element);

        IFCFEATUREELEMENTSUBTRACTION opening = relation.getRelatedOpeningElement();
        if (opening == null) {
            logger.warn("Invalid IFCRELVOIDSELEMENT. RelatedOpeningElement is null");
            return;
        }

        if (opening.getGlobalId() == null) {
            logger.warn("Invalid IFCFEATUREELEMENTSUBTRACTION. GlobalId is null");
            return;
        }

        String openingGuid = guidOf(opening);

        Class<? extends DirectedRelation> voids = SVoids.class;
        IFCLABEL ot = opening.getObjectType();
        // An opening whose ObjectType is "Recess" (case ignored) only partially voids its host. An
        // absent or different ObjectType gives a full void.
        if (ot != null && ot.getStringValue().compareToIgnoreCase("Recess") == 0) {
            voids = SPartiallyVoids.class;
        }
        // The relation runs from the opening to the host element.
        createRelation(voids, relation, openingGuid, elementGuid);
    }

    protected void exportIfcRelAggregates(IFCRELAGGREGATES relation)
    {
        IFCOBJECTDEFINITION parent = relation.getRelatingObject();
        List<String> related = toGuidList(relation.getRelatedObjects());
        // Aggregation under an element becomes decomposition. Under any other relating object it
        // becomes containment.
        Class<? extends Relation> type =
            (parent instanceof IFCELEMENT) ? SDecomposes.class : SContains.class;
        relateEntities(type, relation, guidOf(parent), related);
    }

    private static List<String> toGuidList(List<? extends IFCOBJECTDEFINITION> entities)
    {
        List<String> guids = new ArrayList<String>();
        for (IFCOBJECTDEFINITION e : entities) {
            String guid = guidOf(e);
            // Entries for which guidOf gives null are left out, so the result can be shorter than
            // the input.
            if (guid != null) {
                guids.add(guid);
            }
        }

        return guids;
    }

    protected void exportRelation(
        IFCOBJECTDEFINITION parent,
        List<? extends IFCOBJECTDEFINITION> related,
        IFCRELATIONSHIP relation,
        Class<? extends DirectedRelation> relType)
    {
        String parentGuid = guidOf(parent);
        List<String> relatedGuids = toGuidList(related);
        relateEntities(relType, relation, parentGuid, relatedGuids);
    }

    private void relateConnectedElements(IFCRELCONNECTSELEMENTS relation)
    {
        IFCELEMENT e1 = relation.getRelatingElement();
        // A missing end yields a null GUID, which makes createRelation a no-op.
        String guid1 = guidOf(e1);

        IFCELEMENT e2 = relation.getRelatedElement();
        String guid2 = guidOf(e2);

        Class<? extends Relation> relType = SConnects.class;
        createRelation(relType, relation, guid1, guid2);
    }

    private void relateServesBuildings(IFCRELSERVICESBUILDINGS relation)
    {
        IFCSYSTEM system = relation.getRelatingSystem();
        // Each served building gets its own SServes relation. Buildings without a GUID are skipped
        // by createRelation.
        if (system != null) {
            List<IFCSPATIALELEMENT> buildings = relation.getRelatedBuildings();

            String systemGuid = guidOf(system);
            for (IFCSPATIALELEMENT building : buildings) {
                createRelation(SServes.class, relation, systemGuid, guidOf(building));
            }
        }
    }

    protected void exportIfcRelConnectsPathElements(IFCRELCONNECTSPATHELEMENTS relation)
    {
        IFCELEMENT e1 = relation.getRelatingElement();
        String guid1 = guidOf(e1);

        IFCELEMENT e2 = relation.getRelatedElement();
        String guid2 = guidOf(e2);

        Class<? extends Relation> relType = SConnectsPathElements.class;
        createRelation(relType, relation, guid1, guid2);
    }

    private void relateCoverings(IFCRELCOVERSBLDGELEMENTS relation)
    {
        IFCELEMENT host = relation.getRelatingBuildingElement();
        String guidOfHost = guidOf(host);

        List<String> guidListOfHostedCoverings = toGuidList(relation.getRelatedCoverings());

        Class<? extends Relation> relType = SCovering.COVERS_ELEMENTS_RELATION;
        relateEntities(relType, relation, guidOfHost, guidListOfHostedCoverings);
    }

    /**
     * Tolerates null so that callers can pass optional relation ends straight through.
     */
    static String guidOf(IFCROOT entity)
    {
        return entity != null ? entity.getGuid() : null;
    }

    private void relatePortToElement(IFCRELCONNECTSPORTTOELEMENT relation)
    {
        // Port relations exist only when ports are imported as objects.
        if (!isImportIfcPorts) {
            return;
        }

        IFCPORT port = relation.getRelatingPort();
        IFCDISTRIBUTIONELEMENT element = relation.getRelatedElement();
        if (port == null || element == null) {
            return;
        }

        Class<? extends Relation> relType = SConnects.class;
        createRelation(relType, relation, guidOf(port), guidOf(element));
    }

    private void relatePorts(IFCRELCONNECTSPORTS relation)
    {
        IFCPORT port1 = relation.getRelatingPort();
        IFCPORT port2 = relation.getRelatedPort();
        // A port related to itself is ignored.
        if (port1 == null || port2 == null || port1 == port2) {
            return;
        }

        if (isImportIfcPorts) {
            createRelation(SConnects.class, relation, guidOf(port1), guidOf(port2));
        }
        // Owners are looked up even when ports are not imported. This lets the owning elements
        // stay connected without any port objects.
        Optional<String> ownerOfPort1 = findOwnerGuid(port1);
        Optional<String> ownerOfPort2 = findOwnerGuid(port2);

        // The elements owning the two ports are connected as well
        if (ownerOfPort2.isPresent()
            && ownerOfPort1.isPresent()
            && !ownerOfPort2.equals(ownerOfPort1)) {
            createRelation(SConnectedTo.class, relation, ownerOfPort1.get(), ownerOfPort2.get());
        }
    }

    private static Optional<String> findOwnerGuid(IFCPORT port)
    {
        // The owner is either the element the port is connected to or the object nesting it. If
        // both exist, findAny does not fix which GUID is returned. Null ends are filtered out
        // before guidOf.
        return Stream.concat(
            port.getContainedIn().stream().map(IFCRELCONNECTSPORTTOELEMENT::getRelatedElement),
            port.getNests().stream().map(IFCRELNESTS::getRelatingObject))
            .filter(Objects::nonNull).map(Ifc4Interface::guidOf).findAny();
    }

    private void importPort(IFCPORT port)
    {
        if (!isImportIfcPorts) {
            return;
        }

        SPort support;
        // Flow direction and system type are read only from IFCDISTRIBUTIONPORT. Every port is
        // imported as SDistributionPort.
        if (port instanceof IFCDISTRIBUTIONPORT) {
            IFCDISTRIBUTIONPORT p = (IFCDISTRIBUTIONPORT)port;
            SDistributionPort dp = importObject(port, SDistributionPort.class);
            dp.setFlowDirection(ENUMERATION.toString(p.getFlowDirection()));
            dp.setSystemType(ENUMERATION.toString(p.getSystemType()));
            support = dp;
        } else {
            support = importObject(port, SDistributionPort.class);
        }
        support.setDescription(convertLabelToString(port.getDescription()));
    }

    /**
     * Flattens a material select into plain IFCMATERIALs, recursing from usage to layer set to
     * layer to material. Duplicates are kept in encounter order. A null select or an unhandled
     * kind adds nothing.
     */
    private void collectMaterials(IFCMATERIALSELECT materialSelect, ArrayList<IFCMATERIAL> materials)
    {
        if (materialSelect instanceof IFCMATERIAL) {
            materials.add((IFCMATERIAL)materialSelect);
        } else if (materialSelect instanceof IFCMATERIALLAYER) {
            collectMaterials(((IFCMATERIALLAYER)materialSelect).getMaterial(), materials);
        } else if (materialSelect instanceof IFCMATERIALLAYERSETUSAGE) {
            collectMaterials(((IFCMATERIALLAYERSETUSAGE)materialSelect).getForLayerSet(), materials);
        } else if (materialSelect instanceof IFCMATERIALLAYERSET) {
            IFCMATERIALLAYERSET set = (IFCMATERIALLAYERSET)materialSelect;
            for (IFCMATERIALLAYER layer : set.getMaterialLayers()) {
                collectMaterials(layer, materials);
            }
        } else if (materialSelect instanceof IFCMATERIALLIST) {
            IFCMATERIALLIST list = (IFCMATERIALLIST)materialSelect;
            for (IFCMATERIAL mat : list.getMaterials()) {
                if (mat != null) {
                    materials.add(mat);
                }
            }
        }
    }

    /**
     * Thickness is the sum of layer thicknesses after toLength, taken only from a layer set usage.
     * For example, layers of 0.1 and 0.2 give 0.3. Only walls, slabs and roofs receive it.
     */
    protected void setThicknessFromMaterial(IFCMATERIALSELECT matsel, SElement element)
    {
        Double total = null;
        if (matsel instanceof IFCMATERIALLAYERSETUSAGE) {
            double myTotal = 0.0;
            IFCMATERIALLAYERSET set = ((IFCMATERIALLAYERSETUSAGE)matsel).getForLayerSet();
            if (set != null) {
                List<IFCMATERIALLAYER> layers = set.getMaterialLayers();
                for (IFCMATERIALLAYER layer : layers) {
                    // Layers without a thickness add nothing rather than failing the sum.
                    if (layer.getLayerThickness() != null) {
                        myTotal += toLength(layer.getLayerThickness());
                    }
                }
            }
            // A zero sum leaves total null, so an existing thickness is kept.
            if (myTotal > 0.0) {
                total = myTotal;
            }
        } else if (matsel instanceof IFCMATERIALLIST) {
        }

        if (total != null && total > 0.0) {
            if (element instanceof SWall) {
                ((SWall)element).getThicknessProperty().setDoubleValue(total);
            } else if (element instanceof SSlab) {
                ((SSlab)element).getThicknessProperty().setDoubleValue(total);
            } else if (element instanceof SRoof) {
                ((SRoof)element).getThicknessProperty().setDoubleValue(total);
            }
        }
    }

    protected void exportIfcRelAssociatesMaterial(IFCRELASSOCIATESMATERIAL entity)
    {
        IFCMATERIALSELECT sel = entity.getRelatingMaterial();
        if (sel == null) {
            return;
        }

        // The materials are converted once and shared by every related object.
        List<SMaterial> convertedMaterials = elementImporter.convertMaterialSelect(null, sel);
        if (convertedMaterials.isEmpty()) {
            return;
        }

        for (IFCDEFINITIONSELECT element : entity.getRelatedObjects()) {
            // Through a type, material is written only to typed occurrences that have none yet,
            // and then to the type itself. A direct association always overwrites. So a direct
            // association wins regardless of whether it comes before or after a type association.
            if (element instanceof IFCTYPEOBJECT) {
                applyMaterialToType(sel, convertedMaterials, (IFCTYPEOBJECT)element);
                setTypeMaterial((IFCTYPEOBJECT)element, convertedMaterials);
            } else {
                applyMaterialToObject(
                    sel,
                    convertedMaterials,
                    ((IFCROOT)element).getGlobalId(),
                    true);
            }
        }
    }

    private void setTypeMaterial(IFCTYPEOBJECT typeObjectEntity, List<SMaterial> material)
    {
        SType type = resolveType(typeObjectEntity);
        if (type != null) {
            type.getMaterialProperty().setValue(material);
        }
    }

    /**
     * The class is taken from getTypeClass of already imported occurrences. It falls back to SType
     * when none of them yields one.
     */
    SType resolveType(IFCTYPEOBJECT typeObjectEntity)
    {
        Class elementClass = null;
        for (IFCRELDEFINESBYTYPE r : typeObjectEntity.getTypes()) {
            for (IFCOBJECT e : r.getRelatedObjects()) {

                // Occurrences not yet imported cannot tell the type class and are passed over.
                SEntity element = getModel().getImportedObjectByGuid(guidOf(e));
                if (element == null) {
                    continue;
                }

                elementClass = getTypeClass(element);
                if (elementClass != null) {
                    break;
                }
            }
        }
        if (elementClass == null) {
            elementClass = SType.class;
        }

        return archStructUtils.mapTypeObject(typeObjectEntity, elementClass);
    }

    /**
     * Uses the first MaterialInfo found, scanning materials in collection order and then each
     * one's representations.
     */
    protected void exportMaterialFromIfcRelAssociatesMaterial(IFCRELASSOCIATESMATERIAL entity)
    {
        IFCMATERIALSELECT materialSelect = entity.getRelatingMaterial();
        if (materialSelect == null) {
            return;
        }

        ArrayList<IFCMATERIAL> materials = new ArrayList<>();
        collectMaterials(materialSelect, materials);
        MaterialInfo materialInfo = null;

        if (!materials.isEmpty()) {
            outer: for (IFCMATERIAL material : materials) {
                for (IFCMATERIALDEFINITIONREPRESENTATION representation : material
                    .getHasRepresentation()) {
                    materialInfo = findMaterialInfo(representation);
                    if (materialInfo != null) {
                        break outer;
                    }
                }
            }
        }
        if (materialInfo == null) {
            return;
        }

        for (IFCROOT entityElement : (List<IFCROOT>)(List)entity.getRelatedObjects()) {
            SEntity element = getModel().getImportedObjectByGuid(guidOf(entityElement));
            if (element instanceof SElement) {
                GEntity geometry = ((SElement)element).getGeometry();
                if (geometry != null) {
                    // The first association to provide material info for a geometry keeps it;
                    // later ones do not replace it.
                    if (geometry.getImportedMaterialInfo() == null) {
                        geometry.setImportedMaterialInfo(materialInfo);
                    }
                }
            }
        }
    }

    /**
     * Returns the first non-null info over all representation items, or null when mdr is null or
     * nothing matches.
     */
    private MaterialInfo findMaterialInfo(IFCMATERIALDEFINITIONREPRESENTATION mdr)
    {
        MaterialInfo materialInfo = null;

        if (mdr != null) {
            for (IFCREPRESENTATION representation : mdr.getRepresentations()) {
                for (IFCREPRESENTATIONITEM representationItem : representation.getItems()) {
                    materialInfo = getMaterialInfo(representationItem);
                    if (materialInfo != null) {
                        return materialInfo;
                    }
                }
            }
        }
        return materialInfo;
    }

    private void applyMaterialToType(
        IFCMATERIALSELECT sel,
        List<SMaterial> materials,
        IFCTYPEOBJECT type)
    {
        for (IFCRELDEFINESBYTYPE r : type.getTypes()) {
            for (IFCOBJECT e : r.getRelatedObjects()) {
                applyMaterialToObject(sel, materials, e.getGlobalId(), false);
            }
        }
    }

    /**
     * With overrideExisting false, an element that already has a material is left alone. Thickness
     * is updated only when the material is written. A null id or a non-SElement target does
     * nothing.
     */
    private void applyMaterialToObject(
        IFCMATERIALSELECT sel,
        List<SMaterial> materials,
        IFCGLOBALLYUNIQUEID id,
        boolean overrideExisting)
    {
        if (id != null) {
            SEntity elementObject = getModel().getImportedObjectByGuid(id.getValue());
            if (elementObject instanceof SElement) {
                if (overrideExisting ||
                    !((SElement)elementObject).getMaterialProperty().isValue()) {
                    ((SElement)elementObject).getMaterialProperty().setValue(materials, true);

                    setThicknessFromMaterial(sel, (SElement)elementObject);
                }
            }
        }
    }

    boolean clearLayers()
    {
        return initialized;
    }

    /**
     * Relates the entity with the given GUID to each imported entity in the given GUID list. On a
     * partial update, existing containment relations of the related entities are removed first.
     */
    private void relateEntities(
        Class<? extends Relation> relType,
        IFCRELATIONSHIP relation,
        String fromGuid,
        List<String> toGuids)
    {
        String relationName = guidOf(relation);
        SEntity fromEntity = null;
        SEntity toEntity = null;

        // Only containment on a partial update replaces earlier relations. Other types, and full
        // imports, add to what is already there.
        boolean clearPrevious =
            (relType == SContains.class) && (getOpenMode() == IFCImportMode.PARTIAL_UPDATE);

        if (relType != null && toGuids != null && fromGuid != null) {
            fromEntity = getModel().getImportedObjectByGuid(fromGuid);

            for (String toGuid : toGuids) {
                // Related GUIDs that were not imported are skipped silently. An entity is never
                // related to itself.
                if (getModel().getImportedObjects().containsKey(toGuid)) {
                    SEntity toBeContainedEntity = getModel().getImportedObjectByGuid(toGuid);
                    if (toBeContainedEntity != null &&
                        fromEntity != null &&
                        fromEntity != toBeContainedEntity) {
                        if (clearPrevious) {
                            // Drops the child's existing relations of this type so that the new
                            // relation replaces them instead of adding a second container.
                            SortedSet r = toBeContainedEntity.getRelated(relType, false);
                            if (!r.isEmpty()) {
                                toBeContainedEntity.unrelate(relType, r, false);
                            }
                        }

                        fromEntity.relate(relType, toBeContainedEntity, relationName);
                    }
                }
            }
        }
    }

    /**
     * Returns the new relation, or null when the type or either GUID is null, either end is not
     * imported, or both ends are the same entity. The relation is named by the GUID of the IFC
     * relationship.
     */
    private Relation createRelation(
        Class relType,
        IFCRELATIONSHIP relation,
        String fromGuid,
        String toGuid)
    {
        String relationName = null;
        SEntity fromEntity = null;
        SEntity toEntity = null;

        if (relType != null && fromGuid != null && toGuid != null) {
            if (getModel().getImportedObjects().containsKey(fromGuid)) {
                fromEntity = getModel().getImportedObjectByGuid(fromGuid);
            }

            if (getModel().getImportedObjects().containsKey(toGuid)) {
                toEntity = getModel().getImportedObjectByGuid(toGuid);
                if (toEntity != null &&
                    fromEntity != null &&
                    fromEntity != toEntity) {
                    relationName = (relation != null) ? guidOf(relation) : null;
                    return fromEntity.relate(relType, toEntity, relationName);
                }
            }
        }

        return null;
    }
}
