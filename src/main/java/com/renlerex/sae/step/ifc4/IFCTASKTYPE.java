/*
 * Holds the attribute values of a task type on top of the process-type attributes inherited from
 * IFCTYPEPROCESS, adding a predefined task kind and a work method. setAllAttributes reads eleven
 * positions. getAllAttributes returns those eleven followed by nine values from inherited getters,
 * twenty entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTASKTYPE extends IFCTYPEPROCESS
{
    protected IFCTASKTYPEENUM predefinedType;
    protected IFCLABEL workMethod;

    public IFCTASKTYPE()
    {	}

    /**
     * HASPROPERTYSETS is the only list-valued argument; it goes to the inherited setter at
     * position 5, the same position setAllAttributes reads it from.
     */
    public IFCTASKTYPE(IFCGLOBALLYUNIQUEID GLOBALID,IFCOWNERHISTORY OWNERHISTORY,IFCLABEL NAME,IFCTEXT DESCRIPTION,IFCIDENTIFIER APPLICABLEOCCURRENCE,List<IFCPROPERTYSETDEFINITION> HASPROPERTYSETS,IFCIDENTIFIER IDENTIFICATION,IFCTEXT LONGDESCRIPTION,IFCLABEL PROCESSTYPE,IFCTASKTYPEENUM PREDEFINEDTYPE,IFCLABEL WORKMETHOD)
    {
        this.setGlobalId(GLOBALID);
        this.setOwnerHistory(OWNERHISTORY);
        this.setName(NAME);
        this.setDescription(DESCRIPTION);
        this.setApplicableOccurrence(APPLICABLEOCCURRENCE);
        this.setHasPropertySets(HASPROPERTYSETS);
        this.setIdentification(IDENTIFICATION);
        this.setLongDescription(LONGDESCRIPTION);
        this.setProcessType(PROCESSTYPE);
        this.setPredefinedType(PREDEFINEDTYPE);
        this.setWorkMethod(WORKMETHOD);
    }

    /**
     * Reads positions 0 to 10. A shorter list throws IndexOutOfBoundsException after the earlier
     * attributes are already stored, and a wrong type throws ClassCastException. For example,
     * index 9 is predefinedType and index 10 is workMethod.
     */
    public void setAllAttributes(List allAttributes)
    {
        int i = 0;
        this.setGlobalId((IFCGLOBALLYUNIQUEID)(allAttributes.get(i++)));
        this.setOwnerHistory((IFCOWNERHISTORY)(allAttributes.get(i++)));
        this.setName((IFCLABEL)(allAttributes.get(i++)));
        this.setDescription((IFCTEXT)(allAttributes.get(i++)));
        this.setApplicableOccurrence((IFCIDENTIFIER)(allAttributes.get(i++)));
        // Casts to a raw List, so the element types are not checked here, and a list holding other
        // objects is accepted at this point.
        this.setHasPropertySets((List)(allAttributes.get(i++)));
        this.setIdentification((IFCIDENTIFIER)(allAttributes.get(i++)));
        this.setLongDescription((IFCTEXT)(allAttributes.get(i++)));
        this.setProcessType((IFCLABEL)(allAttributes.get(i++)));
        this.setPredefinedType((IFCTASKTYPEENUM)(allAttributes.get(i++)));
        this.setWorkMethod((IFCLABEL)(allAttributes.get(i++)));
    }

    /**
     * Returns a new list on every call, so changing its entries does not change this type's
     * fields.
     */
    public List getAllAttributes()
    {
        List allAttributes = new ArrayList();

        allAttributes.add(this.getGlobalId());
        allAttributes.add(this.getOwnerHistory());
        allAttributes.add(this.getName());
        allAttributes.add(this.getDescription());
        allAttributes.add(this.getApplicableOccurrence());
        allAttributes.add(this.getHasPropertySets());
        allAttributes.add(this.getIdentification());
        allAttributes.add(this.getLongDescription());
        allAttributes.add(this.getProcessType());
        allAttributes.add(this.getPredefinedType());
        allAttributes.add(this.getWorkMethod());
        // Positions 11 to 19 hold values that setAllAttributes does not read, so feeding this list
        // back restores only the first eleven attributes.
        allAttributes.add(this.getHasAssignments());
        allAttributes.add(this.getNests());
        allAttributes.add(this.getIsNestedBy());
        allAttributes.add(this.getHasContext());
        allAttributes.add(this.getIsDecomposedBy());
        allAttributes.add(this.getDecomposes());
        allAttributes.add(this.getHasAssociations());
        allAttributes.add(this.getTypes());
        allAttributes.add(this.getOperatesOn());

        return allAttributes;
    }

    public void setPredefinedType(IFCTASKTYPEENUM param)
    {
        predefinedType = param;
    }

    public IFCTASKTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

    public void setWorkMethod(IFCLABEL param)
    {
        workMethod = param;
    }

    public IFCLABEL getWorkMethod()
    {
        return workMethod;
    }

}
