/*
 * Holds a cost item control object with a predefined type and two lists, cost values and physical
 * quantities. The constructor and setAllAttributes take the same nine attributes in the same
 * order, with the two lists last. Both list getters return an empty list in place of null, so
 * getAllAttributes never puts null at index 7 or 8. Passing that output back through
 * setAllAttributes turns an unset list into an empty immutable one.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCCOSTITEM
        extends IFCCONTROL
{
    protected IFCCOSTITEMTYPEENUM predefinedType;
    /**
     * Null until set, and the getter reports null and an empty list the same way.
     */
    protected List<IFCCOSTVALUE> costValues = null;
    protected List<IFCPHYSICALQUANTITY> costQuantities = null;


    public IFCCOSTITEM()
    {
    }


    public IFCCOSTITEM(IFCGLOBALLYUNIQUEID globalId,
                       IFCOWNERHISTORY ownerHistory,
                       IFCLABEL name,
                       IFCTEXT description,
                       IFCLABEL objectType,
                       IFCIDENTIFIER identification,
                       IFCCOSTITEMTYPEENUM predefinedType,
                       List<IFCCOSTVALUE> costValues,
                       List<IFCPHYSICALQUANTITY> costQuantities)
    {

        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setIdentification(identification);
        this.setPredefinedType(predefinedType);
        this.setCostValues(costValues);
        this.setCostQuantities(costQuantities);

    }


    /**
     * Indices 7 and 8 are cast to raw List, so their element types go unchecked. The setters store
     * the caller's own list object, so later changes to it show through getCostValues and
     * getCostQuantities.
     */
    public void setAllAttributes(List list)
    {

        this.setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        this.setName((IFCLABEL) list.get(2));
        this.setDescription((IFCTEXT) list.get(3));
        this.setObjectType((IFCLABEL) list.get(4));
        this.setIdentification((IFCIDENTIFIER) list.get(5));
        this.setPredefinedType((IFCCOSTITEMTYPEENUM) list.get(6));
        this.setCostValues((List) list.get(7));
        this.setCostQuantities((List) list.get(8));
    }


    public List getAllAttributes()
    {
        // Yields 21 entries, and the first nine match setAllAttributes, so the result can be
        // passed back to it.
        List list = new ArrayList();

        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getObjectType());
        list.add(this.getIdentification());
        list.add(this.getPredefinedType());
        list.add(this.getCostValues());
        list.add(this.getCostQuantities());
        list.add(this.getHasAssignments());
        list.add(this.getNests());
        list.add(this.getIsNestedBy());
        list.add(this.getHasContext());
        list.add(this.getIsDecomposedBy());
        list.add(this.getDecomposes());
        list.add(this.getHasAssociations());
        list.add(this.getIsDeclaredBy());
        list.add(this.getDeclares());
        list.add(this.getIsTypedBy());
        list.add(this.getIsDefinedBy());
        list.add(this.getControls());
        return list;
    }


    public void setPredefinedType(IFCCOSTITEMTYPEENUM value)
    {
        this.predefinedType = value;
    }


    public IFCCOSTITEMTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }


    public void setCostValues(List<IFCCOSTVALUE> value)
    {
        this.costValues = value;
    }


    public List<IFCCOSTVALUE> getCostValues()
    {
        if (costValues == null)
        {
            // This empty list is immutable, so adding to it throws UnsupportedOperationException;
            // to add values, first set a mutable list.
            return Collections.emptyList();
        }

        return this.costValues;
    }


    public void setCostQuantities(List<IFCPHYSICALQUANTITY> value)
    {
        this.costQuantities = value;
    }


    public List<IFCPHYSICALQUANTITY> getCostQuantities()
    {
        if (costQuantities == null)
        {
            return Collections.emptyList();
        }

        return this.costQuantities;
    }
}
