/*
 * Models a structural activity: a product carrying an applied load, a global-or-local flag and an
 * optional inverse link to the structural item it acts on. Explicit attributes map to list indices
 * 0 to 8, and getAllAttributes appends the inverse relations after them, ending with
 * AssignedToStructuralItem. setAllAttributes reads back only the explicit indices, so inverse
 * links must be set through their own setters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSTRUCTURALACTIVITY extends IFCPRODUCT {
  // [AppliedLoad] : IFCSTRUCTURALLOAD;
  protected IFCSTRUCTURALLOAD appliedLoad; // 7
  // [GlobalOrLocal] : IFCGLOBALORLOCALENUM;
  protected IFCGLOBALORLOCALENUM globalOrLocal; // 8
  // [INV] AssignedToStructuralItem : optional
  // inverse IfcRelConnectsStructuralActivity [0:1];
  protected List<IFCRELCONNECTSSTRUCTURALACTIVITY> assignedToStructuralItem = null;


  public IFCSTRUCTURALACTIVITY() {
    super();
  }

  public IFCSTRUCTURALACTIVITY(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
      IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
      IFCPRODUCTREPRESENTATION representation, IFCSTRUCTURALLOAD appliedLoad,
      IFCGLOBALORLOCALENUM globalOrLocal) {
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
    attrs.add(getAppliedLoad()); // 7
    attrs.add(getGlobalOrLocal()); // 8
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
    // Never null in the list, because the getter substitutes an empty list when nothing was set.
    attrs.add(getAssignedToStructuralItem());
    return attrs;
  }

  public void setAppliedLoad(IFCSTRUCTURALLOAD appliedload) {
    this.appliedLoad = appliedload;
  }

  public IFCSTRUCTURALLOAD getAppliedLoad() {
    return appliedLoad;
  }

  public void setGlobalOrLocal(IFCGLOBALORLOCALENUM globalorlocal) {
    this.globalOrLocal = globalorlocal;
  }

  public IFCGLOBALORLOCALENUM getGlobalOrLocal() {
    return globalOrLocal;
  }

  /**
   * Stores the given reference without copying, so the caller's later edits to the list show up
   * here; passing null clears the relation.
   */
  public void setAssignedToStructuralItem(
      List<IFCRELCONNECTSSTRUCTURALACTIVITY> assignedtostructuralitem) {
    this.assignedToStructuralItem = assignedtostructuralitem;
  }

  public List<IFCRELCONNECTSSTRUCTURALACTIVITY> getAssignedToStructuralItem() {
    // Collections.emptyList() is immutable, so adding to the returned list throws
    // UnsupportedOperationException when nothing was set; store a modifiable list through the
    // setter before adding.
    if (assignedToStructuralItem == null)
      return Collections.emptyList();
    else
      return assignedToStructuralItem;
  }

}
