package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

//! <!-- This file contains a representation of the EXPRESS definition of the IfcTimeSeriesValue.-->
//EXPRESS specification:
//ENTITY IfcTimeSeriesValue;
//	ListValues : LIST [1:?] OF IfcValue;
//END_ENTITY;

public class IFCTIMESERIESVALUE extends SuperRoot
{
  /**
   * Empty by default. setListValues stores the given vector itself and may replace it with null.
   */
  protected IFCVALUE_VECTOR listValues = new IFCVALUE_VECTOR();

  public IFCTIMESERIESVALUE() 
  {
  }

  public IFCTIMESERIESVALUE(IFCVALUE_VECTOR listValues_)
  {
    setListValues(listValues_);
  }

  /**
   * Only index 0 is read, and it must hold an IFCVALUE_VECTOR or null.
   */
  public void setAllAttributes(List attributes)
  {
    setListValues((IFCVALUE_VECTOR)attributes.get(0));
  }

  public List getAllAttributes()
  {
    List attributes = new ArrayList();
    attributes.add(getListValues());
    return attributes;
  }

  public void setListValues(IFCVALUE_VECTOR listValues_)
  {
    listValues = listValues_;
  }
  public IFCVALUE_VECTOR getListValues()
  {
    return listValues;
  }

}
