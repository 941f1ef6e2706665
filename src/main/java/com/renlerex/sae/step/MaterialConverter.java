package com.renlerex.sae.step;

import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.step.ifc2x.IFCMATERIAL;
import com.renlerex.sae.step.ifc2x.IFCMATERIALLAYER;
import com.renlerex.sae.step.ifc2x.IFCMATERIALLAYERSET;
import com.renlerex.sae.step.ifc2x.IFCMATERIALLAYERSETUSAGE;
import com.renlerex.sae.step.ifc2x.IFCMATERIALLIST;
import com.renlerex.sae.step.ifc2x.IFCMATERIALPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCMATERIALSELECT;
import com.renlerex.smc.api.ifc.IfcEntityType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts STEP material definitions to Renlerex materials and applies material property sets.
 */
final class MaterialConverter
{

    private final Ifc2xInterface ifc2xInterface;

    /**
     * Stores materials by the original STEP IFC entity (used by the material property handler).
     */
    private final Map<IFCMATERIAL, SMaterial> materialsByIfc = new HashMap<>();

    /**
     * Creates a new material converter.
     *
     * @param ifc2xInterface the IFC2x interface
     */
    MaterialConverter(Ifc2xInterface ifc2xInterface)
    {
        this.ifc2xInterface = ifc2xInterface;
    }

    /**
     * Collects all {@link SMaterial materials} from given IFC material definition select.
     * <p>
     * Relates materials with their parent objects and/or material definition layer sets.
     *
     * @param parentMaterial the parent {@link SMaterial}
     * @param materialDefinition the IFC material definition select
     * @return the list of collected {@link SMaterial}s
     */
    List<SMaterial> collectMaterials(
        SMaterial parentMaterial,
        IFCMATERIALSELECT materialDefinition)
    {
        // A fresh list is built on each call. A null or unrecognised definition fails every
        // instanceof check and yields an empty list.
        List<SMaterial> smaterials = new ArrayList<>();

        if (materialDefinition instanceof IFCMATERIAL) {
            addMaterial(
                parentMaterial,
                (IFCMATERIAL) materialDefinition,
                smaterials);
        } else if (materialDefinition instanceof IFCMATERIALLIST) {
            addMaterialList(
                parentMaterial,
                (IFCMATERIALLIST) materialDefinition,
                smaterials);
        } else if (materialDefinition instanceof IFCMATERIALLAYER) {
            addMaterialLayer(
                parentMaterial,
                (IFCMATERIALLAYER) materialDefinition,
                smaterials);
        } else if (materialDefinition instanceof IFCMATERIALLAYERSET) {
            addMaterialLayerSet(
                parentMaterial,
                (IFCMATERIALLAYERSET) materialDefinition,
                smaterials);
        } else if (materialDefinition instanceof IFCMATERIALLAYERSETUSAGE) {
            addMaterialLayerSetUsage(
                parentMaterial,
                (IFCMATERIALLAYERSETUSAGE) materialDefinition,
                smaterials);
        }
        return smaterials;
    }

    /**
     * Converts given IFC material to renlerex material and relates it with parent material (if given).
     * Stores the material into given result list.
     *
     * @param parentMaterial parent material
     * @param ifcMaterial IfcMaterial instance to be converted
     * @param result result list where to put the converted material
     */
    void addMaterial(SMaterial parentMaterial, IFCMATERIAL ifcMaterial, List<SMaterial> result)
    {
        // Every call creates a new SMaterial, even for an IFCMATERIAL that has been converted
        // before.
        SMaterial material = ifc2xInterface.getModel().create(SMaterial.class);
        material.setIfcEntityType(IfcEntityType.IfcMaterial);
        String name = Ifc2xInterface.convertLabelToString(ifcMaterial.getName());
        material.getNameProperty().setValue(name);

        // applyProperties looks materials up here, so only plain IfcMaterial conversions can
        // receive material properties; layers and layer sets are never recorded. If one
        // IFCMATERIAL is converted twice, the later SMaterial replaces the earlier one, and only
        // the later one gets properties.
        materialsByIfc.put(ifcMaterial, material);

        result.add(material);
        if (parentMaterial != null) {
            parentMaterial.relate(Groups.class, material);
        }
    }

    /**
     * Converts given IFC material list to renlerex material list and relates result materials with
     * provided parent material (if given). Stores the material into given result list.
     *
     * @param parentMaterial parent material
     * @param ifcMaterialList IfcMaterialList instance to be converted
     * @param result result list where to put the converted materials
     */
    void addMaterialList(
        SMaterial parentMaterial,
        IFCMATERIALLIST ifcMaterialList,
        List<SMaterial> result)
    {
        List<IFCMATERIAL> ifcMaterials = ifcMaterialList.getMaterials();
        // A missing list and null entries are skipped, so a list with no materials adds nothing to
        // the result.
        if (ifcMaterials != null) {
            for (IFCMATERIAL ifcMaterial : ifcMaterials) {
                if (ifcMaterial != null) {
                    addMaterial(parentMaterial, ifcMaterial, result);
                }
            }
        }
    }

