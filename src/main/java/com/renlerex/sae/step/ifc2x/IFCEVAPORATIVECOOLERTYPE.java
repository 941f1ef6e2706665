/*
 * Holds an evaporative cooler type: nine inherited attributes plus its own predefinedType,
 * converted to and from a positional list. The constructor, getAllAttributes and setAllAttributes
 * share one order with predefinedType last at index 9. getAllAttributes appends five relation
 * values after it, which setAllAttributes does not read.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCEVAPORATIVECOOLERTYPE extends IFCENERGYCONVERSIONDEVICETYPE {

	/**
	 * The only field declared here; it stays null after the no-argument constructor until
	 * setPredefinedType or setAllAttributes assigns it.
	 */
	protected  IFCEVAPORATIVECOOLERTYPEENUM  predefinedType;

	public  IFCEVAPORATIVECOOLERTYPE()  {}
	/**
	 * partofproductdefinitionshape is stored through setApplicableOccurrence and types through
	 * setRepresentationMaps; every other argument goes to the setter of matching name.
	 */
	public  IFCEVAPORATIVECOOLERTYPE( IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL partofproductdefinitionshape, IFCPROPERTYSETDEFINITION_VECTOR haspropertysets, IFCREPRESENTATIONMAP_VECTOR types, IFCLABEL tag, IFCLABEL elementtype, IFCEVAPORATIVECOOLERTYPEENUM predefinedtype ) { 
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
	 * Returns a new fifteen-entry list: index 9 is getPredefinedType, and 10 to 14 are inherited
	 * relation values ending with getObjectTypeOf.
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
	 * Reads indexes 0 to 9; if index 9 is neither an IFCEVAPORATIVECOOLERTYPEENUM nor null,
	 * ClassCastException is thrown after the first nine setters have run.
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
	 	setPredefinedType( ( IFCEVAPORATIVECOOLERTYPEENUM )al.get(9) );
}

	
	/**
	 * Plain assignment with no check, so null is accepted and later returned by getPredefinedType.
	 */
	public void setPredefinedType( IFCEVAPORATIVECOOLERTYPEENUM  predefinedtype) {
			this.predefinedType = predefinedtype;
	}
	public IFCEVAPORATIVECOOLERTYPEENUM  getPredefinedType() { 
		return predefinedType;
	}	
}
 // End of Class IFCEVAPORATIVECOOLERTYPE
