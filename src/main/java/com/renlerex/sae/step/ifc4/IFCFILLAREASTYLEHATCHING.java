/*
 * Describes a hatching pattern with five values: the line style, the spacing to the next line, a
 * reference point, a pattern start point and a line angle. It implements IFCFILLSTYLESELECT, which
 * lets it sit in the fill style list of IFCFILLAREASTYLE. The constructor and setAllAttributes
 * fill the five fields in that order, and getAllAttributes returns them followed by two values
 * from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFILLAREASTYLEHATCHING extends IFCGEOMETRICREPRESENTATIONITEM 
    implements IFCFILLSTYLESELECT 
{

  /**
   * All five fields start as null, and their getters return them as stored; nothing here checks
   * them against each other.
   */
  protected IFCCURVESTYLE hatchLineAppearance;
  protected IFCHATCHLINEDISTANCESELECT startOfNextHatchLine;
  protected IFCCARTESIANPOINT pointOfReferenceHatchLine;
  protected IFCCARTESIANPOINT patternStart;
  protected IFCPLANEANGLEMEASURE hatchLineAngle;

  public IFCFILLAREASTYLEHATCHING()
  {
  }

  public IFCFILLAREASTYLEHATCHING(final IFCCURVESTYLE aHatchLineAppearance,
                   final IFCHATCHLINEDISTANCESELECT aStartOfNextHatchLine,
                   final IFCCARTESIANPOINT aPointOfReferenceHatchLine,
                   final IFCCARTESIANPOINT aPatternStart,
                   final IFCPLANEANGLEMEASURE aHatchLineAngle )
  {
      this.setHatchLineAppearance(aHatchLineAppearance);
      this.setStartOfNextHatchLine(aStartOfNextHatchLine);
      this.setPointOfReferenceHatchLine(aPointOfReferenceHatchLine);
      this.setPatternStart(aPatternStart);
      this.setHatchLineAngle(aHatchLineAngle);

  }

  /**
   * Reads slots 0 to 4 in field order. A wrong type throws ClassCastException after the earlier
   * setters have run, a shorter list fails on get, and later slots are ignored.
   */
  public void setAllAttributes( final java.util.List aAttributes )
  {
      this.setHatchLineAppearance ( (IFCCURVESTYLE)aAttributes.get(0) );
      this.setStartOfNextHatchLine ( (IFCHATCHLINEDISTANCESELECT)aAttributes.get(1) );
      this.setPointOfReferenceHatchLine ( (IFCCARTESIANPOINT)aAttributes.get(2) );
      this.setPatternStart ( (IFCCARTESIANPOINT)aAttributes.get(3) );
      this.setHatchLineAngle ( (IFCPLANEANGLEMEASURE)aAttributes.get(4) );
  }

  /**
   * Returns seven entries: the five fields at indexes 0 to 4, then the layer assignment and
   * styled-by-item values at 5 and 6, which setAllAttributes does not read back.
   */
  @Override
  public List getAllAttributes()
  {
      ArrayList attr = new ArrayList();
      attr.add ( this.getHatchLineAppearance () );
      attr.add ( this.getStartOfNextHatchLine () );
      attr.add ( this.getPointOfReferenceHatchLine () );
      attr.add ( this.getPatternStart () );
      attr.add ( this.getHatchLineAngle () );
      attr.add ( this.getLayerAssignment() );
      attr.add ( this.getStyledByItem() );
      return attr;
  }

  public void setHatchLineAppearance( final IFCCURVESTYLE aSource )
  {
      hatchLineAppearance = aSource;
  }

  public IFCCURVESTYLE getHatchLineAppearance( )
  {
      return hatchLineAppearance ;
  }

  /**
   * Accepts any implementer of IFCHATCHLINEDISTANCESELECT, and the getter returns it without
   * saying which kind it is.
   */
  public void setStartOfNextHatchLine( final IFCHATCHLINEDISTANCESELECT aSource )
  {
      startOfNextHatchLine = aSource;
  }

  public IFCHATCHLINEDISTANCESELECT getStartOfNextHatchLine( )
  {
      return startOfNextHatchLine ;
  }

  public void setPointOfReferenceHatchLine( final IFCCARTESIANPOINT aSource )
  {
      pointOfReferenceHatchLine = aSource;
  }

  public IFCCARTESIANPOINT getPointOfReferenceHatchLine( )
  {
      return pointOfReferenceHatchLine ;
  }

  public void setPatternStart( final IFCCARTESIANPOINT aSource )
  {
      patternStart = aSource;
  }

  public IFCCARTESIANPOINT getPatternStart( )
  {
      return patternStart ;
  }

  public void setHatchLineAngle( final IFCPLANEANGLEMEASURE aSource )
  {
      hatchLineAngle = aSource;
  }

  public IFCPLANEANGLEMEASURE getHatchLineAngle( )
  {
      return hatchLineAngle ;
  }
}
