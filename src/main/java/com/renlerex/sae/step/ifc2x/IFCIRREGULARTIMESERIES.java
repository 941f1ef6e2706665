/*
 * Time series with irregularly spaced entries. Eight descriptive fields are kept by the
 * superclass, and this class adds a vector of timestamped value entries. The attribute list puts
 * the inherited fields at positions 0 to 7 and the values vector at 8. getAllAttributes appends
 * one further inherited value at index 9, which setAllAttributes does not read, so a round trip
 * through both keeps the first nine positions.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * <b>IfcIrregularTimeSeries </b>
 * 
 */
public class  IFCIRREGULARTIMESERIES extends IFCTIMESERIES {
  /**
   * Begins as an empty vector, so getValues on a default-constructed series returns an empty
   * vector rather than null.
   */
  protected IFCIRREGULARTIMESERIESVALUE_VECTOR values = new IFCIRREGULARTIMESERIESVALUE_VECTOR();

  public IFCIRREGULARTIMESERIES() {
  }

  public IFCIRREGULARTIMESERIES( 
    IFCLABEL name,
    IFCTEXT description,
    IFCDATETIMESELECT startTime,
    IFCDATETIMESELECT endTime,
    IFCTIMESERIESDATATYPEENUM timeSeriesDataType,
    IFCDATAORIGINENUM dataOrigin,
    IFCLABEL userDefinedDataOrigin,
    IFCUNIT unit,
    IFCIRREGULARTIMESERIESVALUE_VECTOR values
  ) {
    this.setName( name );
    this.setDescription( description );
    this.setStartTime( startTime );
    this.setEndTime( endTime );
    this.setTimeSeriesDataType( timeSeriesDataType );
    this.setDataOrigin( dataOrigin );
    this.setUserDefinedDataOrigin( userDefinedDataOrigin );
    this.setUnit( unit );
    this.setValues( values );
  }

  @Override
  public void setAllAttributes( List attributes ) {
    // Needs at least nine elements; index 8 must be an IFCIRREGULARTIMESERIESVALUE_VECTOR or null,
    // or the cast throws.
    setName( (IFCLABEL)attributes.get(0) );
    setDescription( (IFCTEXT)attributes.get(1) );
    setStartTime( (IFCDATETIMESELECT)attributes.get(2) );
    setEndTime( (IFCDATETIMESELECT)attributes.get(3) );
    setTimeSeriesDataType( (IFCTIMESERIESDATATYPEENUM)attributes.get(4) );
    setDataOrigin( (IFCDATAORIGINENUM)attributes.get(5) );
    setUserDefinedDataOrigin( (IFCLABEL)attributes.get(6) );
    setUnit( (IFCUNIT)attributes.get(7) );
    setValues( (IFCIRREGULARTIMESERIESVALUE_VECTOR)attributes.get(8)
      );
  }

  @Override
  public List getAllAttributes() {
    List attributes = new ArrayList();
    attributes.add( getName() );
    attributes.add( getDescription() );
    attributes.add( getStartTime() );
    attributes.add( getEndTime() );
    attributes.add( getTimeSeriesDataType() );
    attributes.add( getDataOrigin() );
    attributes.add( getUserDefinedDataOrigin() );
    attributes.add( getUnit() );
    attributes.add( getValues() );
    // Tenth entry, index 9, is appended after the nine positions that setAllAttributes reads, so
    // it is never written back.
    attributes.add( getDocumentedBy() );
    return attributes;
  }

  /**
   * Keeps the caller's vector itself, without copying it.
   */
  public void setValues( IFCIRREGULARTIMESERIESVALUE_VECTOR values ) {
    this.values = values;
  }

  public IFCIRREGULARTIMESERIESVALUE_VECTOR getValues() {
    return this.values;
  }
}
