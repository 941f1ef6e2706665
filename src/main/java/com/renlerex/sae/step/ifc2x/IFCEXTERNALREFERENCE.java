/*
 * Holds an external reference's location, item reference and name, and exposes them by position
 * for generic reading and writing. setAllAttributes reads indices 0, 1 and 2, and getAllAttributes
 * returns the same three values in that order, so a list from one can be passed straight to the
 * other.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing both select interfaces lets this object be stored in a field typed by either one.
 */
public class IFCEXTERNALREFERENCE extends SuperRoot
 implements IFCLIGHTDISTRIBUTIONDATASOURCESELECT,IFCOBJECTREFERENCESELECT 
{ 
	protected IFCLABEL location;
	protected IFCIDENTIFIER itemReference;
	protected IFCLABEL name;


	public IFCEXTERNALREFERENCE()
	 { 
	 }

	 public IFCEXTERNALREFERENCE(IFCLABEL location,IFCIDENTIFIER itemReference,IFCLABEL name)
	 { 
		 this.setLocation(location);
		 this.setItemReference(itemReference);
		 this.setName(name);
	 }
	 /**
	  * The list needs at least three elements, and each must be the cast type or null, or the cast
	  * throws ClassCastException.
	  */
	 public void setAllAttributes(List attributes)
	 { 
		 this.setLocation((IFCLABEL)attributes.get(0));
		 this.setItemReference((IFCIDENTIFIER)attributes.get(1));
		 this.setName((IFCLABEL)attributes.get(2));
	 }

	 public List getAllAttributes()
	 { 
		 List attributes = new ArrayList();
		 attributes.add(this.getLocation());
		 attributes.add(this.getItemReference());
		 attributes.add(this.getName());
		 return attributes;
	 }





	 public void setLocation(IFCLABEL location)
	 { 
		 this.location = location;
	 }
	 public IFCLABEL getLocation()
	 { 
		 return this.location;
	 }

	 public void setItemReference(IFCIDENTIFIER itemReference)
	 { 
		 this.itemReference = itemReference;
	 }
	 public IFCIDENTIFIER getItemReference()
	 { 
		 return this.itemReference;
	 }

	 public void setName(IFCLABEL name)
	 { 
		 this.name = name;
	 }
	 public IFCLABEL getName()
	 { 
		 return this.name;
	 }


}
