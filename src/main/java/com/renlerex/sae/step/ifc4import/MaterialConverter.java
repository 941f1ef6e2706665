/*
 * Turns an IFC4 material select into a flat list of new SMaterial objects created in the model,
 * walking nested layer sets, layers, constituent sets, constituents and lists recursively.
 * convertMaterialSelect chooses a handler by runtime type. Each handler that creates a node copies
 * labels, attaches property sets, appends the node, groups it under the given parent, and then
 * converts its children with itself as the new parent. The result is in pre-order, so every node
 * comes before the nodes nested under it.
 */
package com.renlerex.sae.step.ifc4import;

import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.step.ifc4.IFCMATERIAL;
import com.renlerex.sae.step.ifc4.IFCMATERIALCONSTITUENT;
import com.renlerex.sae.step.ifc4.IFCMATERIALCONSTITUENTSET;
import com.renlerex.sae.step.ifc4.IFCMATERIALLAYER;
import com.renlerex.sae.step.ifc4.IFCMATERIALLAYERSET;
import com.renlerex.sae.step.ifc4.IFCMATERIALLAYERSETUSAGE;
import com.renlerex.sae.step.ifc4.IFCMATERIALLIST;
import com.renlerex.sae.step.ifc4.IFCMATERIALSELECT;
import com.renlerex.smc.api.ifc.IfcEntityType;

import java.util.ArrayList;
import java.util.List;

/**
 * The only state is the final interface reference, so nothing carries over from one conversion to
 * the next.
 */
final class MaterialConverter {

    /**
     * Supplies the model in which every SMaterial is created, plus the property set helper used on
     * each converted entity.
     */
    private final Ifc4Interface ifc4Interface;

    MaterialConverter(Ifc4Interface ifc4Interface) {
        this.ifc4Interface = ifc4Interface;
    }

    /**
     * A null or unrecognised select matches no instanceof branch and returns an empty list. For
     * example, a layer set with two layers, each holding one material, yields [set, layer1,
     * material1, layer2, material2].
     */
    List<SMaterial> convertMaterialSelect(SMaterial parent,
                                          IFCMATERIALSELECT ifcMaterialSelect) {
        // A fresh list per call; recursive callers merge it into their own list with addAll.
        List<SMaterial> materials = new ArrayList<>();
        if (ifcMaterialSelect instanceof IFCMATERIAL) {
            // IFCMATERIAL
            addMaterial(parent, (IFCMATERIAL) ifcMaterialSelect, materials);
        } else if (ifcMaterialSelect instanceof IFCMATERIALLIST) {
            // IFCMATERIALLIST
            addMaterialList(parent, (IFCMATERIALLIST) ifcMaterialSelect, materials);
        } else if (ifcMaterialSelect instanceof IFCMATERIALLAYER) {
            // IFCMATERIALLAYER
            addMaterialLayer(parent, (IFCMATERIALLAYER) ifcMaterialSelect, materials);
        } else if (ifcMaterialSelect instanceof IFCMATERIALLAYERSET) {
            // IFCMATERIALLAYERSET
            addMaterialLayerSet(parent, (IFCMATERIALLAYERSET) ifcMaterialSelect, materials);
        } else if (ifcMaterialSelect instanceof IFCMATERIALLAYERSETUSAGE) {
            // IFCMATERIALLAYERSETUSAGE
            addMaterialLayerSetUsage(parent, (IFCMATERIALLAYERSETUSAGE) ifcMaterialSelect, materials);
        } else if (ifcMaterialSelect instanceof IFCMATERIALCONSTITUENT) {
            // IFCMATERIALCONSTITUENT
            addMaterialConstituent(parent, (IFCMATERIALCONSTITUENT) ifcMaterialSelect, materials);
        } else if (ifcMaterialSelect instanceof IFCMATERIALCONSTITUENTSET) {
            // IFCMATERIALCONSTITUENTSET
            addMaterialConstituentSet(parent, (IFCMATERIALCONSTITUENTSET) ifcMaterialSelect, materials);
        }
        return materials;
    }

