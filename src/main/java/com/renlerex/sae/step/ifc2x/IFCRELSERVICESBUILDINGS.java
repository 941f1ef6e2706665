/*
 * Holds one relationship record linking a system to the set of spatial structure elements it
 * services, as six attributes in a fixed order. The first four (global id, owner history, name,
 * description) use setters from the superclass, and the system and the set sit in the fields
 * below. The six-argument constructor, setAllAttributes and getAllAttributes share that order,
 * with the system at position 4 and the set at position 5.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELSERVICESBUILDINGS
    extends IFCRELCONNECTS
{

    public IFCRELSERVICESBUILDINGS()
    {
    }

    public IFCRELSERVICESBUILDINGS(
                                   final IFCGLOBALLYUNIQUEID aIfcGloballyUniqueId,
                                   final IFCOWNERHISTORY aIfcOwnerHistory,
                                   final IFCLABEL aIfcLabel,
                                   final IFCTEXT aIfcText,
                                   final IFCSYSTEM aIfcSystem,
                                   final IFCSPATIALSTRUCTUREELEMENT_VECTOR aIfcSpatialStructureElement_Set)
    {
        this.setGlobalId(aIfcGloballyUniqueId);
        this.setOwnerHistory(aIfcOwnerHistory);
        this.setName(aIfcLabel);
        this.setDescription(aIfcText);
        this.setRelatingSystem(aIfcSystem);
        this.setRelatedBuildings(aIfcSpatialStructureElement_Set);
    }

    /**
     * Position 4 must hold an IFCSYSTEM and position 5 an IFCSPATIALSTRUCTUREELEMENT_VECTOR. A
     * list with them swapped throws ClassCastException at position 4, after positions 0 to 3 are
     * already set.
     */
    @Override
    public void setAllAttributes(final List aAttr)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) aAttr.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) aAttr.get(1));
        this.setName((IFCLABEL) aAttr.get(2));
        this.setDescription((IFCTEXT) aAttr.get(3));
        this.setRelatingSystem((IFCSYSTEM) aAttr.get(4));
        this.setRelatedBuildings((IFCSPATIALSTRUCTUREELEMENT_VECTOR) aAttr.get(5));
    }

    @Override
    public List getAllAttributes()
    {
        final List tReturnList = new ArrayList();
        tReturnList.add(this.getGlobalId());
        tReturnList.add(this.getOwnerHistory());
        tReturnList.add(this.getName());
        tReturnList.add(this.getDescription());
        tReturnList.add(this.getRelatingSystem());
        tReturnList.add(this.getRelatedBuildings());
        return tReturnList;
    }

    /**
     * System that services the related buildings.
     */
    protected IFCSYSTEM relatingSystem;

    public void setRelatingSystem(final IFCSYSTEM aRelatingSystem)
    {
        this.relatingSystem = aRelatingSystem;
    }

    public IFCSYSTEM getRelatingSystem()
    {
        return this.relatingSystem;
    }

    /**
     * Set of spatial structure elements, containing the elements of the building related to the
     * indicated composite systems.
     */
    protected IFCSPATIALSTRUCTUREELEMENT_VECTOR relatedBuildings = new IFCSPATIALSTRUCTUREELEMENT_VECTOR();

    public void setRelatedBuildings(
            final IFCSPATIALSTRUCTUREELEMENT_VECTOR aRelatedBuildings)
    {
        this.relatedBuildings = aRelatedBuildings;
    }

    public IFCSPATIALSTRUCTUREELEMENT_VECTOR getRelatedBuildings()
    {
        return this.relatedBuildings;
    }
}
