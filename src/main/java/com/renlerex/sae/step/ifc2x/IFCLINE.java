/*
 * Represents a straight curve as a point plus a vector and converts that pair to and from an
 * attribute list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>The Line defines a straight curve. It uses the IfcCartesianPoint and IfcVector data types to define the location and direction of the line.</p>
 */
public class IFCLINE extends IFCCURVE
{
    protected IFCCARTESIANPOINT pnt;
    protected IFCVECTOR dir;

    public IFCLINE ()
    {
        
    }
    
    public IFCLINE (IFCCARTESIANPOINT pnt,IFCVECTOR dir)
    {
      setPnt (pnt);
      setDir (dir);
    }

    /**
     * Reads the point from index 0 and the vector from index 1; entries after index 1 are ignored.
     */
    @Override
    public void setAllAttributes (List attributes)
    {
      setPnt ((IFCCARTESIANPOINT)(attributes.get (0)));
      setDir ((IFCVECTOR)(attributes.get (1)));
    }

    /**
     * Starts with the inherited dimension value, then the point, the vector, layer assignments and
     * styled-by-item, five entries in all.
     */
    @Override
    public List getAllAttributes ()
    {
        ArrayList result = new ArrayList ();
        result.add(getDim());
        result.add (getPnt());
        result.add (getDir());
        result.add(getLayerAssignments());
        result.add(getStyledByItem());
        return result;
    }


    public void setPnt (IFCCARTESIANPOINT pnt)
    {
      this.pnt = pnt;
    }

    public IFCCARTESIANPOINT getPnt ()
    {
      return pnt;
    }

    public void setDir (IFCVECTOR dir)
    {
      this.dir = dir;
    }

    public IFCVECTOR getDir ()
    {
      return dir;
    }

}
