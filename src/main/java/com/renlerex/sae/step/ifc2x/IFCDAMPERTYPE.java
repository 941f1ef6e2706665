/*
 * Holds a damper type: nine attributes set through inherited setters plus its own predefined-type
 * value. The full constructor and setAllAttributes fill the same ten fields in the same order.
 * getAllAttributes returns those ten in that order, followed by five values from inherited
 * getters.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCDAMPERTYPE extends IFCFLOWCONTROLLERTYPE
{
	/**
	 * Sits at position 9 in both attribute lists.
	 */
	protected IFCDAMPERTYPEENUM predefinedType;

	public IFCDAMPERTYPE()
	{
			
	}

	public IFCDAMPERTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, 
		IFCLABEL applicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets, 
		IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType, 
		IFCDAMPERTYPEENUM predefinedType)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setApplicableOccurrence(applicableOccurrence);
		setHasPropertySets(hasPropertySets);
		setRepresentationMaps(representationMaps);
		setTag(tag);
		setElementType(elementType);
		setPredefinedType(predefinedType);
	}

	/**
	 * Reads positions 0 to 9 with casts, so the list must hold at least ten entries of these
	 * types. A shorter list throws IndexOutOfBoundsException and a wrong type throws
	 * ClassCastException, while null entries are accepted.
	 */
	@Override
	public void setAllAttributes( List allAttributes)
	{
		setGlobalId( (IFCGLOBALLYUNIQUEID)allAttributes.get(0) );
		setOwnerHistory( (IFCOWNERHISTORY)allAttributes.get(1) );
		setName( (IFCLABEL)allAttributes.get(2) );
		setDescription( (IFCTEXT)allAttributes.get(3) );
		setApplicableOccurrence( (IFCLABEL)allAttributes.get(4) );
		setHasPropertySets( (IFCPROPERTYSETDEFINITION_VECTOR)allAttributes.get(5) );
		setRepresentationMaps( (IFCREPRESENTATIONMAP_VECTOR)allAttributes.get(6) );
		setTag( (IFCLABEL)allAttributes.get(7) );
		setElementType( (IFCLABEL)allAttributes.get(8) );
		setPredefinedType( (IFCDAMPERTYPEENUM)allAttributes.get(9) );
	}

	/**
	 * Returns fifteen entries. The first ten match setAllAttributes's indexes, so passing this
	 * list back restores the same fields and ignores the last five.
	 */
	@Override
	public List getAllAttributes()
	{
		List allAttributes = new ArrayList();  
		allAttributes.add( getGlobalId());
		allAttributes.add( getOwnerHistory());
		allAttributes.add( getName());
		allAttributes.add( getDescription());
		allAttributes.add( getApplicableOccurrence());
		allAttributes.add( getHasPropertySets());
		allAttributes.add( getRepresentationMaps());
		allAttributes.add( getTag());
		allAttributes.add( getElementType());
		allAttributes.add( getPredefinedType());
		allAttributes.add( getHasAssignments());
		allAttributes.add( getIsDecomposedBy());
		allAttributes.add( getDecomposes());
		allAttributes.add( getHasAssociations());
		allAttributes.add( getObjectTypeOf());
		return allAttributes;
	}
	
	public void setPredefinedType( IFCDAMPERTYPEENUM predefinedType ) 
	{
		this.predefinedType = predefinedType;
	}

	public IFCDAMPERTYPEENUM getPredefinedType() 
	{
		return this.predefinedType;
	}
	
	
	
	
}
