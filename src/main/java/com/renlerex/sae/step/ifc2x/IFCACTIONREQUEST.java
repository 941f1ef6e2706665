/*
 * Control object that adds a request identifier to its inherited attributes. The six-argument
 * constructor and setAllAttributes assign the same six attributes in the same order.
 * getAllAttributes returns those six followed by six inherited relationship values, twelve in all.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCACTIONREQUEST extends IFCCONTROL
{
 protected IFCIDENTIFIER requestID;

 public IFCACTIONREQUEST()
 {

 }

 public IFCACTIONREQUEST(IFCGLOBALLYUNIQUEID _GlobalId, IFCOWNERHISTORY _OwnerHistory, IFCLABEL _Name, IFCTEXT _Description, IFCLABEL _ObjectType, IFCIDENTIFIER _RequestID)
 {
  this.setGlobalId(_GlobalId);
  this.setOwnerHistory(_OwnerHistory);
  this.setName(_Name);
  this.setDescription(_Description);
  this.setObjectType(_ObjectType);
  this.setRequestID(_RequestID);
 }

 /**
  * Casts positions 0 to 5 in order; a shorter list or a mistyped entry throws after the earlier
  * setters have already run.
  */
 public void setAllAttributes(List vecAttrValues)
 {
  this.setGlobalId((IFCGLOBALLYUNIQUEID)vecAttrValues.get(0));
  this.setOwnerHistory((IFCOWNERHISTORY)vecAttrValues.get(1));
  this.setName((IFCLABEL)vecAttrValues.get(2));
  this.setDescription((IFCTEXT)vecAttrValues.get(3));
  this.setObjectType((IFCLABEL)vecAttrValues.get(4));
  this.setRequestID((IFCIDENTIFIER)vecAttrValues.get(5));
 }

 /**
  * Indexes 0 to 5 match setAllAttributes; indexes 6 to 11 are inherited values that
  * setAllAttributes does not set.
  */
 public List getAllAttributes()
 {
  List vecAttrValues = new ArrayList();
  vecAttrValues.add(this.getGlobalId());
  vecAttrValues.add(this.getOwnerHistory());
  vecAttrValues.add(this.getName());
  vecAttrValues.add(this.getDescription());
  vecAttrValues.add(this.getObjectType());
  vecAttrValues.add(this.getRequestID());
  vecAttrValues.add(this.getHasAssignments());
  vecAttrValues.add(this.getIsDecomposedBy());
  vecAttrValues.add(this.getDecomposes());
  vecAttrValues.add(this.getHasAssociations());
  vecAttrValues.add(this.getIsDefinedBy());
  vecAttrValues.add(this.getControls());
  return vecAttrValues;
 }

 public void setRequestID(IFCIDENTIFIER arg)
 {
  requestID = arg;
 }

 public IFCIDENTIFIER getRequestID()
 {
  return requestID;
 }
}
