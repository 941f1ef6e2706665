/*
 * Group that takes its five attributes through inherited object setters and adds two lists: group
 * assignments and spatial structure references. Implementing IFCSPATIALREFERENCESELECT lets a
 * group be used wherever that interface type is accepted.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCGROUP extends IFCOBJECT
	implements IFCSPATIALREFERENCESELECT
{
	/**
	 * Null until setIsGroupedBy runs; neither the constructor nor setAllAttributes touches it. The
	 * getter maps null to an immutable empty list.
	 */
	protected List<IFCRELASSIGNSTOGROUP> isGroupedBy = null;

	protected List<IFCRELREFERENCEDINSPATIALSTRUCTURE> referencedInStructures = null;

	// Constructors
	public IFCGROUP()
	{
	}

	public IFCGROUP( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType )
	{
		setGlobalId( globalId );
		setOwnerHistory( ownerHistory );
		setName( name );
		setDescription( description );
		setObjectType( objectType );
	}

	// Inherited methods from SuperRoot
	@Override
	public void setAllAttributes( List attributes )
	{
		// Reads positions 0 to 4 only, so the two list fields keep whatever they held before the
		// call.
		setGlobalId( (IFCGLOBALLYUNIQUEID )attributes.get( 0 ) );
		setOwnerHistory( (IFCOWNERHISTORY )attributes.get( 1 ) );
		setName( (IFCLABEL )attributes.get( 2 ) );
		setDescription( (IFCTEXT )attributes.get( 3 ) );
		setObjectType( (IFCLABEL )attributes.get( 4 ) );
	}

	/**
	 * Returns 18 entries: the five attributes at positions 0 to 4, eleven values from inherited
	 * getters, and this class's two lists at positions 16 and 17.
	 */
	@Override
	public List getAllAttributes()
	{
		List list = new ArrayList();

		list.add( getGlobalId() );
		list.add( getOwnerHistory() );
		list.add( getName() );
		list.add( getDescription() );
		list.add( getObjectType() );
		list.add( getHasAssignments() );
		list.add( getNests() );
		list.add( getIsNestedBy() );
		list.add( getHasContext() );
		list.add( getIsDecomposedBy() );
		list.add( getDecomposes() );
		list.add( getHasAssociations() );
		list.add( getIsDeclaredBy() );
		list.add( getDeclares() );
		list.add( getIsTypedBy() );
		list.add( getIsDefinedBy() );
		list.add( getIsGroupedBy() );
		list.add( getReferencedInStructures() );

		return list;
	}

	public void setIsGroupedBy( List<IFCRELASSIGNSTOGROUP> newValue )
	{
		isGroupedBy = newValue;
	}

	public List<IFCRELASSIGNSTOGROUP> getIsGroupedBy()
	{
		if ( isGroupedBy == null )
			return Collections.emptyList();
		return isGroupedBy;
	}

	public void setReferencedInStructures( List<IFCRELREFERENCEDINSPATIALSTRUCTURE> newValue )
	{
		referencedInStructures = newValue;
	}

	public List<IFCRELREFERENCEDINSPATIALSTRUCTURE> getReferencedInStructures()
	{
		if ( referencedInStructures == null )
			return Collections.emptyList();
		return referencedInStructures;
	}
}
