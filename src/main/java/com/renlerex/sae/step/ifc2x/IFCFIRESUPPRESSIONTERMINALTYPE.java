/*
 * Extends the inherited flow-terminal type with a predefined fire-suppression terminal kind, and
 * translates its ten settable attributes to and from a position-indexed list. Both the full
 * constructor and setAllAttributes route values through the same setters in identical order.
 * getAllAttributes lists those ten first, index 9 being the predefined kind, then appends five
 * inherited values that setAllAttributes ignores. A round trip through the two methods therefore
 * keeps the object unchanged.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFIRESUPPRESSIONTERMINALTYPE 
  extends IFCFLOWTERMINALTYPE 
{

  /**
   * Null after the no-argument constructor until one of the setter paths fills it.
   */
  protected IFCFIRESUPPRESSIONTERMINALTYPEENUM predefinedType;



  public IFCFIRESUPPRESSIONTERMINALTYPE()
  {
  }


  public IFCFIRESUPPRESSIONTERMINALTYPE(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableoccurrence, IFCPROPERTYSETDEFINITION_VECTOR haspropertysets, IFCREPRESENTATIONMAP_VECTOR representationmaps, IFCLABEL tag, IFCLABEL elementtype, IFCFIRESUPPRESSIONTERMINALTYPEENUM predefinedtype)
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
    this.setPredefinedType(predefinedtype);
  }




  @Override
  public void setAllAttributes(List list)
  {
    // Expects at least ten entries with matching types. A short list throws from List.get, and a
    // mismatched entry throws ClassCastException partway through, leaving the earlier setters
    // already applied.
    this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
    this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
    this.setName((IFCLABEL)list.get(2));
    this.setDescription((IFCTEXT)list.get(3));
    this.setApplicableOccurrence((IFCLABEL)list.get(4));
    this.setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)list.get(5));
    this.setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)list.get(6));
    this.setTag((IFCLABEL)list.get(7));
    this.setElementType((IFCLABEL)list.get(8));
    this.setPredefinedType((IFCFIRESUPPRESSIONTERMINALTYPEENUM)list.get(9));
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
    list.add(getPredefinedType());
    // From here on the entries are read-only through this list, because setAllAttributes stops at
    // index 9.
    list.add(getHasAssignments());
    list.add(getIsDecomposedBy());
    list.add(getDecomposes());
    list.add(getHasAssociations());
    list.add(getObjectTypeOf());
    return list;
  }



 
  public void setPredefinedType(IFCFIRESUPPRESSIONTERMINALTYPEENUM predefinedtype)
  {
    this.predefinedType=predefinedtype;
  }

  public IFCFIRESUPPRESSIONTERMINALTYPEENUM getPredefinedType()
  {
    return predefinedType;
  }


}