    /**
     * Converts given IFC material layer to renlerex material and relates result material with parent
     * material (if given). Stores the material and all the material definitions of its material into
     * given result list.
     *
     * @param parentMaterial parent material
     * @param ifcLayer IfcMaterialLayer instance to be converted
     * @param result result list where to add all converted and collected materials
     */
    void addMaterialLayer(
        SMaterial parentMaterial,
        IFCMATERIALLAYER ifcLayer,
        List<SMaterial> result)
    {
        SMaterial layer = ifc2xInterface.getModel().create(SMaterial.class);
        layer.setIfcEntityType(IfcEntityType.IfcMaterialLayer);
        layer.getNameProperty().setValue(ifcLayer.getMaterial() != null
            ? Ifc2xInterface.convertLabelToString(ifcLayer.getMaterial().getName()) : null);

        // An absent thickness is stored as null, not zero, so "unknown" stays distinct from a
        // zero-thickness layer.
        layer.setThickness(ifcLayer.getLayerThickness() != null
            ? Double.valueOf(ifc2xInterface.toLengthValue(ifcLayer.getLayerThickness())) : null);
        layer.setVentilated(Ifc2xInterface.toBoolean(ifcLayer.getIsVentilated()));

        IFCMATERIALLAYERSET parentLayerSet = ifcLayer.getToMaterialLayerSet();
        // The layer set name comes from the inverse link to the owning set; a layer that belongs
        // to no set gets null.
        layer.setLayerSetName(parentLayerSet != null
            ? Ifc2xInterface.convertLabelToString(parentLayerSet.getLayerSetName()) : null);

        // The layer is added before its material, so in the result a layer always comes before
        // what it contains.
        result.add(layer);
        if (parentMaterial != null) {
            parentMaterial.relate(Groups.class, layer);
        }

        // The layer acts as the parent here, so the layer's material is related to the layer and
        // not to the caller's parent.
        result.addAll(collectMaterials(layer, ifcLayer.getMaterial()));
    }

    /**
     * Converts given IFC material layer set to renlerex material and relates result material with
     * parent material (if given). Stores the material and all the material definitions of its
     * material layers into given result list.
     *
     * @param parentMaterial parent material
     * @param ifcLayerSet IfcMaterialLayerSet instance to be converted
     * @param result result list where to add all converted and collected materials
     */
    void addMaterialLayerSet(
        SMaterial parentMaterial,
        IFCMATERIALLAYERSET ifcLayerSet,
        List<SMaterial> result)
    {
        SMaterial layerSet = ifc2xInterface.getModel().create(SMaterial.class);
        layerSet.setIfcEntityType(IfcEntityType.IfcMaterialLayerSet);
        String name = Ifc2xInterface.convertLabelToString(ifcLayerSet.getLayerSetName());
        layerSet.getNameProperty().setValue(name);
        // The same label is stored both as the display name and as the layer set name.
        layerSet.setLayerSetName(name);

        result.add(layerSet);
        if (parentMaterial != null) {
            parentMaterial.relate(Groups.class, layerSet);
        }

        List<IFCMATERIALLAYER> ifcMaterialLayers = ifcLayerSet.getMaterialLayers();
        if (ifcMaterialLayers != null) {
            for (IFCMATERIALLAYER ifcMaterialLayer : ifcMaterialLayers) {
                // The recursion gives a depth-first order. For example, a set with layers A and B
                // yields [set, A, material of A, B, material of B].
                result.addAll(collectMaterials(layerSet, ifcMaterialLayer));
            }
        }
    }

    /**
     * Converts the layer set of given IFC material layer set usage to renlerex material and relates
     * result material with parent material (if given). Stores the material and all the material
     * definitions of its material layers into given result list.
     *
     * @param parentMaterial parent material
     * @param ifcLayerSetUsage IfcMaterialLayerSetUsage instance to be converted
     * @param smaterials result list where to add all converted and collected materials
     */
    void addMaterialLayerSetUsage(
        SMaterial parentMaterial,
        IFCMATERIALLAYERSETUSAGE ifcLayerSetUsage,
        List<SMaterial> smaterials)
    {
        // Only the referenced layer set is converted; no SMaterial is created for the usage
        // itself. A null layer set adds nothing.
        IFCMATERIALLAYERSET layerSet = ifcLayerSetUsage.getForLayerSet();
        if (layerSet != null) {
            addMaterialLayerSet(parentMaterial, layerSet, smaterials);
        }
    }

    /**
     * Applies material properties to its corresponding material object.
     *
     * @param ifcMaterialProperties the IFC material properties select
     */
    void applyProperties(IFCMATERIALPROPERTIES ifcMaterialProperties)
    {
        // Properties can only attach to materials already converted in this instance, so this must
        // run after collectMaterials. Otherwise it silently does nothing.
        if (ifcMaterialProperties == null) {
            return;
        }
        IFCMATERIAL ifcMaterial = ifcMaterialProperties.getMaterial();
        if (ifcMaterial == null) {
            return;
        }

        // Find material and apply properties
        SMaterial material = materialsByIfc.get(ifcMaterial);
        if (material != null) {
            ifc2xInterface.getPropertyHandler().addMaterialProperties(material, ifcMaterialProperties);
        }
    }
}
