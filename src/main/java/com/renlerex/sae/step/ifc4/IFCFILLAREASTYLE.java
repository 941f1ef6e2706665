/*
 * Holds a named fill area style: a list of fill style entries, such as IFCFILLAREASTYLEHATCHING
 * objects, plus a model-or-draughting flag. The constructor and setAllAttributes set the same
 * three slots in the order name, fill styles, flag, and getAllAttributes returns exactly those
 * three, so the list round-trips.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCFILLAREASTYLE extends IFCPRESENTATIONSTYLE 
    implements IFCPRESENTATIONSTYLESELECT 
{

  protected List<IFCFILLSTYLESELECT> fillStyles = null;
  protected IFCBOOLEAN modelOrDraughting;

  public IFCFILLAREASTYLE()
  {
  }

  public IFCFILLAREASTYLE(final IFCLABEL aName,
                   final List<IFCFILLSTYLESELECT> aFillStyles,
                   final IFCBOOLEAN aModelorDraughting )
  {
      this.setName(aName);
      this.setFillStyles(aFillStyles);
      this.setModelOrDraughting(aModelorDraughting);

  }

  public void setAllAttributes( final java.util.List aAttributes )
  {
      this.setName ( (IFCLABEL)aAttributes.get(0) );
      // Unchecked cast: the element types of the list are not verified here.
      this.setFillStyles ( (List<IFCFILLSTYLESELECT>)aAttributes.get(1) );
      this.setModelOrDraughting ( (IFCBOOLEAN)aAttributes.get(2) );
  }

 @Override
  public List getAllAttributes()
  {
      ArrayList attr = new ArrayList();
      attr.add ( this.getName () );
      attr.add ( this.getFillStyles () );
      attr.add ( this.getModelOrDraughting () );
      return attr;
  }

  public void setFillStyles( final List<IFCFILLSTYLESELECT> aSource )
  {
      fillStyles = aSource;
  }

  /**
   * A null list is reported as an immutable empty list, so callers never see null here but cannot
   * add to the result; a list that was set is returned itself, not a copy.
   */
  public List<IFCFILLSTYLESELECT> getFillStyles( )
  {
      if ( fillStyles == null ) return Collections.emptyList();
      return fillStyles;
  }

  /**
   * Writes the same field as setModelOrDraughting below, so both spellings have the same effect.
   */
  public void setModelorDraughting( final IFCBOOLEAN aSource )
  {
      modelOrDraughting = aSource;
  }

  public void setModelOrDraughting( final IFCBOOLEAN aSource )
  {
      modelOrDraughting = aSource;
  }

  public IFCBOOLEAN getModelOrDraughting( )
  {
      return modelOrDraughting;
  }
}
