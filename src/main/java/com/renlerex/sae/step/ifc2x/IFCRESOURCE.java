/*
 * Holds a resource object: the five direct attributes go in through the constructor or
 * setAllAttributes, and getAllAttributes reports them together with the inherited inverse lists
 * and this class's resourceOf list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRESOURCE extends IFCOBJECT {
   /**
    * Null until setResourceOf is called.
    */
   protected IFCRELASSIGNSTORESOURCE_VECTOR resourceOf = null;  //Inverse: List of IfcRelAssignsToResource


  public IFCRESOURCE() {}

   // create an IFCRESOURCE with all required attributes
  public IFCRESOURCE (IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType)
  {
  	setGlobalId (globalId);
  	setOwnerHistory (ownerHistory);
  	setName (name);
  	setDescription (description);
  	setObjectType (objectType);
  }


  /**
   * Uses positions 0 to 4 only, so passing back the eleven-entry list from getAllAttributes sets
   * just the direct attributes.
   */
  public void setAllAttributes (List attributes)
  {
  	setGlobalId( (IFCGLOBALLYUNIQUEID) attributes.get(0) );
  	setOwnerHistory( (IFCOWNERHISTORY) attributes.get(1) );
  	setName( (IFCLABEL) attributes.get(2) );
  	setDescription( (IFCTEXT) attributes.get(3) );
  	setObjectType( (IFCLABEL) attributes.get(4) );
  }

  /**
   * Order matters: the five direct attributes, then five inverse lists from the superclasses, then
   * resourceOf at index 10.
   */
  public List getAllAttributes ()
  {
  	ArrayList attributes = new ArrayList();
  	attributes.add (getGlobalId());
  	attributes.add (getOwnerHistory());
  	attributes.add (getName());
  	attributes.add (getDescription());
  	attributes.add (getObjectType());
  	attributes.add (getHasAssignments());
  	attributes.add (getIsDecomposedBy());
  	attributes.add (getDecomposes());
  	attributes.add (getHasAssociations());
  	attributes.add (getIsDefinedBy());
  	attributes.add (getResourceOf());

  	return attributes;
  }


  public void setResourceOf (IFCRELASSIGNSTORESOURCE_VECTOR resourceOf)
	{
		this.resourceOf = resourceOf;
	}

	public IFCRELASSIGNSTORESOURCE_VECTOR getResourceOf()
	{
		return this.resourceOf;
	}

}
