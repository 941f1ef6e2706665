/*
 * Describes a template that groups child property templates under a usage name and a template type
 * such as P_COMPLEX or Q_COMPLEX. The seven-argument constructor and setAllAttributes assign the
 * same seven values in the same order. getAllAttributes returns them at indexes 0 to 6, followed
 * by four inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCCOMPLEXPROPERTYTEMPLATE extends IFCPROPERTYTEMPLATE
{
  protected IFCLABEL usageName;
  protected IFCCOMPLEXPROPERTYTEMPLATETYPEENUM templateType;
  /**
   * Null until set; getHasPropertyTemplates reports null as an empty list.
   */
  protected List<IFCPROPERTYTEMPLATE> hasPropertyTemplates = null;
  
  public IFCCOMPLEXPROPERTYTEMPLATE()
  {
  }
  
  public IFCCOMPLEXPROPERTYTEMPLATE(IFCGLOBALLYUNIQUEID globalId,
                                    IFCOWNERHISTORY ownerHistory,
                                    IFCLABEL name,
                                    IFCTEXT description,
                                    IFCLABEL usageName,
                                    IFCCOMPLEXPROPERTYTEMPLATETYPEENUM templateType,
                                    List<IFCPROPERTYTEMPLATE> hasPropertyTemplates)
  {
    setGlobalId(globalId);
    setOwnerHistory(ownerHistory);
    setName(name);
    setDescription(description);
    setUsageName(usageName);
    setTemplateType(templateType);
    setHasPropertyTemplates(hasPropertyTemplates);
  }
  
  /**
   * Index 6 is cast to a raw List, so its elements are not checked against IFCPROPERTYTEMPLATE
   * here. Entries past index 6, such as the four extra values from getAllAttributes, are ignored.
   * A short list throws at the first missing index, after the earlier setters have run.
   */
  public void setAllAttributes(List list)
  {
    setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
    setOwnerHistory((IFCOWNERHISTORY)list.get(1));
    setName((IFCLABEL)list.get(2));
    setDescription((IFCTEXT)list.get(3));
    setUsageName((IFCLABEL)list.get(4));
    setTemplateType((IFCCOMPLEXPROPERTYTEMPLATETYPEENUM)list.get(5));
    setHasPropertyTemplates((List)list.get(6));
  }
  
  public List getAllAttributes()
  {
    ArrayList arraylist = new ArrayList();
    
    arraylist.add(getGlobalId());
    arraylist.add(getOwnerHistory());
    arraylist.add(getName());
    arraylist.add(getDescription());
    arraylist.add(getUsageName());
    arraylist.add(getTemplateType());
    arraylist.add(getHasPropertyTemplates());
    arraylist.add(getHasContext());
    arraylist.add(getHasAssociations());
    arraylist.add(getPartOfComplexTemplate());
    arraylist.add(getPartOfPsetTemplate());
    
    return arraylist;
  }
  
  public void setUsageName(IFCLABEL ifclabel)
  {
    usageName = ifclabel;
  }
  
  public IFCLABEL getUsageName()
  {
    return this.usageName;
  }
  
  public void setTemplateType(IFCCOMPLEXPROPERTYTEMPLATETYPEENUM ifccomplexpropertytemplatetypeenum)
  {
    templateType = ifccomplexpropertytemplatetypeenum;
  }
  
  public IFCCOMPLEXPROPERTYTEMPLATETYPEENUM getTemplateType()
  {
    return this.templateType;
  }
  
  public void setHasPropertyTemplates(List<IFCPROPERTYTEMPLATE> list)
  {
    hasPropertyTemplates = list;
  }
  
  /**
   * Returns the stored list itself, or the shared immutable empty list when none was set, so
   * writes through the result fail in the empty case.
   */
  public List<IFCPROPERTYTEMPLATE> getHasPropertyTemplates()
  {
    if (hasPropertyTemplates == null)
    {
      return (List<IFCPROPERTYTEMPLATE>)Collections.EMPTY_LIST;
    }
    return this.hasPropertyTemplates;
  }
}
