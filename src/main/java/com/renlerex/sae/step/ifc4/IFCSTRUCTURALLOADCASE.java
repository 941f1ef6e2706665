/*
 * Load case: a load group plus a list of self-weight coefficients. The typed constructor and
 * setAllAttributes assign eleven attributes in one order, with the coefficient list at index 10.
 * getAllAttributes returns them in that order, then fifteen relation getters. Because the extra
 * list is inserted before the relations, every relation index is one higher than in the parent
 * group; getSourceOfResultGroup, for example, moves from 23 to 24.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSTRUCTURALLOADCASE extends IFCSTRUCTURALLOADGROUP
{
    /**
     * Kept as the caller's list reference; null means unset and reads back as an empty list.
     */
    protected List<IFCRATIOMEASURE> selfWeightCoefficients = null;

    public IFCSTRUCTURALLOADCASE()
    {
    }

    /**
     * Follows the setAllAttributes index order, ending with the coefficient list at position 10.
     */
    public IFCSTRUCTURALLOADCASE( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                   IFCLABEL name,
                   IFCTEXT description,
                   IFCLABEL objectType,
                   IFCLOADGROUPTYPEENUM predefinedType,
                   IFCACTIONTYPEENUM actionType,
                   IFCACTIONSOURCETYPEENUM actionSource,
                   IFCRATIOMEASURE coefficient,
                   IFCLABEL purpose,
                   List<IFCRATIOMEASURE> selfWeightCoefficients
)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setPredefinedType(predefinedType);
        this.setActionType(actionType);
        this.setActionSource(actionSource);
        this.setCoefficient(coefficient);
        this.setPurpose(purpose);
        this.setSelfWeightCoefficients(selfWeightCoefficients);
    }

    /**
     * Index 10 goes through a raw List cast, so its element types are not checked here; a wrong
     * element type only fails later, where an element is read as IFCRATIOMEASURE. A list shorter
     * than eleven entries throws IndexOutOfBoundsException.
     */
    public void setAllAttributes(List args)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)args.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)args.get(1));
        this.setName((IFCLABEL)args.get(2));
        this.setDescription((IFCTEXT)args.get(3));
        this.setObjectType((IFCLABEL)args.get(4));
        this.setPredefinedType((IFCLOADGROUPTYPEENUM)args.get(5));
        this.setActionType((IFCACTIONTYPEENUM)args.get(6));
        this.setActionSource((IFCACTIONSOURCETYPEENUM)args.get(7));
        this.setCoefficient((IFCRATIOMEASURE)args.get(8));
        this.setPurpose((IFCLABEL)args.get(9));
        this.setSelfWeightCoefficients((List)args.get(10));
    }

    /*
     * Return attributes and inverse relations in a same order as
     * that in the schema.
     *
     */
    public List getAllAttributes()
    {
        // Builds 26 entries: indices 0 to 10 match setAllAttributes, and the relations follow from
        // getHasAssignments at 11 to getLoadGroupFor at 25.
        List attributes = new ArrayList();
    
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getObjectType());
        attributes.add(this.getPredefinedType());
        attributes.add(this.getActionType());
        attributes.add(this.getActionSource());
        attributes.add(this.getCoefficient());
        attributes.add(this.getPurpose());
        attributes.add(this.getSelfWeightCoefficients());
        attributes.add(this.getHasAssignments());
        attributes.add(this.getNests());
        attributes.add(this.getIsNestedBy());
        attributes.add(this.getHasContext());
        attributes.add(this.getIsDecomposedBy());
        attributes.add(this.getDecomposes());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getIsDeclaredBy());
        attributes.add(this.getDeclares());
        attributes.add(this.getIsTypedBy());
        attributes.add(this.getIsDefinedBy());
        attributes.add(this.getIsGroupedBy());
        attributes.add(this.getReferencedInStructures());
        attributes.add(this.getSourceOfResultGroup());
        attributes.add(this.getLoadGroupFor());

        return attributes;
    }

    /**
     * Stores the reference without copying, so later changes by the caller are visible through the
     * getter.
     */
    public void setSelfWeightCoefficients(List<IFCRATIOMEASURE> selfWeightCoefficients)
    {
        this.selfWeightCoefficients = selfWeightCoefficients;
    }

    public List<IFCRATIOMEASURE> getSelfWeightCoefficients()
    {
        // Returns an immutable empty list when unset, so adding to it throws
        // UnsupportedOperationException; set a new list instead.
        if( this.selfWeightCoefficients == null ) {
            return Collections.emptyList();
        }

        return this.selfWeightCoefficients;
    }
}
