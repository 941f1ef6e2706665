/*
 * Associates a material selection with the related objects on top of the common relationship
 * attributes. The six values travel as a positional list whose slot 5 is the material.
 * setAllAttributes reads exactly the layout getAllAttributes writes, so a list from one can be
 * handed to the other.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSOCIATESMATERIAL extends IFCRELASSOCIATES
{
    protected IFCMATERIALSELECT relatingMaterial;

    public IFCRELASSOCIATESMATERIAL()
    {
    }

    public IFCRELASSOCIATESMATERIAL(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        List<IFCDEFINITIONSELECT> relatedObjects,
        IFCMATERIALSELECT relatingMaterial)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setRelatedObjects(relatedObjects);
        this.setRelatingMaterial(relatingMaterial);
    }

    /**
     * Reads slots 0 to 5 in turn. A wrong type at any slot throws ClassCastException after the
     * preceding slots are assigned. The list cast at slot 4 is unchecked, so bad element types
     * surface later.
     */
    public void setAllAttributes(List attrs)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
        this.setName((IFCLABEL)attrs.get(2));
        this.setDescription((IFCTEXT)attrs.get(3));
        this.setRelatedObjects((List<IFCDEFINITIONSELECT>)attrs.get(4));
        this.setRelatingMaterial((IFCMATERIALSELECT)attrs.get(5));
    }

    public List getAllAttributes()
    {
        // The order here must match setAllAttributes slot for slot, or a round trip would place
        // values in the wrong fields.
        List attrs = new ArrayList();
        attrs.add(this.getGlobalId());
        attrs.add(this.getOwnerHistory());
        attrs.add(this.getName());
        attrs.add(this.getDescription());
        attrs.add(this.getRelatedObjects());
        attrs.add(this.getRelatingMaterial());
        return attrs;
    }

    public void setRelatingMaterial(IFCMATERIALSELECT RelatingMaterial)
    {
        this.relatingMaterial = RelatingMaterial;
    }

    public IFCMATERIALSELECT getRelatingMaterial()
    {
        return this.relatingMaterial;
    }
}
