/*
 * Turns the text of a parenthesised list into a vector, with one element per comma-separated
 * token. References of the form #n are taken from the lookup table, and a key that is absent
 * yields a null element. Other tokens have any quoted pieces split at commas rejoined, then are
 * built by reflection through a constructor that takes the token text and the shared entities
 * vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

//  ENTITY IFCTIMESERIESVALUE
public class IFCTIMESERIESVALUE_VECTOR extends Vector
{
  public IFCTIMESERIESVALUE_VECTOR()
  {
    super();
  }

  public IFCTIMESERIESVALUE_VECTOR(String vString, Hashtable lookup, Vector entities)
  {
    super();
    Class entityClass = IFCTIMESERIESVALUE.class;
    vString = vString.substring(1, vString.length()-1);
    StringTokenizer stringTokenizer = new StringTokenizer(vString, ",");
    while (stringTokenizer.hasMoreElements())
    {
      String myString = stringTokenizer.nextToken();
      if (myString.trim().startsWith("#")) 
      {
        addElement(lookup.get(myString.trim()));
      }
      else 
      {
        // rejoin quoted strings that contained commas
        while (myString.trim().startsWith("'") && !myString.trim().endsWith("'"))
        {
          String more = stringTokenizer.nextToken();
          myString = myString + "," + more;
        }
        if (myString.trim().startsWith("(")) 
        {
          myString = Utils.reconst(myString, stringTokenizer);
        }
        String theString = myString.trim();
        Class[] paramClass = {String.class, Vector.class};
        Object[] params = {theString, entities};
        Object obj = null;
        try 
        {
          Constructor entityConstructor = entityClass.getConstructor(paramClass);

          obj = entityConstructor.newInstance(params);
          addElement(obj);
          // The new object goes into this vector first and then into entities. If construction
          // throws, the exception is printed and neither vector gets an element for that token.
          entities.addElement(obj);
        }
        catch (Exception e) 
        {
          System.out.println(e);
        }
      }
    }
  }
}
