/*
 * Holds a representation context as an identifier and a type label, plus an inverse list of
 * representations in this context that stays null until setRepresentationsInContext is called.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCREPRESENTATIONCONTEXT extends SuperRoot {
   protected IFCLABEL contextIdentifier;  //IfcLabel
   protected IFCLABEL contextType;  //IfcLabel
   protected IFCREPRESENTATION_VECTOR representationsInContext = null;  //Inverse: List of IfcRepresentation


  public IFCREPRESENTATIONCONTEXT() {}

   // create an IFCREPRESENTATIONCONTEXT with all required attributes
  public IFCREPRESENTATIONCONTEXT (IFCLABEL contextIdentifier, IFCLABEL contextType)
  {
	setContextIdentifier (contextIdentifier);
	setContextType (contextType);
  }


  /**
   * Expects at least two entries, both IFCLABEL; entry 0 is the identifier and entry 1 the type,
   * and any further entries are ignored.
   */
  public void setAllAttributes (List attributes)
  {
	setContextIdentifier( (IFCLABEL) attributes.get(0) );
	setContextType( (IFCLABEL) attributes.get(1) );
  }

  /**
   * Returns three entries, the two labels then the inverse list, so a round trip through
   * setAllAttributes restores only the labels.
   */
  public List getAllAttributes ()
  {
  	ArrayList attributes = new ArrayList();
  	attributes.add (getContextIdentifier());
  	attributes.add (getContextType());
  	attributes.add (getRepresentationsInContext());

  	return attributes;
  }


  public void setContextIdentifier (IFCLABEL contextIdentifier)
	{
		this.contextIdentifier = contextIdentifier;
	}

	public IFCLABEL getContextIdentifier()
	{
		return this.contextIdentifier;
	}

  public void setContextType (IFCLABEL contextType)
	{
		this.contextType = contextType;
	}

	public IFCLABEL getContextType()
	{
		return this.contextType;
	}

  public void setRepresentationsInContext (IFCREPRESENTATION_VECTOR representationsInContext)
	{
		this.representationsInContext = representationsInContext;
	}

	public IFCREPRESENTATION_VECTOR getRepresentationsInContext()
	{
		return this.representationsInContext;
	}

}
