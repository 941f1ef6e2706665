/*
 * Parses a parenthesised list string into IFCPHYSICALCOMPLEXQUANTITY elements. It uses the same
 * token handling as its parent type, resolving "#" references through idset and reflectively
 * constructing everything else. As a subclass of IFCPHYSICALQUANTITY_VECTOR, it can be stored
 * wherever that vector type is expected.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.Vector;

/** default implementation for type IFCPHYSICALCOMPLEXQUANTITY_VECTOR */
public class IFCPHYSICALCOMPLEXQUANTITY_VECTOR extends IFCPHYSICALQUANTITY_VECTOR
{
  public IFCPHYSICALCOMPLEXQUANTITY_VECTOR()
  {
    super();
  }
  public IFCPHYSICALCOMPLEXQUANTITY_VECTOR(String p,Hashtable idset,Vector colllist)
  {
    // Calls the parent's no-argument constructor, so the parent's own parsing constructor does not
    // run and the list is parsed only once, here.
    super();
    Class cl = com.renlerex.sae.step.ifc2x.IFCPHYSICALCOMPLEXQUANTITY.class;
    // Example: "(#12,#13)" becomes "#12,#13", which gives two reference tokens looked up in idset.
    String str = p.substring(1,p.length()-1);
    java.util.StringTokenizer st = new java.util.StringTokenizer(str,",");
    while(st.hasMoreElements())
    {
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
          // Inline elements are built as IFCPHYSICALCOMPLEXQUANTITY through a (String, Vector)
          // constructor. On an exception, the message is printed and parsing continues with the
          // next token.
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
