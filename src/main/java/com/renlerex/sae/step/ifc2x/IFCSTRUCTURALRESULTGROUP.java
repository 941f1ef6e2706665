/*
 * Represents a structural result group: three declared attributes plus an inverse link to analysis
 * models, on top of inherited identity and group fields. Input and output go through positional
 * lists. Eight entries are read, and fifteen are written with the relation collections appended
 * after the eighth.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALRESULTGROUP extends IFCGROUP
{

	protected IFCANALYSISTHEORYTYPEENUM theoryType;
	protected IFCSTRUCTURALLOADGROUP resultForLoadGroup;
	/**
	 * Uses the BOOLEAN type imported from a separate package rather than a Java boolean, so the
	 * field can be null when the value is unset.
	 */
	protected BOOLEAN isLinear;

	/**
	 * Null until setResultGroupFor is called. Neither constructor nor setAllAttributes assigns it,
	 * so it is never filled from an attribute list.
	 */
	protected IFCSTRUCTURALANALYSISMODEL_VECTOR resultGroupFor = null;

	public IFCSTRUCTURALRESULTGROUP()
	{
	}

	public IFCSTRUCTURALRESULTGROUP( 
		IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCANALYSISTHEORYTYPEENUM theoryType, IFCSTRUCTURALLOADGROUP resultForLoadGroup, BOOLEAN isLinear )
	{
		setGlobalId( globalId );
		setOwnerHistory( ownerHistory );
		setName( name );
		setDescription( description );
		setObjectType( objectType );
		setTheoryType( theoryType );
		setResultForLoadGroup( resultForLoadGroup );
		setIsLinear( isLinear );
	}

	/**
	 * Reads positions 0 to 7 only. A shorter list throws IndexOutOfBoundsException, a wrongly
	 * typed entry throws ClassCastException, and extra entries are ignored.
	 */
	@Override
	public void setAllAttributes( List attributeList )
	{
		setGlobalId( (IFCGLOBALLYUNIQUEID) attributeList.get(0) );
		setOwnerHistory( (IFCOWNERHISTORY) attributeList.get(1) );
		setName( (IFCLABEL) attributeList.get(2) );
		setDescription( (IFCTEXT) attributeList.get(3) );
		setObjectType( (IFCLABEL) attributeList.get(4) );
		setTheoryType( (IFCANALYSISTHEORYTYPEENUM) attributeList.get(5) );
		setResultForLoadGroup( (IFCSTRUCTURALLOADGROUP) attributeList.get(6) );
		setIsLinear( (BOOLEAN) attributeList.get(7) );
	}

	@Override
	public List getAllAttributes()
	{
		List list = new ArrayList();
		list.add( getGlobalId() );
		list.add( getOwnerHistory() );
		list.add( getName() );
		list.add( getDescription() );
		list.add( getObjectType() );
		list.add( getTheoryType() );
		list.add( getResultForLoadGroup() );
		list.add( getIsLinear() );
		// Positions 8 to 14 come from inherited relation getters and resultGroupFor. They are
		// written here but skipped on input, so a round trip does not restore them.
		list.add( getHasAssignments() );
		list.add( getIsDecomposedBy() );
		list.add( getDecomposes() );
		list.add( getHasAssociations() );
		list.add( getIsDefinedBy() );
		list.add( getIsGroupedBy() );
		list.add( getResultGroupFor() );
		return list;
	}
	
	public void setTheoryType( IFCANALYSISTHEORYTYPEENUM theoryType )
	{
		this.theoryType = theoryType;
	}

	public IFCANALYSISTHEORYTYPEENUM getTheoryType()
	{
		return theoryType;
	}

	public void setResultForLoadGroup( IFCSTRUCTURALLOADGROUP resultForLoadGroup )
	{
		this.resultForLoadGroup = resultForLoadGroup;
	}

	public IFCSTRUCTURALLOADGROUP getResultForLoadGroup()
	{
		return resultForLoadGroup;
	}

	public void setIsLinear( BOOLEAN isLinear )
	{
		this.isLinear = isLinear;
	}

	public BOOLEAN getIsLinear()
	{
		return isLinear;
	}

	public void setResultGroupFor( IFCSTRUCTURALANALYSISMODEL_VECTOR resultGroupFor )
	{
		this.resultGroupFor = resultGroupFor;
	}

	public IFCSTRUCTURALANALYSISMODEL_VECTOR getResultGroupFor()
	{
		return resultGroupFor;
	}
}
