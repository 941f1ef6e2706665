/*
 * Flow-controller type with no fields of its own: it passes nine inherited attributes through a
 * constructor and a position-indexed list. getAllAttributes puts those nine first, in the order
 * setAllAttributes reads them, and then appends five inherited values, giving 14 entries in all.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWCONTROLLERTYPE 
  extends IFCDISTRIBUTIONFLOWELEMENTTYPE 
{






  public IFCFLOWCONTROLLERTYPE()
  {
  }


  public IFCFLOWCONTROLLERTYPE(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableoccurrence, IFCPROPERTYSETDEFINITION_VECTOR haspropertysets, IFCREPRESENTATIONMAP_VECTOR representationmaps, IFCLABEL tag, IFCLABEL elementtype)
  {
    this.setGlobalId(globalid);
    this.setOwnerHistory(ownerhistory);
    this.setName(name);
    this.setDescription(description);
    this.setApplicableOccurrence(applicableoccurrence);
    this.setHasPropertySets(haspropertysets);
    this.setRepresentationMaps(representationmaps);
    this.setTag(tag);
    this.setElementType(elementtype);
  }




  @Override
  public void setAllAttributes(List list)
  {
    // Reads indices 0 to 8 only. Fewer entries fail in List.get, and a mistyped entry throws
    // ClassCastException once the preceding setters have already taken effect.
    this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
    this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
    this.setName((IFCLABEL)list.get(2));
    this.setDescription((IFCTEXT)list.get(3));
    this.setApplicableOccurrence((IFCLABEL)list.get(4));
    this.setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)list.get(5));
    this.setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)list.get(6));
    this.setTag((IFCLABEL)list.get(7));
    this.setElementType((IFCLABEL)list.get(8));
  }


  @Override
  public List getAllAttributes()
  {
    List list=new ArrayList();
    list.add(getGlobalId());
    list.add(getOwnerHistory());
    list.add(getName());
    list.add(getDescription());
    list.add(getApplicableOccurrence());
    list.add(getHasPropertySets());
    list.add(getRepresentationMaps());
    list.add(getTag());
    list.add(getElementType());
    // These last five values are output-only, because setAllAttributes never reads past index 8.
    list.add(getHasAssignments());
    list.add(getIsDecomposedBy());
    list.add(getDecomposes());
    list.add(getHasAssociations());
    list.add(getObjectTypeOf());
    return list;
  }



 



}
