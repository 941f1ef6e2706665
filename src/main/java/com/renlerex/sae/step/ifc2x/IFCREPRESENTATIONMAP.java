/*
 * Holds a representation map: a placement used as the mapping origin and the representation it
 * maps, plus an inverse list of mapped items that stays null until setMapUsage is called.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCREPRESENTATIONMAP extends SuperRoot {
   protected IFCAXIS2PLACEMENT mappingOrigin;  //IfcAxis2Placement
   protected IFCREPRESENTATION mappedRepresentation;  //IfcRepresentation
   protected IFCMAPPEDITEM_VECTOR mapUsage = null;  //Inverse: List of IfcMappedItem


  public IFCREPRESENTATIONMAP() {}

   // create an IFCREPRESENTATIONMAP with all required attributes
  public IFCREPRESENTATIONMAP (IFCAXIS2PLACEMENT mappingOrigin, IFCREPRESENTATION mappedRepresentation)
  {
	setMappingOrigin (mappingOrigin);
	setMappedRepresentation (mappedRepresentation);
  }


  /**
   * Reads entry 0 as the origin and entry 1 as the mapped representation; a one-entry list sets
   * the origin before get(1) throws, and a mistyped entry throws ClassCastException.
   */
  public void setAllAttributes (List attributes)
  {
	setMappingOrigin( (IFCAXIS2PLACEMENT) attributes.get(0) );
	setMappedRepresentation( (IFCREPRESENTATION) attributes.get(1) );
  }

  /**
   * Returns three entries, the two direct attributes then mapUsage, which setAllAttributes ignores
   * when the list is passed back.
   */
  public List getAllAttributes ()
  {
  	ArrayList attributes = new ArrayList();
  	attributes.add (getMappingOrigin());
  	attributes.add (getMappedRepresentation());
  	attributes.add (getMapUsage());

  	return attributes;
  }


  public void setMappingOrigin (IFCAXIS2PLACEMENT mappingOrigin)
	{
		this.mappingOrigin = mappingOrigin;
	}

	public IFCAXIS2PLACEMENT getMappingOrigin()
	{
		return this.mappingOrigin;
	}

  public void setMappedRepresentation (IFCREPRESENTATION mappedRepresentation)
	{
		this.mappedRepresentation = mappedRepresentation;
	}

	public IFCREPRESENTATION getMappedRepresentation()
	{
		return this.mappedRepresentation;
	}

  public void setMapUsage (IFCMAPPEDITEM_VECTOR mapUsage)
	{
		this.mapUsage = mapUsage;
	}

	public IFCMAPPEDITEM_VECTOR getMapUsage()
	{
		return this.mapUsage;
	}

}
