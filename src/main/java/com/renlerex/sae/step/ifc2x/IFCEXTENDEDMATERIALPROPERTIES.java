/*
 * Holds extended material properties: a material set through the inherited setMaterial, plus a
 * property vector, description and name declared here. The four are mapped to and from a
 * positional list in the constructor's order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCEXTENDEDMATERIALPROPERTIES extends IFCMATERIALPROPERTIES {

	/**
	 * Starts as an empty vector, so a no-argument instance returns a non-null
	 * getExtendedProperties; the constructor or setExtendedProperties can replace it, including
	 * with null.
	 */
	protected  IFCPROPERTY_VECTOR  extendedProperties = new IFCPROPERTY_VECTOR();
	protected  IFCTEXT  description;
	protected  IFCLABEL  name;

	public  IFCEXTENDEDMATERIALPROPERTIES()  {}
	public  IFCEXTENDEDMATERIALPROPERTIES( IFCMATERIAL material, IFCPROPERTY_VECTOR extendedproperties, IFCTEXT description, IFCLABEL name ) { 
		setMaterial( material );
		setExtendedProperties( extendedproperties );
		setDescription( description );
		setName( name );
}

	/**
	 * Returns exactly four entries at indexes 0 to 3, matching setAllAttributes one to one, so the
	 * list round-trips.
	 */
	public List getAllAttributes() {

		List retvalue = new ArrayList();

		retvalue.add(getMaterial() );
		
		retvalue.add(getExtendedProperties() );
		retvalue.add(getDescription() );
		retvalue.add(getName() );
		return retvalue;
	}

	/**
	 * Index 0 must be an IFCMATERIAL or null; a list shorter than four throws
	 * IndexOutOfBoundsException.
	 */
	public void setAllAttributes(List al) {

		setMaterial( ( IFCMATERIAL )al.get(0) );
		
	 	setExtendedProperties( ( IFCPROPERTY_VECTOR )al.get(1) );
	 	setDescription( ( IFCTEXT )al.get(2) );
	 	setName( ( IFCLABEL )al.get(3) );
	}

	public void setExtendedProperties( IFCPROPERTY_VECTOR  extendedproperties) {
			this.extendedProperties = extendedproperties;
	}
	public IFCPROPERTY_VECTOR  getExtendedProperties() { 
		return extendedProperties;
	}	
	public void setDescription( IFCTEXT  description) {
			this.description = description;
	}
	public IFCTEXT  getDescription() { 
		return description;
	}	
	public void setName( IFCLABEL  name) {
			this.name = name;
	}
	public IFCLABEL  getName() { 
		return name;
	}	
}
