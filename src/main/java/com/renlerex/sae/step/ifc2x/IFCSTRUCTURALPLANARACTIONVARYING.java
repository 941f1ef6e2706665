/*
 * Extends the planar action with a shape aspect and a load vector, giving fourteen settable
 * attributes. The full constructor and setAllAttributes set them in one order, indices 0–13, with
 * the two new values at 12 and 13. getAllAttributes returns those fourteen, then
 * getVaryingAppliedLoads at slot 14, then seven relationship values, twenty-two entries in all.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALPLANARACTIONVARYING extends IFCSTRUCTURALPLANARACTION
{
 protected IFCSHAPEASPECT varyingAppliedLoadLocation = null;
 /**
  * Starts as an empty vector rather than null, so an instance from the no-argument constructor
  * returns a non-null, empty vector here; the full constructor, setAllAttributes or the setter
  * replace it, possibly with null.
  */
 protected IFCSTRUCTURALLOAD_VECTOR subsequentAppliedLoads = new IFCSTRUCTURALLOAD_VECTOR();
 
  /**
   * Keeps the field defaults: a null location and the empty subsequentAppliedLoads vector.
   */
  public IFCSTRUCTURALPLANARACTIONVARYING()
 {
 }
 
 public IFCSTRUCTURALPLANARACTIONVARYING(IFCGLOBALLYUNIQUEID globalId,
                                         IFCOWNERHISTORY ownerHistory,
                                         IFCLABEL name,
                                         IFCTEXT description,
                                         IFCLABEL objectType,
                                         IFCOBJECTPLACEMENT objectPlacement,
                                         IFCPRODUCTREPRESENTATION representation,
                                         IFCSTRUCTURALLOAD appliedLoad,
                                         IFCGLOBALORLOCALENUM globalOrLocal,
                                         BOOLEAN destabilizingLoad,
                                         IFCSTRUCTURALREACTION causedBy,
                                         IFCPROJECTEDORTRUELENGTHENUM projectedOrTrue,
                                         IFCSHAPEASPECT varyingAppliedLoadLocation,
                                         IFCSTRUCTURALLOAD_VECTOR subsequentAppliedLoads)
{
 setGlobalId(globalId);
 setOwnerHistory(ownerHistory);
 setName(name);
 setDescription(description);
 setObjectType(objectType);
 setObjectPlacement(objectPlacement);
 setRepresentation(representation);
 setAppliedLoad(appliedLoad);
 setGlobalOrLocal(globalOrLocal);
 setDestabilizingLoad(destabilizingLoad);
 setCausedBy(causedBy);
 setProjectedOrTrue(projectedOrTrue);
 setVaryingAppliedLoadLocation(varyingAppliedLoadLocation);
 // Replaces the default empty vector with the argument, so passing null here leaves
 // subsequentAppliedLoads null.
 setSubsequentAppliedLoads(subsequentAppliedLoads);
}


@Override
public void setAllAttributes(List attrList)
 {
  // Needs at least fourteen entries; a shorter list throws IndexOutOfBoundsException after the
  // earlier setters have already run.
  setGlobalId((IFCGLOBALLYUNIQUEID)attrList.get(0));
  setOwnerHistory((IFCOWNERHISTORY)attrList.get(1));
  setName((IFCLABEL)attrList.get(2));
  setDescription((IFCTEXT)attrList.get(3));
  setObjectType((IFCLABEL)attrList.get(4));
  setObjectPlacement((IFCOBJECTPLACEMENT)attrList.get(5));
  setRepresentation((IFCPRODUCTREPRESENTATION)attrList.get(6));
  setAppliedLoad((IFCSTRUCTURALLOAD)attrList.get(7));
  setGlobalOrLocal((IFCGLOBALORLOCALENUM)attrList.get(8));
  setDestabilizingLoad((BOOLEAN) attrList.get(9));
  setCausedBy((IFCSTRUCTURALREACTION)attrList.get(10));
  setProjectedOrTrue((IFCPROJECTEDORTRUELENGTHENUM)attrList.get(11));
  setVaryingAppliedLoadLocation((IFCSHAPEASPECT)attrList.get(12));
  // The cast needs an IFCSTRUCTURALLOAD_VECTOR or null at index 13; a plain java.util.Vector
  // throws ClassCastException.
  setSubsequentAppliedLoads((IFCSTRUCTURALLOAD_VECTOR)attrList.get(13));
 }


 @Override
 public List getAllAttributes()
 {
  // Slots 0–13 line up with setAllAttributes, slot 14 is getVaryingAppliedLoads, and slots 15–21
  // are relationship values.
  List returnList = new ArrayList();
  returnList.add(getGlobalId());
  returnList.add(getOwnerHistory());
  returnList.add(getName());
  returnList.add(getDescription());
  returnList.add(getObjectType());
  returnList.add(getObjectPlacement());
  returnList.add(getRepresentation());

  returnList.add(getAppliedLoad());

  returnList.add(getGlobalOrLocal());

  returnList.add(getDestabilizingLoad());

  returnList.add(getCausedBy());
  
  returnList.add(getProjectedOrTrue());

  returnList.add(getVaryingAppliedLoadLocation());
  
  returnList.add(getSubsequentAppliedLoads());

  // Slot 14 has no matching index in setAllAttributes, which is why relationship values start at
  // 15 here but at 12 in the parent class.
  returnList.add(getVaryingAppliedLoads());
  
  returnList.add(getHasAssignments());

  returnList.add(getIsDecomposedBy());

  returnList.add(getDecomposes());

  returnList.add(getHasAssociations());

  returnList.add(getIsDefinedBy());

  returnList.add(getReferencedBy());

  returnList.add(getAssignedToStructuralItem());
  return returnList;
 }


  public void setVaryingAppliedLoadLocation(IFCSHAPEASPECT varyingAppliedLoadLocation)
  {
    this.varyingAppliedLoadLocation = varyingAppliedLoadLocation ;
  }


  public IFCSHAPEASPECT getVaryingAppliedLoadLocation()
  {
    return varyingAppliedLoadLocation ;
  }


  public void setSubsequentAppliedLoads(IFCSTRUCTURALLOAD_VECTOR subsequentAppliedLoads)
  {
    // Stores the caller's vector itself, so later additions to it show through
    // getSubsequentAppliedLoads.
    this.subsequentAppliedLoads = subsequentAppliedLoads ;
  }


  public IFCSTRUCTURALLOAD_VECTOR getSubsequentAppliedLoads()
  {
    return subsequentAppliedLoads ;
  }


  public IFCSTRUCTURALLOAD_VECTOR getVaryingAppliedLoads()
  {
    return null ;
  }
}
