/*
 * Parses a parenthesised, comma-separated list from STEP text into a vector. A token beginning
 * with # is resolved through the lookup table. Any other token is rebuilt into a whole value and
 * passed, along with the shared entities vector, to a public (String, Vector) constructor found by
 * reflection. The new object is appended both here and to entities.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

//  ENTITY IFCTIMESERIESREFERENCERELATIONSHIP
public class IFCTIMESERIESREFERENCERELATIONSHIP_VECTOR extends Vector
{
  public IFCTIMESERIESREFERENCERELATIONSHIP_VECTOR()
  {
    super();
  }

  public IFCTIMESERIESREFERENCERELATIONSHIP_VECTOR(String vString, Hashtable lookup, Vector entities)
  {
    super();
    Class entityClass = IFCTIMESERIESREFERENCERELATIONSHIP.class;
    // Drops the first and last characters, which are the enclosing parentheses. For example,
    // "(#5,#9)" becomes "#5,#9", giving the tokens "#5" and "#9". An input of "()" leaves nothing,
    // so the vector stays empty.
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
