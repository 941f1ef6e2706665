/*
 * Adds the destabilizing-load flag to a structural activity and keeps the positional attribute
 * list in step with the parent's layout. The flag takes index 9, right after the inherited applied
 * load and global-or-local values at 7 and 8, and ahead of the inverse relations. setAllAttributes
 * restates the whole mapping instead of calling the parent, so a change to the parent's layout
 * must be copied here.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALACTION extends IFCSTRUCTURALACTIVITY {
  // [DestabilizingLoad] : optional IfcBoolean;
  protected IFCBOOLEAN destabilizingLoad; // 9


  public IFCSTRUCTURALACTION() {
    super();
  }

  /**
   * Sets all ten explicit attributes through their setters; inverse relations are left to their
   * own setters.
   */
  public IFCSTRUCTURALACTION(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
      IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
      IFCPRODUCTREPRESENTATION representation, IFCSTRUCTURALLOAD appliedLoad,
      IFCGLOBALORLOCALENUM globalOrLocal, IFCBOOLEAN destabilizingLoad) {
    super();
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
  }

  @Override
  public void setAllAttributes(List attrs) {
    setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
    setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
    setName((IFCLABEL) attrs.get(2));
    setDescription((IFCTEXT) attrs.get(3));
    setObjectType((IFCLABEL) attrs.get(4));
    setObjectPlacement((IFCOBJECTPLACEMENT) attrs.get(5));
    setRepresentation((IFCPRODUCTREPRESENTATION) attrs.get(6));
    setAppliedLoad((IFCSTRUCTURALLOAD) attrs.get(7));
    setGlobalOrLocal((IFCGLOBALORLOCALENUM) attrs.get(8));
    setDestabilizingLoad((IFCBOOLEAN) attrs.get(9));
  }

  @Override
  public List getAllAttributes() {
    ArrayList attrs = new ArrayList();
    attrs.add(getGlobalId()); // 0
    attrs.add(getOwnerHistory()); // 1
    attrs.add(getName()); // 2
    attrs.add(getDescription()); // 3
    attrs.add(getObjectType()); // 4
    attrs.add(getObjectPlacement()); // 5
    attrs.add(getRepresentation()); // 6
    attrs.add(getAppliedLoad()); // 7 - inherited from IFCSTRUCTURALACTIVITY
    attrs.add(getGlobalOrLocal()); // 8 - inherited from IFCSTRUCTURALACTIVITY
    attrs.add(getDestabilizingLoad()); // 9
    // Inverse relations follow the explicit ones and are not read back by setAllAttributes;
    // AssignedToStructuralItem comes last, as in the parent.
    attrs.add(getHasAssignments());
    attrs.add(getNests());
    attrs.add(getIsNestedBy());
    attrs.add(getHasContext());
    attrs.add(getIsDecomposedBy());
    attrs.add(getDecomposes());
    attrs.add(getHasAssociations());
    attrs.add(getIsDeclaredBy());
    attrs.add(getDeclares());
    attrs.add(getIsTypedBy());
    attrs.add(getIsDefinedBy());
    attrs.add(getReferencedBy());
    attrs.add(getPositionedRelativeTo());
    attrs.add(getReferencedInStructures());
    attrs.add(getAssignedToStructuralItem()); // inherited from IFCSTRUCTURALACTIVITY
    return attrs;
  }

  public void setDestabilizingLoad(IFCBOOLEAN destabilizingload) {
    this.destabilizingLoad = destabilizingload;
  }

  public IFCBOOLEAN getDestabilizingLoad() {
    return destabilizingLoad;
  }

}
