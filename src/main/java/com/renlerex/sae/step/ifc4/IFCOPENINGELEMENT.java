/*
 * Models an opening feature that subtracts from an element, adding a predefined opening type and a
 * list of fill relationships to the many inherited object attributes. The constructor and
 * setAllAttributes set the same nine direct attributes in the same order, while hasFillings is set
 * only through its own setter. getAllAttributes emits those nine values first and then the
 * inherited relationship values, ending with the fillings, so the output is far longer than the
 * input.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCOPENINGELEMENT extends IFCFEATUREELEMENTSUBTRACTION {
    /**
     * Holds one of the four IFCOPENINGELEMENTTYPEENUM constants, or null when never set.
     */
    protected IFCOPENINGELEMENTTYPEENUM predefinedType;
    /**
     * Null until setHasFillings is called; neither constructor nor setAllAttributes fills it.
     */
    protected List<IFCRELFILLSELEMENT> hasFillings = null;

    public IFCOPENINGELEMENT() {
    }

    public IFCOPENINGELEMENT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT
    description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
                             IFCIDENTIFIER tag, IFCOPENINGELEMENTTYPEENUM predefinedType) {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setObjectPlacement(objectPlacement);
        this.setRepresentation(representation);
        this.setTag(tag);
        this.setPredefinedType(predefinedType);
    }

    /**
     * Reads exactly indices 0 to 8, from global id through predefined type; a failing cast midway
     * leaves the earlier attributes already overwritten.
     */
    @Override
    public void setAllAttributes(List list) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        this.setName((IFCLABEL)list.get(2));
        this.setDescription((IFCTEXT)list.get(3));
        this.setObjectType((IFCLABEL)list.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));
        this.setTag((IFCIDENTIFIER)list.get(7));
        this.setPredefinedType((IFCOPENINGELEMENTTYPEENUM)list.get(8));
    }

    /**
     * The method <code>getAllAttributes</code> returns a list of all the
     * attributes of the IFC data type.<br>
     * Return list also includes elements which are inherited from
     * super types.
     *
     * @return  A list of attributes of the IFC data type.
     **/
    @Override
    public List getAllAttributes() {
        // 37 entries in total: the nine direct attributes at indices 0 to 8, so subList(0, 9) of
        // this result can be fed back to setAllAttributes, followed by 28 relationship values with
        // hasFillings last at index 36.
        List list = new ArrayList();
        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getObjectType());
        list.add(this.getObjectPlacement());
        list.add(this.getRepresentation());
        list.add(this.getTag());
        list.add(this.getPredefinedType());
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
        list.add(this.getReferencedBy());
        list.add(this.getPositionedRelativeTo());
        list.add(this.getReferencedInStructures());
        list.add(this.getFillsVoids());
        list.add(this.getConnectedTo());
        list.add(this.getIsInterferedByElements());
        list.add(this.getInterferesElements());
        list.add(this.getHasProjections());
        list.add(this.getHasOpenings());
        list.add(this.getIsConnectionRealization());
        list.add(this.getProvidesBoundaries());
        list.add(this.getConnectedFrom());
        list.add(this.getContainedInStructure());
        list.add(this.getHasCoverings());
        list.add(this.getHasSurfaceFeatures());
        list.add(this.getVoidsElements());
        list.add(this.getHasFillings());
        return list;
    }

    public void setPredefinedType(IFCOPENINGELEMENTTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCOPENINGELEMENTTYPEENUM getPredefinedType() {
        return predefinedType;
    }

    public void setHasFillings(List<IFCRELFILLSELEMENT> hasFillings) {
        this.hasFillings = hasFillings;
    }

    /**
     * Returns the stored list itself when set, otherwise an immutable empty list, so callers must
     * use setHasFillings rather than adding to the result of this getter.
     */
    public List<IFCRELFILLSELEMENT> getHasFillings() {
        if (this.hasFillings == null)
            return Collections.emptyList();
        return hasFillings;
    }
}
