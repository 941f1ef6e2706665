/*
 * Holds one representation: a context, an identifier, a type label and a list of items, plus three
 * inverse lists filled in only through their setters. Callers load the four direct attributes
 * positionally through setAllAttributes, while getAllAttributes reports those four followed by the
 * three inverse lists.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCREPRESENTATION extends SuperRoot implements com.renlerex.sae.step.ifc2x.IFCLAYEREDITEM {
   protected IFCREPRESENTATIONCONTEXT contextOfItems;  //IfcRepresentationContext
   protected IFCLABEL representationIdentifier;  //IfcLabel
   protected IFCLABEL representationType;  //IfcLabel
   /**
    * Starts as an empty vector, so a default-constructed representation reports no items rather
    * than null; the four-argument constructor and setItems replace it, with null if null is
    * passed.
    */
   protected IFCREPRESENTATIONITEM_VECTOR items = new IFCREPRESENTATIONITEM_VECTOR();  //List of IfcRepresentationItem
   /**
    * The inverse lists stay null until their setters are called; nothing in this class fills them.
    */
   protected IFCREPRESENTATIONMAP_VECTOR representationMap = null;  //Inverse: List of IfcRepresentationMap
   protected IFCPRESENTATIONLAYERASSIGNMENT_VECTOR layerAssignments = null;  //Inverse: List of IfcPresentationLayerAssignment
   protected IFCPRODUCTREPRESENTATION_VECTOR ofProductRepresentation = null;  //Inverse: List of IfcProductRepresentation


 public IFCREPRESENTATION() {}

   // create an IFCREPRESENTATION with all required attributes
 public IFCREPRESENTATION (IFCREPRESENTATIONCONTEXT contextOfItems, IFCLABEL representationIdentifier, IFCLABEL representationType, IFCREPRESENTATIONITEM_VECTOR items)
 {
	setContextOfItems (contextOfItems);
	setRepresentationIdentifier (representationIdentifier);
	setRepresentationType (representationType);
	setItems (items);
 }


  /**
   * Reads only positions 0 to 3, so the seven-entry list from getAllAttributes can be passed back;
   * entries 4 to 6 are ignored and the inverse lists are left unchanged.
   */
  public void setAllAttributes (List attributes)
  {
	setContextOfItems( (IFCREPRESENTATIONCONTEXT) attributes.get(0) );
	setRepresentationIdentifier( (IFCLABEL) attributes.get(1) );
	setRepresentationType( (IFCLABEL) attributes.get(2) );
	setItems( (IFCREPRESENTATIONITEM_VECTOR) attributes.get(3) );
  }

  /**
   * Positions 0 to 3 match setAllAttributes; positions 4 to 6 hold the map, layer-assignment and
   * product-representation lists, each null unless set.
   */
  public List getAllAttributes ()
  {
  	ArrayList attributes = new ArrayList();
  	attributes.add (getContextOfItems());
  	attributes.add (getRepresentationIdentifier());
  	attributes.add (getRepresentationType());
  	attributes.add (getItems());
  	attributes.add (getRepresentationMap());
  	attributes.add (getLayerAssignments());
  	attributes.add (getOfProductRepresentation());

  	return attributes;
  }


  public void setContextOfItems (IFCREPRESENTATIONCONTEXT contextOfItems)
	{
		this.contextOfItems = contextOfItems;
	}

	public IFCREPRESENTATIONCONTEXT getContextOfItems()
	{
		return this.contextOfItems;
	}

  public void setRepresentationIdentifier (IFCLABEL representationIdentifier)
	{
		this.representationIdentifier = representationIdentifier;
	}

	public IFCLABEL getRepresentationIdentifier()
	{
		return this.representationIdentifier;
	}

  public void setRepresentationType (IFCLABEL representationType)
	{
		this.representationType = representationType;
	}

	public IFCLABEL getRepresentationType()
	{
		return this.representationType;
	}

  /**
   * Stores the given vector itself, so later changes the caller makes to it show up through
   * getItems.
   */
  public void setItems (IFCREPRESENTATIONITEM_VECTOR items)
	{
		this.items = items;
	}

	public IFCREPRESENTATIONITEM_VECTOR getItems()
	{
		return this.items;
	}

  public void setRepresentationMap (IFCREPRESENTATIONMAP_VECTOR representationMap)
	{
		this.representationMap = representationMap;
	}

	public IFCREPRESENTATIONMAP_VECTOR getRepresentationMap()
	{
		return this.representationMap;
	}

  public void setLayerAssignments (IFCPRESENTATIONLAYERASSIGNMENT_VECTOR layerAssignments)
	{
		this.layerAssignments = layerAssignments;
	}

	public IFCPRESENTATIONLAYERASSIGNMENT_VECTOR getLayerAssignments()
	{
		return this.layerAssignments;
	}

  public void setOfProductRepresentation (IFCPRODUCTREPRESENTATION_VECTOR ofProductRepresentation)
	{
		this.ofProductRepresentation = ofProductRepresentation;
	}

	public IFCPRODUCTREPRESENTATION_VECTOR getOfProductRepresentation()
	{
		return this.ofProductRepresentation;
	}

}
