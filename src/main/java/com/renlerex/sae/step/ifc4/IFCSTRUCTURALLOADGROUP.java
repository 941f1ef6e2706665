/*
 * Structural load group: five scalar attributes on top of the group attributes, plus two relation
 * lists. The typed constructor and setAllAttributes assign ten attributes at indices 0 to 9.
 * getAllAttributes returns them, then fifteen relation getters, the last two being this class's
 * relation lists. Those lists are never set positionally; they change only through their setters,
 * and their getters turn null into an immutable empty list. The load case subclass extends this
 * layout by inserting one attribute at index 10.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSTRUCTURALLOADGROUP extends IFCGROUP
{
    /**
     * Positional attribute at index 5; the four fields after it take indices 6 to 9 in declaration
     * order.
     */
    protected IFCLOADGROUPTYPEENUM predefinedType;
    protected IFCACTIONTYPEENUM actionType;
    protected IFCACTIONSOURCETYPEENUM actionSource;
    protected IFCRATIOMEASURE coefficient;
    protected IFCLABEL purpose;
    /**
     * Relation list, not part of setAllAttributes; it appears at index 23 of getAllAttributes.
     */
    protected List<IFCSTRUCTURALRESULTGROUP> sourceOfResultGroup = null; /* Inverse */
    /**
     * Relation list at index 24, the last entry of getAllAttributes.
     */
    protected List<IFCSTRUCTURALANALYSISMODEL> loadGroupFor = null; /* Inverse */

    /**
     * Leaves every attribute null for later filling through setAllAttributes.
     */
    public IFCSTRUCTURALLOADGROUP()
    {
    }

    /**
     * Setter order matches indices 0 to 9 of setAllAttributes, so both paths give the same state.
     */
    public IFCSTRUCTURALLOADGROUP( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                   IFCLABEL name,
                   IFCTEXT description,
                   IFCLABEL objectType,
                   IFCLOADGROUPTYPEENUM predefinedType,
                   IFCACTIONTYPEENUM actionType,
                   IFCACTIONSOURCETYPEENUM actionSource,
                   IFCRATIOMEASURE coefficient,
                   IFCLABEL purpose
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
    }

    /**
     * Needs at least ten entries; a mistyped entry throws ClassCastException after the earlier
     * setters have already changed the object, and a shorter list throws
     * IndexOutOfBoundsException.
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
    }

    /*
     * Return attributes and inverse relations in a same order as
     * that in the schema.
     *
     */
    public List getAllAttributes()
    {
        // A new 25-entry list on each call: attributes at 0 to 9, then relation getters from
        // getHasAssignments at 10 to getLoadGroupFor at 24.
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

    public void setPredefinedType(IFCLOADGROUPTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCLOADGROUPTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }

    public void setActionType(IFCACTIONTYPEENUM actionType)
    {
        this.actionType = actionType;
    }

    public IFCACTIONTYPEENUM getActionType()
    {
        return this.actionType;
    }

    public void setActionSource(IFCACTIONSOURCETYPEENUM actionSource)
    {
        this.actionSource = actionSource;
    }

    public IFCACTIONSOURCETYPEENUM getActionSource()
    {
        return this.actionSource;
    }

    public void setCoefficient(IFCRATIOMEASURE coefficient)
    {
        // Stored as given; no range is enforced on the ratio.
        this.coefficient = coefficient;
    }

    public IFCRATIOMEASURE getCoefficient()
    {
        return this.coefficient;
    }

    public void setPurpose(IFCLABEL purpose)
    {
        this.purpose = purpose;
    }

    public IFCLABEL getPurpose()
    {
        return this.purpose;
    }

    /* Inverse */
    public void setSourceOfResultGroup(List<IFCSTRUCTURALRESULTGROUP> sourceOfResultGroup)
    {
        // Keeps the caller's list reference, so later changes to that list show through
        // getSourceOfResultGroup.
        this.sourceOfResultGroup = sourceOfResultGroup;
    }

    /* Inverse */
    public List<IFCSTRUCTURALRESULTGROUP> getSourceOfResultGroup()
    {
        // Unset reads as an immutable empty list, so callers cannot tell unset from empty and
        // cannot add to the result.
        if( this.sourceOfResultGroup == null ) {
            return Collections.emptyList();
        }

        return this.sourceOfResultGroup;
    }

    /* Inverse */
    public void setLoadGroupFor(List<IFCSTRUCTURALANALYSISMODEL> loadGroupFor)
    {
        // Stores the reference without copying, like the other relation setter.
        this.loadGroupFor = loadGroupFor;
    }

    /* Inverse */
    public List<IFCSTRUCTURALANALYSISMODEL> getLoadGroupFor()
    {
        // Same null-to-empty rule as getSourceOfResultGroup; adding to the empty result throws
        // UnsupportedOperationException.
        if( this.loadGroupFor == null ) {
            return Collections.emptyList();
        }

        return this.loadGroupFor;
    }
}
