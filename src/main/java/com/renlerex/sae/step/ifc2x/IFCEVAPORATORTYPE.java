/*
 * Holds an evaporator type: nine inherited attributes plus its own predefinedType, exposed as a
 * positional list. The constructor, getAllAttributes and setAllAttributes use the same order, with
 * the enum at index 9. Five relation values follow it in getAllAttributes and are skipped by
 * setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCEVAPORATORTYPE extends IFCENERGYCONVERSIONDEVICETYPE {

	/**
	 * Declared only here; null until set by the full constructor, setPredefinedType or
	 * setAllAttributes.
	 */
	protected  IFCEVAPORATORTYPEENUM  predefinedType;

	public  IFCEVAPORATORTYPE()  {}
	/**
	 * partofproductdefinitionshape feeds setApplicableOccurrence and types feeds
	 * setRepresentationMaps; the remaining arguments map to setters of the same name.
	 */
	public  IFCEVAPORATORTYPE( IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL partofproductdefinitionshape, IFCPROPERTYSETDEFINITION_VECTOR haspropertysets, IFCREPRESENTATIONMAP_VECTOR types, IFCLABEL tag, IFCLABEL elementtype, IFCEVAPORATORTYPEENUM predefinedtype ) { 
		setGlobalId( globalid );
		setOwnerHistory( ownerhistory );
		setName( name );
		setDescription( description );
		setApplicableOccurrence( partofproductdefinitionshape );
		setHasPropertySets( haspropertysets );
		setRepresentationMaps( types );
		setTag( tag );
		setElementType( elementtype );
		setPredefinedType( predefinedtype );
}

	/**
	 * Produces a new list of fifteen: indexes 0 to 9 mirror the constructor parameters, and 10 to
	 * 14 carry inherited relations from getHasAssignments to getObjectTypeOf.
	 */
	public List getAllAttributes() {

		List retvalue = new ArrayList();
			retvalue.add(getGlobalId() );
	retvalue.add(getOwnerHistory() );
	retvalue.add(getName() );
	retvalue.add(getDescription() );
	retvalue.add(getApplicableOccurrence() );
	retvalue.add(getHasPropertySets() );
	retvalue.add(getRepresentationMaps() );
	retvalue.add(getTag() );
	retvalue.add(getElementType() );
	retvalue.add(getPredefinedType() );
	retvalue.add(getHasAssignments() );
	retvalue.add(getIsDecomposedBy() );
	retvalue.add(getDecomposes() );
	retvalue.add(getHasAssociations() );
	retvalue.add(getObjectTypeOf() );
		return retvalue;
	}

	/**
	 * Consumes indexes 0 to 9 only. A list shorter than ten throws IndexOutOfBoundsException, with
	 * earlier setters already applied.
	 */
	public void setAllAttributes(List al) {

	 	setGlobalId( ( IFCGLOBALLYUNIQUEID )al.get(0) );
	 	setOwnerHistory( ( IFCOWNERHISTORY )al.get(1) );
	 	setName( ( IFCLABEL )al.get(2) );
	 	setDescription( ( IFCTEXT )al.get(3) );
	 	setApplicableOccurrence( ( IFCLABEL )al.get(4) );
	 	setHasPropertySets( ( IFCPROPERTYSETDEFINITION_VECTOR )al.get(5) );
	 	setRepresentationMaps( ( IFCREPRESENTATIONMAP_VECTOR )al.get(6) );
	 	setTag( ( IFCLABEL )al.get(7) );
	 	setElementType( ( IFCLABEL )al.get(8) );
	 	setPredefinedType( ( IFCEVAPORATORTYPEENUM )al.get(9) );
}

	
	/**
	 * Stores the value as given, with no validation.
	 */
	public void setPredefinedType( IFCEVAPORATORTYPEENUM  predefinedtype) {
			this.predefinedType = predefinedtype;
	}
	public IFCEVAPORATORTYPEENUM  getPredefinedType() { 
		return predefinedType;
	}	
}
 // End of Class IFCEVAPORATORTYPE
