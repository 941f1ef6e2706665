/*
 * Holds a planar action's twelve attributes, eleven inherited and projectedOrTrue added here, and
 * maps them to and from positional lists. The full constructor and setAllAttributes set the same
 * twelve values in the same order, so index n in attrList matches the n-th constructor argument.
 * getAllAttributes returns those twelve followed by seven relationship values.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALPLANARACTION extends IFCSTRUCTURALACTION
{
  /**
   * Starts null; set only by the twelve-argument constructor, setAllAttributes or
   * setProjectedOrTrue.
   */
  protected IFCPROJECTEDORTRUELENGTHENUM projectedOrTrue = null;


  /**
   * Sets nothing, leaving projectedOrTrue null until setAllAttributes or a setter fills it.
   */
  public IFCSTRUCTURALPLANARACTION()
  {
  }

  public IFCSTRUCTURALPLANARACTION(IFCGLOBALLYUNIQUEID globalId,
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
                                   IFCPROJECTEDORTRUELENGTHENUM projectedOrTrue)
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
  }


  @Override
  public void setAllAttributes(List attrList)
  {
    // Reads indices 0–11 only; attrList needs at least twelve entries, entries past 11 are
    // ignored, and a cast failure midway leaves earlier attributes already set.
    setGlobalId((IFCGLOBALLYUNIQUEID)attrList.get(0));
    setOwnerHistory((IFCOWNERHISTORY)attrList.get(1));
    setName((IFCLABEL)attrList.get(2));
    setDescription((IFCTEXT)attrList.get(3));
    setObjectType((IFCLABEL)attrList.get(4));
    setObjectPlacement((IFCOBJECTPLACEMENT)attrList.get(5));
    setRepresentation((IFCPRODUCTREPRESENTATION)attrList.get(6));
    setAppliedLoad((IFCSTRUCTURALLOAD)attrList.get(7));
    setGlobalOrLocal((IFCGLOBALORLOCALENUM)attrList.get(8));
    setDestabilizingLoad((BOOLEAN)attrList.get(9));
    setCausedBy((IFCSTRUCTURALREACTION)attrList.get(10));
    // Index 11 is the one value this class adds; IFCSTRUCTURALPLANARACTIONVARYING reads on from
    // 12.
    setProjectedOrTrue((IFCPROJECTEDORTRUELENGTHENUM)attrList.get(11));
  }


  @Override
  public List getAllAttributes()
  {
    // Nineteen entries: slots 0–11 match setAllAttributes, with projectedOrTrue at 11.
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

    // Slots 12–18 hold relationship values that setAllAttributes never reads, so passing this list
    // back does not restore them.
    returnList.add(getHasAssignments());

    returnList.add(getIsDecomposedBy());

    returnList.add(getDecomposes());

    returnList.add(getHasAssociations());

    returnList.add(getIsDefinedBy());

    returnList.add(getReferencedBy());

    returnList.add(getAssignedToStructuralItem());
    return returnList;
  }


  public void setProjectedOrTrue(IFCPROJECTEDORTRUELENGTHENUM projectedOrTrue)
  {
    this.projectedOrTrue = projectedOrTrue ;
  }


  public IFCPROJECTEDORTRUELENGTHENUM getProjectedOrTrue()
  {
    return projectedOrTrue ;
  }
}
