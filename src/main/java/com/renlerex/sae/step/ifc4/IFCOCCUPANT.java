/*
 * Adds a predefined occupant type to an actor, and maps it to and from a positional attribute
 * list. The all-fields constructor and setAllAttributes set the same seven attributes in order,
 * six of them through inherited setters. getAllAttributes returns those seven, followed by the
 * inherited inverse lists and getIsActingUpon, nineteen entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCOCCUPANT extends IFCACTOR {

    /**
     * Null until set; its getter returns it as stored, unlike the list getters, which replace
     * null.
     */
    protected IFCOCCUPANTTYPEENUM predefinedType;

    public IFCOCCUPANT() {
        super();
    }

    /**
     * Constructor with all fields.
     **/
    public IFCOCCUPANT(IFCGLOBALLYUNIQUEID p_globalId, IFCOWNERHISTORY p_ownerHistory, IFCLABEL p_name,
            IFCTEXT p_description, IFCLABEL p_objectType, IFCACTORSELECT p_theActor,
            IFCOCCUPANTTYPEENUM p_predefinedType) {
        setGlobalId(p_globalId);
        setOwnerHistory(p_ownerHistory);
        setName(p_name);
        setDescription(p_description);
        setObjectType(p_objectType);
        setTheActor(p_theActor);
        setPredefinedType(p_predefinedType);
    }

    @Override
    public void setAllAttributes(@SuppressWarnings("rawtypes") List p_in) {
        // Reads indices 0 to 6 only; fewer than seven entries throws IndexOutOfBoundsException,
        // and a cast failure leaves the changes from earlier setters in place.
        setGlobalId((IFCGLOBALLYUNIQUEID) p_in.get(0));
        setOwnerHistory((IFCOWNERHISTORY) p_in.get(1));
        setName((IFCLABEL) p_in.get(2));
        setDescription((IFCTEXT) p_in.get(3));
        setObjectType((IFCLABEL) p_in.get(4));
        setTheActor((IFCACTORSELECT) p_in.get(5));
        setPredefinedType((IFCOCCUPANTTYPEENUM) p_in.get(6));
    }

    @SuppressWarnings({
        "rawtypes", "unchecked"
    })
    @Override
    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(getGlobalId());
        attrs.add(getOwnerHistory());
        attrs.add(getName());
        attrs.add(getDescription());
        attrs.add(getObjectType());
        attrs.add(getTheActor());
        attrs.add(getPredefinedType());
        // Indices 7 to 13 are the object definition's inverse lists, 14 to 17 are the object's,
        // and 18 comes from getIsActingUpon; setAllAttributes reads none of these back.
        attrs.add(getHasAssignments());
        attrs.add(getNests());
        attrs.add(getIsNestedBy());
        attrs.add(getHasContext());
        attrs.add(getIsDecomposedBy());
        attrs.add(getDecomposes());
        attrs.add(getHasAssociations());
        attrs.add(getIsDeclaredBy());
        attrs.add(getDeclares());
        attrs.add(getIsTypedBy());
        attrs.add(getIsDefinedBy());
        attrs.add(getIsActingUpon());
        return attrs;
    }

    /**
     * Set attribute value for the PredefinedType
     **/
    public void setPredefinedType(IFCOCCUPANTTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    /**
     * Get attribute value for the PredefinedType
     **/
    public IFCOCCUPANTTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
