/*
 * Adds an object type label and four inverse relationship lists to an object definition, and maps
 * them to and from a positional attribute list. The all-fields constructor and setAllAttributes
 * fill the same five attributes in the same order, four of them through inherited setters.
 * getAllAttributes returns those five, then the seven inherited inverse lists, then this class's
 * four.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCOBJECT extends IFCOBJECTDEFINITION {

    protected IFCLABEL objectType;

    /**
     * Inverse lists start null; their getters turn null into an immutable empty list, so callers
     * never see null from them.
     */
    protected List<IFCRELDEFINESBYOBJECT> isDeclaredBy = null;

    protected List<IFCRELDEFINESBYOBJECT> declares = null;

    protected List<IFCRELDEFINESBYTYPE> isTypedBy = null;

    protected List<IFCRELDEFINESBYPROPERTIES> isDefinedBy = null;

    public IFCOBJECT() {
        super();
    }

    /**
     * Constructor with all fields.
     **/
    public IFCOBJECT(IFCGLOBALLYUNIQUEID p_globalId, IFCOWNERHISTORY p_ownerHistory, IFCLABEL p_name,
            IFCTEXT p_description, IFCLABEL p_objectType) {
        setGlobalId(p_globalId);
        setOwnerHistory(p_ownerHistory);
        setName(p_name);
        setDescription(p_description);
        setObjectType(p_objectType);
    }

    @Override
    public void setAllAttributes(@SuppressWarnings("rawtypes") List p_in) {
        // Reads indices 0 to 4 only; a shorter list throws IndexOutOfBoundsException, and a wrong
        // type at any index throws ClassCastException after the earlier setters have already run.
        setGlobalId((IFCGLOBALLYUNIQUEID) p_in.get(0));
        setOwnerHistory((IFCOWNERHISTORY) p_in.get(1));
        setName((IFCLABEL) p_in.get(2));
        setDescription((IFCTEXT) p_in.get(3));
        setObjectType((IFCLABEL) p_in.get(4));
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
        // Indices 5 to 11 repeat the inherited inverse lists in the parent's order, and indices 12
        // to 15 hold this class's own; setAllAttributes never reads past index 4, so these entries
        // are not read back.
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
        return attrs;
    }

    /**
     * Set attribute value for the ObjectType
     **/
    public void setObjectType(IFCLABEL objectType) {
        this.objectType = objectType;
    }

    /**
     * Get attribute value for the ObjectType
     **/
    public IFCLABEL getObjectType() {
        return objectType;
    }

    /**
     * Set inverse reference value for IsDeclaredBy
     **/
    public void setIsDeclaredBy(List<IFCRELDEFINESBYOBJECT> isDeclaredBy) {
        // Stores the caller's list itself, so later changes to that list show through the getter;
        // passing null brings back the empty-list result.
        this.isDeclaredBy = isDeclaredBy;
    }

    /**
     * Get inverse reference value for IsDeclaredBy
     **/
    public List<IFCRELDEFINESBYOBJECT> getIsDeclaredBy() {
        // Returns the stored list itself when one is set, or the shared immutable
        // Collections.emptyList(), so adding to the result fails until a list has been set.
        if (isDeclaredBy == null) {
            return Collections.emptyList();
        } else {
            return isDeclaredBy;
        }
    }

    /**
     * Set inverse reference value for Declares
     **/
    public void setDeclares(List<IFCRELDEFINESBYOBJECT> declares) {
        this.declares = declares;
    }

    /**
     * Get inverse reference value for Declares
     **/
    public List<IFCRELDEFINESBYOBJECT> getDeclares() {
        if (declares == null) {
            return Collections.emptyList();
        } else {
            return declares;
        }
    }

    /**
     * Set inverse reference value for IsTypedBy
     **/
    public void setIsTypedBy(List<IFCRELDEFINESBYTYPE> isTypedBy) {
        this.isTypedBy = isTypedBy;
    }

    /**
     * Get inverse reference value for IsTypedBy
     **/
    public List<IFCRELDEFINESBYTYPE> getIsTypedBy() {
        if (isTypedBy == null) {
            return Collections.emptyList();
        } else {
            return isTypedBy;
        }
    }

    /**
     * Set inverse reference value for IsDefinedBy
     **/
    public void setIsDefinedBy(List<IFCRELDEFINESBYPROPERTIES> isDefinedBy) {
        this.isDefinedBy = isDefinedBy;
    }

    /**
     * Get inverse reference value for IsDefinedBy
     **/
    public List<IFCRELDEFINESBYPROPERTIES> getIsDefinedBy() {
        if (isDefinedBy == null) {
            return Collections.emptyList();
        } else {
            return isDefinedBy;
        }
    }
}
