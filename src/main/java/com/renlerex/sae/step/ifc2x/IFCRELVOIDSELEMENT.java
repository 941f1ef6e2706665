/*
 * Holds a void relationship linking one building element to one subtracting feature element,
 * alongside the identity attributes inherited from IFCRELCONNECTS; setAllAttributes and
 * getAllAttributes move all six attributes in and out as one positional list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELVOIDSELEMENT extends IFCRELCONNECTS {
   protected IFCELEMENT relatingBuildingElement;  //IfcElement
   protected IFCFEATUREELEMENTSUBTRACTION relatedOpeningElement;  //IfcFeatureElementSubtraction


  public IFCRELVOIDSELEMENT() {}

   // create an IFCRELVOIDSELEMENT with all required attributes
  public IFCRELVOIDSELEMENT (IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCELEMENT relatingBuildingElement, IFCFEATUREELEMENTSUBTRACTION relatedOpeningElement)
  {
	setGlobalId (globalId);
	setOwnerHistory (ownerHistory);
	setName (name);
	setDescription (description);
	setRelatingBuildingElement (relatingBuildingElement);
	setRelatedOpeningElement (relatedOpeningElement);
  }


  /**
   * Reads positions 0 to 5 in the order globalId, ownerHistory, name, description, relating
   * element, related opening; a shorter list throws IndexOutOfBoundsException and a wrongly typed
   * entry throws ClassCastException, after the earlier setters have already run.
   */
  public void setAllAttributes (List attributes)
  {
	setGlobalId( (IFCGLOBALLYUNIQUEID) attributes.get(0) );
	setOwnerHistory( (IFCOWNERHISTORY) attributes.get(1) );
	setName( (IFCLABEL) attributes.get(2) );
	setDescription( (IFCTEXT) attributes.get(3) );
	setRelatingBuildingElement( (IFCELEMENT) attributes.get(4) );
	setRelatedOpeningElement( (IFCFEATUREELEMENTSUBTRACTION) attributes.get(5) );
  }

  /**
   * Returns the same six values in the same order that setAllAttributes reads them, so its result
   * can be passed straight back in.
   */
  public List getAllAttributes ()
  {
  	ArrayList attributes = new ArrayList();
  	attributes.add (getGlobalId());
  	attributes.add (getOwnerHistory());
  	attributes.add (getName());
  	attributes.add (getDescription());
  	attributes.add (getRelatingBuildingElement());
  	attributes.add (getRelatedOpeningElement());

  	return attributes;
  }


  public void setRelatingBuildingElement (IFCELEMENT relatingBuildingElement)
	{
		this.relatingBuildingElement = relatingBuildingElement;
	}

	public IFCELEMENT getRelatingBuildingElement()
	{
		return this.relatingBuildingElement;
	}

  public void setRelatedOpeningElement (IFCFEATUREELEMENTSUBTRACTION relatedOpeningElement)
	{
		this.relatedOpeningElement = relatedOpeningElement;
	}

	public IFCFEATUREELEMENTSUBTRACTION getRelatedOpeningElement()
	{
		return this.relatedOpeningElement;
	}

}
