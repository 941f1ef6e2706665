/*
 * Holds a condition criterion: five inherited explicit attributes plus a criterion and its
 * date-time, both stored in this class. Construction and setAllAttributes assign all seven in one
 * order, with the criterion at index 5 and the date-time at 6. getAllAttributes returns those
 * seven first and then six inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCONDITIONCRITERION extends IFCCONTROL
{
    /**
     * Typed as a select interface, so it can hold any object whose class implements
     * IFCCONDITIONCRITERIONSELECT. It is null until set.
     */
    protected IFCCONDITIONCRITERIONSELECT criterion;
    /**
     * Like criterion, a select-typed reference that stays null until assigned.
     */
    protected IFCDATETIMESELECT criterionDateTime;

    public IFCCONDITIONCRITERION()
    {
    }


    public IFCCONDITIONCRITERION(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCCONDITIONCRITERIONSELECT criterion, IFCDATETIMESELECT criterionDateTime)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setCriterion(criterion);
        this.setCriterionDateTime(criterionDateTime);
    }

    /**
     * v must hold at least seven entries. Index 5 is cast to the criterion select type and index 6
     * to the date-time select type; a mismatched object throws ClassCastException once the earlier
     * attributes are set.
     */
    public void setAllAttributes(List v)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) v.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) v.get(1));
        this.setName((IFCLABEL) v.get(2));
        this.setDescription((IFCTEXT) v.get(3));
        this.setObjectType((IFCLABEL) v.get(4));
        this.setCriterion((IFCCONDITIONCRITERIONSELECT) v.get(5));
        this.setCriterionDateTime((IFCDATETIMESELECT) v.get(6));
    }

    /**
     * Builds 13 entries: the seven explicit attributes, then six inherited values ending with the
     * controls value at index 12.
     */
    public List getAllAttributes()
    {
        List collection = new ArrayList();
        collection.add(this.getGlobalId());
        collection.add(this.getOwnerHistory());
        collection.add(this.getName());
        collection.add(this.getDescription());
        collection.add(this.getObjectType());
        collection.add(this.getCriterion());
        collection.add(this.getCriterionDateTime());
        collection.add(this.getHasAssignments());
        collection.add(this.getIsDecomposedBy());
        collection.add(this.getDecomposes());
        collection.add(this.getHasAssociations());
        collection.add(this.getIsDefinedBy());
        collection.add(this.getControls());
        return collection;
    }

    public void setCriterion(IFCCONDITIONCRITERIONSELECT criterion)
    {
        this.criterion = criterion;
    }

    public IFCCONDITIONCRITERIONSELECT getCriterion()
    {
        return this.criterion;
    }

    public void setCriterionDateTime(IFCDATETIMESELECT criterionDateTime)
    {
        this.criterionDateTime = criterionDateTime;
    }

    public IFCDATETIMESELECT getCriterionDateTime()
    {
        return this.criterionDateTime;
    }
}
