/*
 * Holds one time-series reference relationship as two plain fields: a time series and a vector of
 * document-select references. Values come in through the two-argument constructor, the setters or
 * setAllAttributes, and getAllAttributes returns them in the same order, so its output can be fed
 * straight back in.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

//! <!-- This file contains a representation of the EXPRESS definition of the IfcTimeSeriesReferenceRelationship.-->
//EXPRESS specification:
//ENTITY IfcTimeSeriesReferenceRelationship;
//	ReferencedTimeSeries : IfcTimeSeries;
//	TimeSeriesReferences : SET [1:?] OF IfcDocumentSelect;
//END_ENTITY;

public class IFCTIMESERIESREFERENCERELATIONSHIP extends SuperRoot
{
  protected IFCTIMESERIES referencedTimeSeries;
  /**
   * Begins as an empty vector, so the getter returns an empty set rather than null until a setter
   * replaces it.
   */
  protected IFCDOCUMENTSELECT_VECTOR timeSeriesReferences = new IFCDOCUMENTSELECT_VECTOR();

  public IFCTIMESERIESREFERENCERELATIONSHIP() 
  {
  }

  public IFCTIMESERIESREFERENCERELATIONSHIP(IFCTIMESERIES referencedTimeSeries_, IFCDOCUMENTSELECT_VECTOR timeSeriesReferences_)
  {
    setReferencedTimeSeries(referencedTimeSeries_);
    setTimeSeriesReferences(timeSeriesReferences_);
  }

  public void setAllAttributes(List attributes)
  {
    // Index 0 must hold the time series and index 1 the reference vector. A null entry passes its
    // cast and is stored as null.
    setReferencedTimeSeries((IFCTIMESERIES)attributes.get(0));
    setTimeSeriesReferences((IFCDOCUMENTSELECT_VECTOR)attributes.get(1));
  }

  public List getAllAttributes()
  {
    List attributes = new ArrayList();
    attributes.add(getReferencedTimeSeries());
    attributes.add(getTimeSeriesReferences());
    return attributes;
  }

  public void setReferencedTimeSeries(IFCTIMESERIES referencedTimeSeries_)
  {
    referencedTimeSeries = referencedTimeSeries_;
  }
  public IFCTIMESERIES getReferencedTimeSeries()
  {
    return referencedTimeSeries;
  }
  public void setTimeSeriesReferences(IFCDOCUMENTSELECT_VECTOR timeSeriesReferences_)
  {
    // Keeps the caller's vector itself, so later changes to it show through the getter.
    timeSeriesReferences = timeSeriesReferences_;
  }
  public IFCDOCUMENTSELECT_VECTOR getTimeSeriesReferences()
  {
    return timeSeriesReferences;
  }

}
