/*
 * Builds a vector of constraint aggregation relationships from a parenthesised, comma-separated
 * text list. Items that start with # are looked up in the given table, and any other item is
 * turned into a new object by reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCCONSTRAINTAGGREGATIONRELATIONSHIP_VECTOR extends Vector
{
  public IFCCONSTRAINTAGGREGATIONRELATIONSHIP_VECTOR ()
  { super(); }
  public IFCCONSTRAINTAGGREGATIONRELATIONSHIP_VECTOR (String s, Hashtable h, Vector allEntities)
  {
    Class c = IFCCONSTRAINTAGGREGATIONRELATIONSHIP.class;
    // Strips the first and last characters, so "(#3,#7)" becomes "#3,#7". The input needs at least
    // two characters, and "()" gives an empty vector.
    String tempStr = s.substring(1, s.length() - 1);
    StringTokenizer st = new StringTokenizer(tempStr, ",");
    while (st.hasMoreElements())
    {
      String element = st.nextToken();

      if (element.trim().startsWith("#"))
      { addElement(h.get(element.trim())); }
      else
      {
        //Test, whether a string could be broken...
        while (element.trim().startsWith("'") && ! element.trim().endsWith("'"))
        { element += "," + st.nextToken(); }

        if (element.trim().startsWith("("))
        { element = Utils.reconst(element, st); }

        String n = element.trim();
        Class[] templateParameters = {String.class, Vector.class}; //Constructor parameter types
        Object[] templateValues = {n, allEntities}; //Constructor arguments
        Object newObj = null;
        try
        {
          // The object is added only if the lookup and construction succeed, first here and then
          // to allEntities. If either step throws, the exception is printed and the item is
          // dropped.
          newObj = (c.getConstructor(templateParameters)).newInstance(templateValues);
          addElement(newObj);
          allEntities.addElement(newObj);
        }
        catch (Exception e)
        { System.out.println(e); }
      }
    }
  }
}
