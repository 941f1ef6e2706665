/*
 * Holds seven inverse relationship lists on top of the root attributes, and converts the object to
 * and from a positional attribute list. setAllAttributes and the all-fields constructor set global
 * id, owner history, name and description through inherited setters. getAllAttributes returns
 * those four followed by the seven inverse lists. Each inverse list pairs a plain setter with a
 * getter that hides null, and IFCOBJECT and IFCOCCUPANT insert their direct attributes before
 * these lists.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCOBJECTDEFINITION extends IFCROOT implements IFCDEFINITIONSELECT {

    /**
     * Every inverse field starts null until its setter runs; nothing in this class fills them from
     * the related objects.
     */
    protected List<IFCRELASSIGNS> hasAssignments = null;

    protected List<IFCRELNESTS> nests = null;

    /**
     * This field and nests share the element type IFCRELNESTS, so the compiler cannot catch a list
     * handed to the wrong one of the two setters.
     */
    protected List<IFCRELNESTS> isNestedBy = null;

    protected List<IFCRELDECLARES> hasContext = null;

    protected List<IFCRELAGGREGATES> isDecomposedBy = null;

    /**
     * This field shares its element type, IFCRELAGGREGATES, with isDecomposedBy, so the compiler
     * treats the two setters as interchangeable.
     */
    protected List<IFCRELAGGREGATES> decomposes = null;

    protected List<IFCRELASSOCIATES> hasAssociations = null;

    public IFCOBJECTDEFINITION() {
        super();
    }

    /**
     * Constructor with all fields.
     **/
    public IFCOBJECTDEFINITION(IFCGLOBALLYUNIQUEID p_globalId, IFCOWNERHISTORY p_ownerHistory, IFCLABEL p_name,
            IFCTEXT p_description) {
        setGlobalId(p_globalId);
        setOwnerHistory(p_ownerHistory);
        setName(p_name);
        setDescription(p_description);
    }

    @Override
    public void setAllAttributes(@SuppressWarnings("rawtypes") List p_in) {
        // Reads only indices 0 to 3; extra entries, such as the inverse lists that
        // getAllAttributes appends, are ignored, and a shorter list throws
        // IndexOutOfBoundsException.
        setGlobalId((IFCGLOBALLYUNIQUEID) p_in.get(0));
        setOwnerHistory((IFCOWNERHISTORY) p_in.get(1));
        setName((IFCLABEL) p_in.get(2));
        setDescription((IFCTEXT) p_in.get(3));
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
        // Indices 4 to 10 are the inverse lists in declaration order; as the getters below return
        // them, each is the stored list or an empty one, never null.
        attrs.add(getHasAssignments());
        attrs.add(getNests());
        attrs.add(getIsNestedBy());
        attrs.add(getHasContext());
        attrs.add(getIsDecomposedBy());
        attrs.add(getDecomposes());
        attrs.add(getHasAssociations());
        return attrs;
    }

    /**
     * Set inverse reference value for HasAssignments
     **/
    public void setHasAssignments(List<IFCRELASSIGNS> hasAssignments) {
        // Keeps the caller's list by reference, with no copy and no null check.
        this.hasAssignments = hasAssignments;
    }

    /**
     * Get inverse reference value for HasAssignments
     **/
    public List<IFCRELASSIGNS> getHasAssignments() {
        // A null field yields the immutable Collections.emptyList(), so callers can iterate
        // without a check; every inverse getter below follows the same pattern.
        if (hasAssignments == null) {
            return Collections.emptyList();
        } else {
            return hasAssignments;
        }
    }

    /**
     * Set inverse reference value for Nests
     **/
    public void setNests(List<IFCRELNESTS> nests) {
        this.nests = nests;
    }

    /**
     * Get inverse reference value for Nests
     **/
    public List<IFCRELNESTS> getNests() {
        if (nests == null) {
            return Collections.emptyList();
        } else {
            return nests;
        }
    }

    /**
     * Set inverse reference value for IsNestedBy
     **/
    public void setIsNestedBy(List<IFCRELNESTS> isNestedBy) {
        this.isNestedBy = isNestedBy;
    }

    /**
     * Get inverse reference value for IsNestedBy
     **/
    public List<IFCRELNESTS> getIsNestedBy() {
        if (isNestedBy == null) {
            return Collections.emptyList();
        } else {
            return isNestedBy;
        }
    }

    /**
     * Set inverse reference value for HasContext
     **/
    public void setHasContext(List<IFCRELDECLARES> hasContext) {
        this.hasContext = hasContext;
    }

    /**
     * Get inverse reference value for HasContext
     **/
    public List<IFCRELDECLARES> getHasContext() {
        if (hasContext == null) {
            return Collections.emptyList();
        } else {
            return hasContext;
        }
    }

    /**
     * Set inverse reference value for IsDecomposedBy
     **/
    public void setIsDecomposedBy(List<IFCRELAGGREGATES> isDecomposedBy) {
        this.isDecomposedBy = isDecomposedBy;
    }

    /**
     * Get inverse reference value for IsDecomposedBy
     **/
    public List<IFCRELAGGREGATES> getIsDecomposedBy() {
        if (isDecomposedBy == null) {
            return Collections.emptyList();
        } else {
            return isDecomposedBy;
        }
    }

    /**
     * Set inverse reference value for Decomposes
     **/
    public void setDecomposes(List<IFCRELAGGREGATES> decomposes) {
        this.decomposes = decomposes;
    }

    /**
     * Get inverse reference value for Decomposes
     **/
    public List<IFCRELAGGREGATES> getDecomposes() {
        if (decomposes == null) {
            return Collections.emptyList();
        } else {
            return decomposes;
        }
    }

    /**
     * Set inverse reference value for HasAssociations
     **/
    public void setHasAssociations(List<IFCRELASSOCIATES> hasAssociations) {
        this.hasAssociations = hasAssociations;
    }

    /**
     * Get inverse reference value for HasAssociations
     **/
    public List<IFCRELASSOCIATES> getHasAssociations() {
        if (hasAssociations == null) {
            return Collections.emptyList();
        } else {
            return hasAssociations;
        }
    }
}
