/*
 * Holds one relationship record that links a set of products to one spatial structure element, as
 * six attributes in a fixed order. The first four (global id, owner history, name, description)
 * use setters from the superclass, and the product set and the structure are stored in the fields
 * below. The six-argument constructor, setAllAttributes and getAllAttributes share that order,
 * with the set at position 4 and the structure at position 5.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELREFERENCEDINSPATIALSTRUCTURE
    extends IFCRELCONNECTS
{

    /**
     * The product set starts as an empty vector from its field initializer, while the structure
     * stays null.
     */
    public IFCRELREFERENCEDINSPATIALSTRUCTURE()
    {
    }

    public IFCRELREFERENCEDINSPATIALSTRUCTURE(
                                              final IFCGLOBALLYUNIQUEID aIfcGloballyUniqueId,
                                              final IFCOWNERHISTORY aIfcOwnerHistory,
                                              final IFCLABEL aIfcLabel,
                                              final IFCTEXT aIfcText,
                                              final IFCPRODUCT_VECTOR aIfcProduct_Set,
                                              final IFCSPATIALSTRUCTUREELEMENT aIfcSpatialStructureElement)
    {
        this.setGlobalId(aIfcGloballyUniqueId);
        this.setOwnerHistory(aIfcOwnerHistory);
        this.setName(aIfcLabel);
        this.setDescription(aIfcText);
        this.setRelatedElements(aIfcProduct_Set);
        this.setRelatingStructure(aIfcSpatialStructureElement);
    }

    /**
     * Positions 0 to 5 must match the order getAllAttributes produces. Position 4 must be an
     * IFCPRODUCT_VECTOR or null, or its cast throws ClassCastException after positions 0 to 3 are
     * already set.
     */
    @Override
    public void setAllAttributes(final List aAttr)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) aAttr.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) aAttr.get(1));
        this.setName((IFCLABEL) aAttr.get(2));
        this.setDescription((IFCTEXT) aAttr.get(3));
        this.setRelatedElements((IFCPRODUCT_VECTOR) aAttr.get(4));
        this.setRelatingStructure((IFCSPATIALSTRUCTUREELEMENT) aAttr.get(5));
    }

    @Override
    public List getAllAttributes()
    {
        final List tReturnList = new ArrayList();
        tReturnList.add(this.getGlobalId());
        tReturnList.add(this.getOwnerHistory());
        tReturnList.add(this.getName());
        tReturnList.add(this.getDescription());
        tReturnList.add(this.getRelatedElements());
        tReturnList.add(this.getRelatingStructure());
        return tReturnList;
    }

    /**
     * Defines the elements of an IFC model being linked relating to a spatially structuring element,
     * selected from a restricted set of elements (starting with IfcProduct that do not provide a
     * spatial structure).
     */
    protected IFCPRODUCT_VECTOR relatedElements = new IFCPRODUCT_VECTOR();

    public void setRelatedElements(final IFCPRODUCT_VECTOR aRelatedElements)
    {
        this.relatedElements = aRelatedElements;
    }

    public IFCPRODUCT_VECTOR getRelatedElements()
    {
        return this.relatedElements;
    }

    /**
     * Handle to a spatial structure element, to which all related elements are related.
     */
    protected IFCSPATIALSTRUCTUREELEMENT relatingStructure;

    public void setRelatingStructure(
            final IFCSPATIALSTRUCTUREELEMENT aRelatingStructure)
    {
        this.relatingStructure = aRelatingStructure;
    }

    public IFCSPATIALSTRUCTUREELEMENT getRelatingStructure()
    {
        return this.relatingStructure;
    }
}
