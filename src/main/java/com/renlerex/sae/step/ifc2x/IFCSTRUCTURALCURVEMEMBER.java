/*
 * Holds a curve-shaped structural member: the inherited member attributes plus a predefined curve
 * type. setAllAttributes reads positions 0–7, with the type at 7. getAllAttributes returns
 * seventeen entries: those eight followed by nine inherited relation values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALCURVEMEMBER extends IFCSTRUCTURALMEMBER {

  /**
   * Set through the constructor, setAllAttributes or setPredefinedType, none of which checks for
   * null.
   */
  protected IFCSTRUCTURALCURVETYPEENUM  predefinedType;

  public IFCSTRUCTURALCURVEMEMBER() {
  }

  /**
   * Unlike the connection classes, position 7 here is the curve type rather than a boundary
   * condition.
   */
  public IFCSTRUCTURALCURVEMEMBER(IFCGLOBALLYUNIQUEID GlobalId, IFCOWNERHISTORY OwnerHistory, IFCLABEL Name, IFCTEXT Description, IFCLABEL ObjectType, IFCOBJECTPLACEMENT ObjectPlacement, IFCPRODUCTREPRESENTATION Representation, IFCSTRUCTURALCURVETYPEENUM predefinedType) {
    this.setGlobalId(GlobalId);
    this.setOwnerHistory(OwnerHistory);
    this.setName(Name);
    this.setDescription(Description);
    this.setObjectType(ObjectType);
    this.setObjectPlacement(ObjectPlacement);
    this.setRepresentation(Representation);
    this.setPredefinedType(predefinedType);
  }

  @Override
  public void setAllAttributes(List data) {
    this.setGlobalId((IFCGLOBALLYUNIQUEID)data.get(0));
    this.setOwnerHistory((IFCOWNERHISTORY)data.get(1));
    this.setName((IFCLABEL)data.get(2));
    this.setDescription((IFCTEXT)data.get(3));
    this.setObjectType((IFCLABEL)data.get(4));
    this.setObjectPlacement((IFCOBJECTPLACEMENT)data.get(5));
    this.setRepresentation((IFCPRODUCTREPRESENTATION)data.get(6));
    this.setPredefinedType( (IFCSTRUCTURALCURVETYPEENUM )data.get(7));
  }

  @Override
  public List getAllAttributes() {
    ArrayList all = new ArrayList();
    all.add(this.getGlobalId());//0
    all.add(this.getOwnerHistory());//1
    all.add(this.getName());//2
    all.add(this.getDescription());//3
    all.add(this.getObjectType());//4
    all.add(this.getObjectPlacement());//5
    all.add(this.getRepresentation());//6
    all.add(this.getPredefinedType());//7
    all.add(this.getHasAssignments());//8
    all.add(this.getIsDecomposedBy());//9
    all.add(this.getDecomposes());//10
    all.add(this.getHasAssociations());//11
    all.add(this.getIsDefinedBy());//12
    all.add(this.getReferencedBy());//13
    all.add(this.getAssignedStructuralActivity());//14
    all.add(this.getReferencesElement());//15
    all.add(this.getConnectedBy()); 
    return all;
  }

  public void setPredefinedType(IFCSTRUCTURALCURVETYPEENUM predefinedType) {
    this.predefinedType = predefinedType;
  }

  public IFCSTRUCTURALCURVETYPEENUM getPredefinedType() {
    return predefinedType;
  }
}
