/*
 * Holds a cost schedule control object: a predefined type, a status label and two date-time
 * values, beside attributes kept by unshown ancestors. The ten-argument constructor and
 * setAllAttributes assign the same attributes in the same order. getAllAttributes lists those ten
 * first, then twelve further inherited values. None of the four fields here has a default or a
 * check, so any of them may be null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCOSTSCHEDULE
        extends IFCCONTROL
{
    protected IFCCOSTSCHEDULETYPEENUM predefinedType;
    protected IFCLABEL status;
    /**
     * Submission and update times are separate fields, and nothing here orders or compares them.
     */
    protected IFCDATETIME submittedOn;
    protected IFCDATETIME updateDate;


    public IFCCOSTSCHEDULE()
    {
    }


    public IFCCOSTSCHEDULE(IFCGLOBALLYUNIQUEID globalId,
                           IFCOWNERHISTORY ownerHistory,
                           IFCLABEL name,
                           IFCTEXT description,
                           IFCLABEL objectType,
                           IFCIDENTIFIER identification,
                           IFCCOSTSCHEDULETYPEENUM predefinedType,
                           IFCLABEL status,
                           IFCDATETIME submittedOn,
                           IFCDATETIME updateDate)
    {

        // Uses the same order as setAllAttributes, so list index n matches the argument in
        // position n plus one here.
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setIdentification(identification);
        this.setPredefinedType(predefinedType);
        this.setStatus(status);
        this.setSubmittedOn(submittedOn);
        this.setUpdateDate(updateDate);

    }


    /**
     * Needs at least ten entries, with indices 6 to 9 carrying this class's fields in declaration
     * order. A short list or a failed cast stops partway and leaves the earlier attributes already
     * replaced, so check the list first if a partial update matters.
     */
    public void setAllAttributes(List list)
    {

        this.setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        this.setName((IFCLABEL) list.get(2));
        this.setDescription((IFCTEXT) list.get(3));
        this.setObjectType((IFCLABEL) list.get(4));
        this.setIdentification((IFCIDENTIFIER) list.get(5));
        this.setPredefinedType((IFCCOSTSCHEDULETYPEENUM) list.get(6));
        this.setStatus((IFCLABEL) list.get(7));
        this.setSubmittedOn((IFCDATETIME) list.get(8));
        this.setUpdateDate((IFCDATETIME) list.get(9));
    }


    public List getAllAttributes()
    {
        // Builds 22 entries, but setAllAttributes reads back only the first ten, so feeding this
        // list to another instance assigns those ten and ignores the rest.
        List list = new ArrayList();

        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getObjectType());
        list.add(this.getIdentification());
        list.add(this.getPredefinedType());
        list.add(this.getStatus());
        list.add(this.getSubmittedOn());
        list.add(this.getUpdateDate());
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


    public void setPredefinedType(IFCCOSTSCHEDULETYPEENUM value)
    {
        this.predefinedType = value;
    }


    public IFCCOSTSCHEDULETYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }


    public void setStatus(IFCLABEL value)
    {
        this.status = value;
    }


    public IFCLABEL getStatus()
    {
        return this.status;
    }


    public void setSubmittedOn(IFCDATETIME value)
    {
        this.submittedOn = value;
    }


    public IFCDATETIME getSubmittedOn()
    {
        return this.submittedOn;
    }


    public void setUpdateDate(IFCDATETIME value)
    {
        this.updateDate = value;
    }


    public IFCDATETIME getUpdateDate()
    {
        return this.updateDate;
    }
}
