/*
 * Parses a parenthesised, comma-separated list of IFCPERSONANDORGANIZATION values into this
 * vector. Tokens starting with "#" are resolved through the idset map. Every other token is
 * rebuilt if a comma split it, then built reflectively from its text and appended both here and to
 * the shared colllist.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.Vector;

/** default implementation for type IFCPERSONANDORGANIZATION_VECTOR */
public class IFCPERSONANDORGANIZATION_VECTOR extends Vector
{
  public IFCPERSONANDORGANIZATION_VECTOR()
  {
    super();
  }
  public IFCPERSONANDORGANIZATION_VECTOR(String p,Hashtable idset,Vector colllist)
  {
    super();
    Class cl = com.renlerex.sae.step.ifc2x.IFCPERSONANDORGANIZATION.class;
    // Drops the first and last characters, which the code expects to be the enclosing parentheses.
    // An input shorter than two characters throws StringIndexOutOfBoundsException.
    String str = p.substring(1,p.length()-1);
    java.util.StringTokenizer st = new java.util.StringTokenizer(str,",");
    while(st.hasMoreElements())
    {
      // Example: for p = "(#5,'a,b')", the tokens are "#5", "'a" and "b'". The first is looked up
      // as "#5". The second does not end with a quote, so the loop appends ",b'" and gives
      // "'a,b'". An unterminated quote exhausts the tokenizer and throws outside the try.
      String element = st.nextToken();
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
          // Needs a public constructor taking (String, Vector). Any failure is printed, and that
          // element is added to neither vector.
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