    // IFCMATERIAL
    void addMaterial(SMaterial parent, IFCMATERIAL ifcMaterial, List<SMaterial> list) {
        // A new object is created on every call, so an IFCMATERIAL reached twice through different
        // paths yields two separate SMaterials.
        SMaterial remMaterial = ifc4Interface.getModel().create(SMaterial.class);
        remMaterial.setIfcEntityType(IfcEntityType.IfcMaterial);

        remMaterial.getNameProperty().setValue(Ifc4Interface
                .convertLabelToString(ifcMaterial.getName()));
        remMaterial.setDescription(Ifc4Interface.convertLabelToString(ifcMaterial.getDescription()));
        remMaterial.setCategory(Ifc4Interface.convertLabelToString(ifcMaterial.getCategory()));

        ifc4Interface.getPropertySetUtils().addPropertySets(remMaterial, ifcMaterial);

        // The node is appended before its children are converted, which keeps the list in
        // pre-order; with a null parent, as at the top level, no Groups relation is made.
        list.add(remMaterial);
        if (parent != null) {
            parent.relate(Groups.class, remMaterial);
        }
    }

    // IFCMATERIALLIST
    void addMaterialList(SMaterial parent, IFCMATERIALLIST materialList, List<SMaterial> list) {
        // A list creates no node of its own, so its materials are grouped directly under the
        // caller's parent; a null list and null entries are skipped.
        List<IFCMATERIAL> materials = materialList.getMaterials();
        if (materials != null) {
            for (IFCMATERIAL ifcMaterial : materials) {
                if (ifcMaterial != null) {
                    addMaterial(parent, ifcMaterial, list);
                }
            }
        }
    }

    // IFCMATERIALLAYER
    void addMaterialLayer(SMaterial parent, IFCMATERIALLAYER materialLayer, List<SMaterial> list) {
        SMaterial remMaterial = ifc4Interface.getModel().create(SMaterial.class);
        remMaterial.setIfcEntityType(IfcEntityType.IfcMaterialLayer);

        remMaterial.getNameProperty().setValue(Ifc4Interface
                .convertLabelToString(materialLayer.getName()));
        remMaterial.setDescription(Ifc4Interface.convertLabelToString(materialLayer.getDescription()));
        remMaterial.setCategory(Ifc4Interface.convertLabelToString(materialLayer.getCategory()));

        // Thickness is converted only when present and otherwise stored as null.
        remMaterial.setThickness(materialLayer.getLayerThickness() != null
                ? ifc4Interface.toLength((Object) materialLayer.getLayerThickness()) : null);
        remMaterial.setPriority(Ifc4Interface.convertInteger(materialLayer.getPriority()));
        remMaterial.setVentilated(Ifc4Interface.toBoolean(materialLayer.getIsVentilated()));

        // The layer set name is read through the layer's link back to its owning set and is null
        // when that link is absent.
        remMaterial.setLayerSetName(materialLayer.getToMaterialLayerSet() != null
                ? Ifc4Interface.convertLabelToString(materialLayer.getToMaterialLayerSet().getLayerSetName())
                : null);

        ifc4Interface.getPropertySetUtils().addPropertySets(remMaterial, materialLayer);

        list.add(remMaterial);
        if (parent != null) {
            parent.relate(Groups.class, remMaterial);
        }
        // Converting the nested material with the layer as parent groups it under the layer and
        // places it right after the layer in the list.
        list.addAll(convertMaterialSelect(remMaterial, materialLayer.getMaterial()));
    }

