/*
 * Holds one space boundary record as nine attributes in a fixed order: four common ones, the
 * bounded space, the adjacent element, the connection geometry and two classifying enumerations.
 * The first four (global id, owner history, name, description) go through setters from the
 * superclass, and the other five through the fields below. The nine-argument constructor,
 * setAllAttributes and getAllAttributes share that order, so a list read from one boundary can
 * fill another.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELSPACEBOUNDARY
    extends IFCRELCONNECTS
{

    public IFCRELSPACEBOUNDARY()
    {
    }

    /**
     * The parameter named aIfcBuildingElement has type IFCELEMENT, so any element, not only a
     * building element, can be passed and is stored as the related building element.
     */
    public IFCRELSPACEBOUNDARY(final IFCGLOBALLYUNIQUEID aIfcGloballyUniqueId,
                               final IFCOWNERHISTORY aIfcOwnerHistory,
                               final IFCLABEL aIfcLabel, final IFCTEXT aIfcText,
                               final IFCSPACE aIfcSpace,
                               final IFCELEMENT aIfcBuildingElement,
                               final IFCCONNECTIONGEOMETRY aIfcConnectionGeometry,
                               final IFCPHYSICALORVIRTUALENUM aIfcPhysicalOrVirtualEnum,
                               final IFCINTERNALOREXTERNALENUM aIfcInternalOrExternalEnum)
    {
        this.setGlobalId(aIfcGloballyUniqueId);
        this.setOwnerHistory(aIfcOwnerHistory);
        this.setName(aIfcLabel);
        this.setDescription(aIfcText);
        this.setRelatingSpace(aIfcSpace);
        this.setRelatedBuildingElement(aIfcBuildingElement);
        this.setConnectionGeometry(aIfcConnectionGeometry);
        this.setPhysicalOrVirtualBoundary(aIfcPhysicalOrVirtualEnum);
        this.setInternalOrExternalBoundary(aIfcInternalOrExternalEnum);
    }

    /**
     * Positions 7 and 8 hold two different enumeration types. Swapping them in the list throws
     * ClassCastException at position 7, after positions 0 to 6 are already set. A list of fewer
     * than nine entries throws IndexOutOfBoundsException.
     */
    @Override
    public void setAllAttributes(final List aAttr)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) aAttr.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) aAttr.get(1));
        this.setName((IFCLABEL) aAttr.get(2));
        this.setDescription((IFCTEXT) aAttr.get(3));
        this.setRelatingSpace((IFCSPACE) aAttr.get(4));
        this.setRelatedBuildingElement((IFCELEMENT) aAttr.get(5));
        this.setConnectionGeometry((IFCCONNECTIONGEOMETRY) aAttr.get(6));
        this.setPhysicalOrVirtualBoundary((IFCPHYSICALORVIRTUALENUM) aAttr.get(7));
        this.setInternalOrExternalBoundary((IFCINTERNALOREXTERNALENUM) aAttr.get(8));
    }

    @Override
    public List getAllAttributes()
    {
        // Returns a new nine-entry list on each call. Unset attributes appear as null, so each
        // value keeps its position.
        final List tReturnList = new ArrayList();
        tReturnList.add(this.getGlobalId());
        tReturnList.add(this.getOwnerHistory());
        tReturnList.add(this.getName());
        tReturnList.add(this.getDescription());
        tReturnList.add(this.getRelatingSpace());
        tReturnList.add(this.getRelatedBuildingElement());
        tReturnList.add(this.getConnectionGeometry());
        tReturnList.add(this.getPhysicalOrVirtualBoundary());
        tReturnList.add(this.getInternalOrExternalBoundary());
        return tReturnList;
    }

    /**
     * Space that is delimited by this boundary.
     */
    protected IFCSPACE relatingSpace;

    public void setRelatingSpace(final IFCSPACE aRelatingSpace)
    {
        this.relatingSpace = aRelatingSpace;
    }

    public IFCSPACE getRelatingSpace()
    {
        return this.relatingSpace;
    }

    /**
     * Element (i.e. building space, building element, furniture, etc.) that is adjacent to the space
     * boundary.
     */
    protected IFCELEMENT relatedBuildingElement;

    public void setRelatedBuildingElement(final IFCELEMENT aRelatedBuildingElement)
    {
        this.relatedBuildingElement = aRelatedBuildingElement;
    }

    public IFCELEMENT getRelatedBuildingElement()
    {
        return this.relatedBuildingElement;
    }

    /**
     * Unset until setConnectionGeometry, the constructor or position 6 of setAllAttributes assigns
     * it, and then stored by reference.
     */
    protected IFCCONNECTIONGEOMETRY connectionGeometry;

    public void setConnectionGeometry(final IFCCONNECTIONGEOMETRY aConnectionGeometry)
    {
        this.connectionGeometry = aConnectionGeometry;
    }

    public IFCCONNECTIONGEOMETRY getConnectionGeometry()
    {
        return this.connectionGeometry;
    }

    /**
     * Filled from position 7 of setAllAttributes and from the eighth constructor argument.
     */
    protected IFCPHYSICALORVIRTUALENUM physicalOrVirtualBoundary;

    public void setPhysicalOrVirtualBoundary(
            final IFCPHYSICALORVIRTUALENUM aPhysicalOrVirtualBoundary)
    {
        this.physicalOrVirtualBoundary = aPhysicalOrVirtualBoundary;
    }

    public IFCPHYSICALORVIRTUALENUM getPhysicalOrVirtualBoundary()
    {
        return this.physicalOrVirtualBoundary;
    }

    /**
     * Filled from position 8 of setAllAttributes and from the ninth constructor argument.
     */
    protected IFCINTERNALOREXTERNALENUM internalOrExternalBoundary;

    public void setInternalOrExternalBoundary(
            final IFCINTERNALOREXTERNALENUM aInternalOrExternalBoundary)
    {
        this.internalOrExternalBoundary = aInternalOrExternalBoundary;
    }

    public IFCINTERNALOREXTERNALENUM getInternalOrExternalBoundary()
    {
        return this.internalOrExternalBoundary;
    }
}
