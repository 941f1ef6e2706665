/*
 * Represents a structural load group as a group with five extra explicit attributes and two
 * relationship vectors. The constructor and setAllAttributes fill ten explicit attributes in the
 * same order. getAllAttributes lists them in that order, then the inherited values, then this
 * class's two vectors. Unlike IFCSTRUCTURALITEM, it has no object placement or representation, so
 * index 5 here is the predefined type.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADGROUP
    extends IFCGROUP
{
    protected IFCLOADGROUPTYPEENUM predefinedType;
    protected IFCACTIONTYPEENUM actionType;
    protected IFCACTIONSOURCETYPEENUM actionSource;
    /**
     * Stored as given, because the setter does no range check on the measure.
     */
    protected IFCPOSITIVERATIOMEASURE coefficient;
    protected IFCLABEL purpose;
    /**
     * Both vectors start null and are written only by their own setters, never by the constructors
     * or setAllAttributes.
     */
    protected IFCSTRUCTURALRESULTGROUP_VECTOR sourceOfResultGroup = null;
    protected IFCSTRUCTURALANALYSISMODEL_VECTOR loadGroupFor = null;

    /**
     * Default constructor
     *
     */
    public IFCSTRUCTURALLOADGROUP() {
        // Runs the IFCGROUP no-argument constructor, as would happen implicitly anyway. The fields
        // declared in this class stay null.
        super();
    }

    /**
     * Constructor with attributes as parameters
     *
     */
    public IFCSTRUCTURALLOADGROUP (
            IFCGLOBALLYUNIQUEID _GlobalId,
            IFCOWNERHISTORY _OwnerHistory,
            IFCLABEL _Name,
            IFCTEXT _Description,
            IFCLABEL _ObjectType,
            IFCLOADGROUPTYPEENUM _PredefinedType,
            IFCACTIONTYPEENUM _ActionType,
            IFCACTIONSOURCETYPEENUM _ActionSource,
            IFCPOSITIVERATIOMEASURE _Coefficient,
            IFCLABEL _Purpose)
    {
        // The first five setters are inherited and the other five store fields of this class.
        setGlobalId(_GlobalId);
        setOwnerHistory(_OwnerHistory);
        setName(_Name);
        setDescription(_Description);
        setObjectType(_ObjectType);
        setPredefinedType(_PredefinedType);
        setActionType(_ActionType);
        setActionSource(_ActionSource);
        setCoefficient(_Coefficient);
        setPurpose(_Purpose);
    }

    /**
     * Utility function to set all attributes as a group
     */
    @Override
    public void
    setAllAttributes(List attrs)
    {
        // A list built by a product class's getAllAttributes does not fit here. Its index 5 is an
        // IFCOBJECTPLACEMENT, so the cast to IFCLOADGROUPTYPEENUM throws ClassCastException unless
        // that entry is null.
        setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
        setName((IFCLABEL) attrs.get(2));
        setDescription((IFCTEXT) attrs.get(3));
        setObjectType((IFCLABEL) attrs.get(4));
        setPredefinedType((IFCLOADGROUPTYPEENUM) attrs.get(5));
        setActionType((IFCACTIONTYPEENUM) attrs.get(6));
        setActionSource((IFCACTIONSOURCETYPEENUM) attrs.get(7));
        setCoefficient((IFCPOSITIVERATIOMEASURE) attrs.get(8));
        setPurpose((IFCLABEL) attrs.get(9));
    }

    /**
     * Utility function to get all attributes as a group
     */
    @Override
    public List
    getAllAttributes()
    {
        List ret = new ArrayList();
        // Eighteen entries: 0 to 9 match setAllAttributes, 10 to 15 are inherited, and the last
        // two are the result group and analysis model vectors, which may be null.
        ret.add(getGlobalId());
        ret.add(getOwnerHistory());
        ret.add(getName());
        ret.add(getDescription());
        ret.add(getObjectType());
        ret.add(getPredefinedType());
        ret.add(getActionType());
        ret.add(getActionSource());
        ret.add(getCoefficient());
        ret.add(getPurpose());
        ret.add(getHasAssignments());
        ret.add(getIsDecomposedBy());
        ret.add(getDecomposes());
        ret.add(getHasAssociations());
        ret.add(getIsDefinedBy());
        ret.add(getIsGroupedBy());
        ret.add(getSourceOfResultGroup());
        ret.add(getLoadGroupFor());
        return ret;
    }

    public void setPredefinedType(IFCLOADGROUPTYPEENUM entity){
        predefinedType = entity;
    }

    public IFCLOADGROUPTYPEENUM getPredefinedType() {
        return predefinedType;
    }

    public void setActionType(IFCACTIONTYPEENUM entity){
        actionType = entity;
    }

    public IFCACTIONTYPEENUM getActionType() {
        return actionType;
    }

    public void setActionSource(IFCACTIONSOURCETYPEENUM entity){
        actionSource = entity;
    }

    public IFCACTIONSOURCETYPEENUM getActionSource() {
        return actionSource;
    }

    public void setCoefficient(IFCPOSITIVERATIOMEASURE entity){
        coefficient = entity;
    }

    public IFCPOSITIVERATIOMEASURE getCoefficient() {
        return coefficient;
    }

    public void setPurpose(IFCLABEL entity){
        purpose = entity;
    }

    public IFCLABEL getPurpose() {
        return purpose;
    }


    public void setSourceOfResultGroup(IFCSTRUCTURALRESULTGROUP_VECTOR entity){
        // Stores the reference without copying it. Passing null clears the value that
        // getAllAttributes reports at index 16.
        sourceOfResultGroup = entity;
    }

    public IFCSTRUCTURALRESULTGROUP_VECTOR getSourceOfResultGroup() {
        return sourceOfResultGroup;
    }


    public void setLoadGroupFor(IFCSTRUCTURALANALYSISMODEL_VECTOR entity){
        loadGroupFor = entity;
    }

    public IFCSTRUCTURALANALYSISMODEL_VECTOR getLoadGroupFor() {
        return loadGroupFor;
    }

}
