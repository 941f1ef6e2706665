/*
 * Parses a parenthesized, comma-separated list into parameter values. It takes a map of
 * already-known instances and a shared vector of entity instances. Tokens starting with # are
 * looked up in the map. Other tokens are built into new values, each added both to this vector and
 * to the shared one.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

//////////////////////// VECTOR ///////////////////////////
public class IFCPARAMETERVALUE_VECTOR extends Vector
{
  //         Constructors       ----------
  public IFCPARAMETERVALUE_VECTOR ()
  {
  }

  public IFCPARAMETERVALUE_VECTOR (String pData,
                                   Hashtable pInstances,
                                   Vector pEntityInstances)
  {
    Class tType = IFCPARAMETERVALUE.class;
    // Drops the first and last characters, so input must be wrapped, for example "(#12,0.5)"
    // becomes "#12,0.5"; input shorter than two characters throws StringIndexOutOfBoundsException.
    String tCleanData = pData.substring (1, pData.length () - 1);
    StringTokenizer st = new StringTokenizer (tCleanData, ",");
    while (st.hasMoreElements ())
    {
      String s1 = st.nextToken ();
      // If the token is an instance reference
      if (s1.trim ().startsWith ("#"))
      {
        // A reference missing from the map adds null here rather than failing.
        addElement (pInstances.get (s1.trim ()));
      }
      else
      {
        // If the token is a string
        while ((s1.trim ().startsWith ("'")) && (!s1.trim ().endsWith ("'")))
        {
          String s2 = st.nextToken ();
          s1 += "," + s2;
        }
        // If the string has brackets
        if (s1.trim ().startsWith ("("))
          s1 = Utils.reconst (s1, st);
        Object theArgs[] = new Object []{s1.trim (), pEntityInstances};
        Object theObject = null;
        try
        {
          // Reflection calls the (String, Vector) constructor of the parameter value class, which
          // lets the new value see the shared instance vector.
          theObject = (tType.getConstructor (new Class [] {String.class, Vector.class})).newInstance (theArgs);
          addElement (theObject);
          pEntityInstances.addElement (theObject);
        }
        catch (Exception e)
        {
          // A failed construction is printed and the token is skipped, so the vector can end up
          // shorter than the input list.
          System.out.println (e);
        }
      }
    }
  }
}

//////////////////////// VECTOR ///////////////////////////
