/*
 * Builds a vector of IFCPERSON entries from a parenthesised list string. Tokens of the form "#n"
 * are replaced by the object stored under that key in idset. Any other token is first rejoined
 * across split quotes or parentheses and then passed to a (String, Vector) constructor found by
 * reflection. Each newly built object is also recorded in colllist.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.Vector;

/** default implementation for type IFCPERSON_VECTOR */
public class IFCPERSON_VECTOR extends Vector
{
  public IFCPERSON_VECTOR()
  {
    super();
  }
  public IFCPERSON_VECTOR(String p,Hashtable idset,Vector colllist)
  {
    super();
    Class cl = com.renlerex.sae.step.ifc2x.IFCPERSON.class;
    // The outer delimiters are removed before tokenizing. An input of length under two throws
    // here.
    String str = p.substring(1,p.length()-1);
    java.util.StringTokenizer st = new java.util.StringTokenizer(str,",");
    while(st.hasMoreElements())
    {
      String element = st.nextToken();
      // A reference that idset does not contain makes Hashtable.get return null, and that null is
      // appended as an element.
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
        // Trimming happens after rejoining, so the text passed to the constructor has no outer
        // whitespace.
        element = element.trim();
        Class[] classarg = {String.class, Vector.class};
        Object[] arglist = {element, colllist};
        Object nu = null;
        try
        {
          // The new object goes into colllist as well, so the caller's collection sees each
          // inline-built element. A constructor exception is printed, and the element is dropped
          // from both vectors.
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
