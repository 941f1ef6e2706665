/*
 * Holds a structural result group as a group entity with three extra direct attributes: theory
 * type, load group and linearity flag. It also keeps one inverse list of analysis models.
 * setAllAttributes and the full constructor fill the eight direct attributes by index.
 * getAllAttributes returns those eight, then the inherited inverse lists, and ends with
 * resultGroupFor.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSTRUCTURALRESULTGROUP extends IFCGROUP {
    
    /**
     * These three fields are null after the default constructor until their setters run. For
     * isLinear, null is separate from an IFCBOOLEAN holding false.
     */
    protected IFCANALYSISTHEORYTYPEENUM theoryType;
    protected IFCSTRUCTURALLOADGROUP resultForLoadGroup;
    protected IFCBOOLEAN isLinear;
    /**
     * Stays null until setResultGroupFor is called; getResultGroupFor returns an empty list in
     * that case.
     */
    protected List<IFCSTRUCTURALANALYSISMODEL> resultGroupFor = null;
    
    public IFCSTRUCTURALRESULTGROUP()
    {
        // default constructor
    }
    
    /**
     * Has no placement or representation parameters, so the group-specific values follow directly
     * after objectType, matching indexes 5 to 7 of setAllAttributes.
     */
    public IFCSTRUCTURALRESULTGROUP(
    IFCGLOBALLYUNIQUEID globalId,
    IFCOWNERHISTORY ownerHistory,
    IFCLABEL name,
    IFCTEXT description,
    IFCLABEL objectType,
    IFCANALYSISTHEORYTYPEENUM theoryType,
    IFCSTRUCTURALLOADGROUP resultForLoadGroup,
    IFCBOOLEAN isLinear )
    {
            setGlobalId( globalId);
            setOwnerHistory( ownerHistory);
            setName( name);
            setDescription( description);
            setObjectType( objectType);
            setTheoryType( theoryType);
            setResultForLoadGroup( resultForLoadGroup);
            setIsLinear( isLinear);
    }
    
    @Override
    public void setAllAttributes(List collection)
    {
        // Needs at least eight entries, or get throws IndexOutOfBoundsException; a wrong type in
        // any slot throws ClassCastException. Entries after index 7 are ignored.
        setGlobalId( (IFCGLOBALLYUNIQUEID ) collection.get(0 ) );
        setOwnerHistory( (IFCOWNERHISTORY ) collection.get(1 ) );
        setName( (IFCLABEL ) collection.get(2 ) );
        setDescription( (IFCTEXT ) collection.get(3 ) );
        setObjectType( (IFCLABEL ) collection.get(4 ) );
        // Index 5 here is theory type rather than object placement, because a group carries no
        // placement or representation.
        setTheoryType( (IFCANALYSISTHEORYTYPEENUM ) collection.get(5 ) );
        setResultForLoadGroup( (IFCSTRUCTURALLOADGROUP ) collection.get(6 ) );
        setIsLinear( (IFCBOOLEAN ) collection.get(7 ) );
    }

    @Override
    public List getAllAttributes()
    {
        // Returns 22 entries. Indexes 0 to 7 mirror setAllAttributes, indexes 8 to 20 are
        // inherited inverse lists, and resultGroupFor is last at index 21.
        List alist = new ArrayList();
        alist.add(getGlobalId());
        alist.add(getOwnerHistory());
        alist.add(getName());
        alist.add(getDescription());
        alist.add(getObjectType());
        alist.add(getTheoryType());
        alist.add(getResultForLoadGroup());
        alist.add(getIsLinear());
        alist.add(getHasAssignments());
        alist.add(getNests());
        alist.add(getIsNestedBy());
        alist.add(getHasContext());
        alist.add(getIsDecomposedBy());
        alist.add(getDecomposes());
        alist.add(getHasAssociations());
        alist.add(getIsDeclaredBy());
        alist.add(getDeclares());
        alist.add(getIsTypedBy());
        alist.add(getIsDefinedBy());
        alist.add(getIsGroupedBy());
        alist.add(getReferencedInStructures());
        alist.add(getResultGroupFor());
        
        return alist;
    }
    
    public void setTheoryType(IFCANALYSISTHEORYTYPEENUM theorytype)
    {
      theoryType = theorytype;
    }
    
    public IFCANALYSISTHEORYTYPEENUM getTheoryType()
    {
      return theoryType;
    }
    
    public void setResultForLoadGroup(IFCSTRUCTURALLOADGROUP resultforloadgroup)
    {
      resultForLoadGroup = resultforloadgroup;
    }
    
    public IFCSTRUCTURALLOADGROUP getResultForLoadGroup()
    {
      return resultForLoadGroup;
    }
    
    public void setIsLinear(IFCBOOLEAN islinear)
    {
      isLinear = islinear;
    }
    
    public IFCBOOLEAN getIsLinear()
    {
      return isLinear;
    }
    
    // INVERSE ATTRIBUTE METHODS

    public void setResultGroupFor(List<IFCSTRUCTURALANALYSISMODEL> resultGroupForValue)
    {
      // Keeps the caller's list object, so later changes to it show through getResultGroupFor;
      // passing null restores the empty result.
      resultGroupFor = resultGroupForValue;
    }

    public List<IFCSTRUCTURALANALYSISMODEL> getResultGroupFor()
    {
      if (resultGroupFor == null)
        return Collections.emptyList( );
      return resultGroupFor;
    }
}
