/*
 * Represents a structural reaction that keeps almost all of its state in inherited fields, adding
 * only the causes vector. setAllAttributes reads nine positional entries. getAllAttributes writes
 * those nine and then eight more: seven relation collections from inherited getters, plus causes,
 * for 17 entries in all.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALREACTION extends IFCSTRUCTURALACTIVITY
{

	/**
	 * Null until setCauses is called. Neither constructor nor setAllAttributes assigns it, so it
	 * is never filled from an attribute list.
	 */
	protected IFCSTRUCTURALACTION_VECTOR causes = null;

	public IFCSTRUCTURALREACTION()
	{
	}

	public IFCSTRUCTURALREACTION( 
		IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCSTRUCTURALLOAD appliedLoad, IFCGLOBALORLOCALENUM globalOrLocal )
	{
		setGlobalId( globalId );
		setOwnerHistory( ownerHistory );
		setName( name );
		setDescription( description );
		setObjectType( objectType );
		setObjectPlacement( objectPlacement );
		setRepresentation( representation );
		setAppliedLoad( appliedLoad );
		setGlobalOrLocal( globalOrLocal );
	}

	/**
	 * Needs at least nine entries of the cast types, or null entries. Extra entries are ignored,
	 * so the 17-entry output of getAllAttributes, fed back here, restores only the first nine
	 * values.
	 */
	@Override
	public void setAllAttributes( List attributeList )
	{
		setGlobalId( (IFCGLOBALLYUNIQUEID) attributeList.get(0) );
		setOwnerHistory( (IFCOWNERHISTORY) attributeList.get(1) );
		setName( (IFCLABEL) attributeList.get(2) );
		setDescription( (IFCTEXT) attributeList.get(3) );
		setObjectType( (IFCLABEL) attributeList.get(4) );
		setObjectPlacement( (IFCOBJECTPLACEMENT) attributeList.get(5) );
		setRepresentation( (IFCPRODUCTREPRESENTATION) attributeList.get(6) );
		setAppliedLoad( (IFCSTRUCTURALLOAD) attributeList.get(7) );
		setGlobalOrLocal( (IFCGLOBALORLOCALENUM) attributeList.get(8) );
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
		list.add( getObjectPlacement() );
		list.add( getRepresentation() );
		list.add( getAppliedLoad() );
		list.add( getGlobalOrLocal() );
		// Positions 9 to 16 are output only. setAllAttributes never reads them, so the order of
		// these lines matters only to consumers of the list.
		list.add( getHasAssignments() );
		list.add( getIsDecomposedBy() );
		list.add( getDecomposes() );
		list.add( getHasAssociations() );
		list.add( getIsDefinedBy() );
		list.add( getReferencedBy() );
		list.add( getAssignedToStructuralItem() );
		list.add( getCauses() );
		return list;
	}
	
	public void setCauses( IFCSTRUCTURALACTION_VECTOR causes )
	{
		this.causes = causes;
	}

	public IFCSTRUCTURALACTION_VECTOR getCauses()
	{
		return causes;
	}
}
