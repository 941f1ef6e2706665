/*
 * Holds one list of values for a time series, exchanged through a one-element attribute list whose
 * only entry is that list.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCTIMESERIESVALUE extends SuperRoot {
  protected List<IFCVALUE> listValues = null;

  public IFCTIMESERIESVALUE()
  {
    super();
  }

  public IFCTIMESERIESVALUE(List<IFCVALUE> listValues)
  {
    super();
    this.setListValues(listValues);
  }

  public void setAllAttributes(List allAttr)
  {
    // The raw cast is unchecked, so the element types are not verified here.
    this.setListValues((List)allAttr.get(0));
  }

  public List getAllAttributes()
  {
    List val = new ArrayList(1);
    val.add(this.getListValues());
    return val;
  }

  public void setListValues(List<IFCVALUE> listValues)
  {
     this.listValues = listValues;
  }

  public List<IFCVALUE> getListValues()
  {
     // Null becomes an immutable empty list, so callers can iterate without a null check.
     if (this.listValues == null)
     {
       return Collections.emptyList();
     }
     return this.listValues;
  }
}
