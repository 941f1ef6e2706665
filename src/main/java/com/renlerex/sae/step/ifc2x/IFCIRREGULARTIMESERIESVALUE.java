/*
 * One entry of an irregular time series: a timestamp paired with a vector of values. Both
 * attribute methods use position 0 for the timestamp and position 1 for the values, so the list
 * from getAllAttributes can be fed straight back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * <b>IfcIrregularTimeSeriesValue </b>
 * 
 */
public class  IFCIRREGULARTIMESERIESVALUE extends SuperRoot {
  protected IFCDATETIMESELECT timeStamp;
  /**
   * Starts as a fresh vector, so a default-constructed entry returns a non-null value vector.
   */
  protected IFCVALUE_VECTOR listValues = new IFCVALUE_VECTOR();

  public IFCIRREGULARTIMESERIESVALUE() {
  }

  public IFCIRREGULARTIMESERIESVALUE( 
    IFCDATETIMESELECT timeStamp,
    IFCVALUE_VECTOR listValues
  ) {
    this.setTimeStamp( timeStamp );
    this.setListValues( listValues );
  }

  @Override
  public void setAllAttributes( List attributes ) {
    // Indexes 0 and 1 only; any extra elements are ignored, and a one-element list throws
    // IndexOutOfBoundsException.
    setTimeStamp( (IFCDATETIMESELECT)attributes.get(0) );
    setListValues( (IFCVALUE_VECTOR)attributes.get(1)
      );
  }

  @Override
  public List getAllAttributes() {
    List attributes = new ArrayList();
    attributes.add( getTimeStamp() );
    attributes.add( getListValues() );
    return attributes;
  }

  public void setTimeStamp( IFCDATETIMESELECT timeStamp ) {
    this.timeStamp = timeStamp;
  }

  public IFCDATETIMESELECT getTimeStamp() {
    return this.timeStamp;
  }

  public void setListValues( IFCVALUE_VECTOR listValues ) {
    this.listValues = listValues;
  }

  public IFCVALUE_VECTOR getListValues() {
    return this.listValues;
  }
}
