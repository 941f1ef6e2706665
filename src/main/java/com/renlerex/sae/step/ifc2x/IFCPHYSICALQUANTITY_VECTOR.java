/*
 * Converts a parenthesised, comma-separated list string into IFCPHYSICALQUANTITY elements. "#"
 * tokens are resolved from idset, and other tokens are rejoined across split quotes or parentheses
 * and then constructed reflectively. Newly built elements are added both here and to the shared
 * colllist.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.Vector;

/** default implementation for type IFCPHYSICALQUANTITY_VECTOR */
public class IFCPHYSICALQUANTITY_VECTOR extends Vector
{
  public IFCPHYSICALQUANTITY_VECTOR()
  {
    super();
  }
  public IFCPHYSICALQUANTITY_VECTOR(String p,Hashtable idset,Vector colllist)
  {
    super();
    Class cl = com.renlerex.sae.step.ifc2x.IFCPHYSICALQUANTITY.class;
    // The first and last characters are discarded as delimiters. An input with fewer than two
    // characters throws.
    String str = p.substring(1,p.length()-1);
    java.util.StringTokenizer st = new java.util.StringTokenizer(str,",");
    while(st.hasMoreElements())
    {
      String element = st.nextToken();
      // Only the trimmed token is used as the key, so " #7" and "#7" resolve to the same entry.
      if(element.trim().startsWith("#"))
        addElement(idset.get(element.trim()));
      else
      {
        // reconstitute broken strings into single element
        while(element.trim().startsWith("'") && !element.trim().endsWith("'"))
          element+=","+st.nextToken();
        // reconstitute broken parenthesis into single element
        if(element.trim().startsWith("("))
          element = Utils.reconst(element,st);
        element = element.trim();
        Class[] classarg = {String.class, Vector.class};
        Object[] arglist = {element, colllist};
        Object nu = null;
        try
        {
          // Elements are constructed as the base IFCPHYSICALQUANTITY class through its (String,
          // Vector) constructor. Exceptions are printed, and the token is skipped.
          nu = cl.getConstructor(classarg).newInstance(arglist);
          addElement(nu);
          colllist.addElement(nu);
        }
        catch(Exception ex)
        {System.out.println(ex);}
      }
    }
  }
}