    // IFCMATERIALLAYERSET
    void addMaterialLayerSet(SMaterial parent,
                             IFCMATERIALLAYERSET materialLayerSet,
                             List<SMaterial> list) {
        SMaterial remMaterial = ifc4Interface.getModel().create(SMaterial.class);
        remMaterial.setIfcEntityType(IfcEntityType.IfcMaterialLayerSet);

        // The same converted label serves as both the display name and the layer set name.
        String layerSetName = Ifc4Interface.convertLabelToString(materialLayerSet.getLayerSetName());
        remMaterial.getNameProperty().setValue(layerSetName);
        remMaterial.setLayerSetName(layerSetName);
        remMaterial.setDescription(Ifc4Interface.convertLabelToString(materialLayerSet.getDescription()));

        ifc4Interface.getPropertySetUtils().addPropertySets(remMaterial, materialLayerSet);

        list.add(remMaterial);
        if (parent != null) {
            parent.relate(Groups.class, remMaterial);
        }
        // A null layer entry reaches convertMaterialSelect, where no instanceof test matches, so
        // it adds nothing.
        List<IFCMATERIALLAYER> materialLayers = materialLayerSet.getMaterialLayers();
        if (materialLayers != null) {
            for (IFCMATERIALLAYER layer : materialLayers) {
                list.addAll(convertMaterialSelect(remMaterial, layer));
            }
        }
    }

    // IFCMATERIALLAYERSETUSAGE
    void addMaterialLayerSetUsage(SMaterial parent,
                                  IFCMATERIALLAYERSETUSAGE materialLayerSetUsage,
                                  List<SMaterial> list) {
        // A usage creates no node of its own, so its layer set is grouped directly under the
        // caller's parent; a null set adds nothing.
        IFCMATERIALLAYERSET materialLayerSet = materialLayerSetUsage.getForLayerSet();
        if (materialLayerSet != null) {
            addMaterialLayerSet(parent, materialLayerSet, list);
        }
    }

    // IFCMATERIALCONSTITUENT
    void addMaterialConstituent(SMaterial parent,
                                IFCMATERIALCONSTITUENT materialConstituent,
                                List<SMaterial> list) {
        SMaterial remMaterial = ifc4Interface.getModel().create(SMaterial.class);
        remMaterial.setIfcEntityType(IfcEntityType.IfcMaterialConstituent);

        String name = Ifc4Interface.convertLabelToString(materialConstituent.getName());
        remMaterial.getNameProperty().setValue(name);
        remMaterial.setConstituentName(name);
        remMaterial.setDescription(Ifc4Interface.convertLabelToString(materialConstituent.getDescription()));

        // The fraction's raw value is stored when present; otherwise null is stored.
        remMaterial.setFraction(materialConstituent.getFraction() != null
                ? materialConstituent.getFraction().getValue() : null);
        remMaterial.setCategory(Ifc4Interface.convertLabelToString(materialConstituent.getCategory()));

        ifc4Interface.getPropertySetUtils().addPropertySets(remMaterial, materialConstituent);

        list.add(remMaterial);
        if (parent != null) {
            parent.relate(Groups.class, remMaterial);
        }
        // The nested material is converted with the constituent as its parent, so it is grouped
        // under the constituent and follows it in the list.
        list.addAll(convertMaterialSelect(remMaterial, materialConstituent.getMaterial()));
    }

    // IFCMATERIALCONSTITUENTSET
    void addMaterialConstituentSet(SMaterial parent,
                                   IFCMATERIALCONSTITUENTSET materialConstituentSet,
                                   List<SMaterial> list) {
        SMaterial remMaterial = ifc4Interface.getModel().create(SMaterial.class);
        remMaterial.setIfcEntityType(IfcEntityType.IfcMaterialConstituentSet);

        String name = Ifc4Interface.convertLabelToString(materialConstituentSet.getName());
        remMaterial.getNameProperty().setValue(name);
        remMaterial.setDescription(Ifc4Interface.convertLabelToString(materialConstituentSet.getDescription()));

        ifc4Interface.getPropertySetUtils().addPropertySets(remMaterial, materialConstituentSet);

        list.add(remMaterial);
        if (parent != null) {
            parent.relate(Groups.class, remMaterial);
        }
        // Each constituent is converted through the dispatcher, so null entries add nothing and
        // every non-null one becomes a child of this set's node.
        List<IFCMATERIALCONSTITUENT> constituents =
                materialConstituentSet.getMaterialConstituents();
        if (constituents != null) {
            for (IFCMATERIALCONSTITUENT constituent : constituents) {
                list.addAll(convertMaterialSelect(remMaterial, constituent));
            }
        }
    }
}
