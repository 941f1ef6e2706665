/*
 * Gives a named real-number type, built from a string, a string with a shared object vector, or a
 * double, with parsing left to the base class.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

import java.util.Vector;

//////////////////////// DEFINED TYPE ///////////////////////////
public class IFCPARAMETERVALUE extends REAL implements IFCMEASUREVALUE, IFCTRIMMINGSELECT
{
  //         Constructors       ----------
  public IFCPARAMETERVALUE ()
  {
  }
  public IFCPARAMETERVALUE (String pData)
  {
    super (pData);
  }
  /**
   * The vector-parameter form is the one IFCPARAMETERVALUE_VECTOR finds through reflection, so it
   * must keep its (String, Vector) signature.
   */
  public IFCPARAMETERVALUE (String pData, Vector objects)
  {
    super (pData, objects);
  }
  public IFCPARAMETERVALUE (double pData)
  {
    super (pData);
  }
}

//////////////////////// DEFINED TYPE ///////////////////////////
