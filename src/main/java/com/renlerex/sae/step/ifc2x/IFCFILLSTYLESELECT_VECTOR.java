package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Builds a vector from a parenthesised, comma-separated list of "#" references and literal values.
 */
public class IFCFILLSTYLESELECT_VECTOR extends java.util.Vector
{

  public IFCFILLSTYLESELECT_VECTOR()
  {
  }


  public IFCFILLSTYLESELECT_VECTOR(String vector, Hashtable table, Vector props)
  {

    Class cls=IFCFILLSTYLESELECT.class;

    // remove the ( ) from the vector itself
	vector=vector.substring(1,vector.length()-1);
    StringTokenizer tokst=new StringTokenizer(vector,",");
    while(tokst.hasMoreElements())
    {
      String str=tokst.nextToken();
      // is this a reference or a real value ?
      // references start with # !
      if(str.trim().startsWith("#"))
      {
        // A reference that is missing from table adds null, so later elements keep their
        // positions.
        this.addElement(table.get(str.trim()));
      }
      else
      {
        // Rejoin a quoted string that the tokenizer split at its commas. A missing closing quote
        // throws NoSuchElementException.
        while(str.trim().startsWith("'") && !str.trim().endsWith("'"))
        {
          str=str+","+tokst.nextToken();
        }
        // if a vector then reconstruct this real value
        if(str.trim().startsWith("("))
        {
          str=Utils.reconst(str,tokst);
        }
        str=str.trim();

        //create an object and call its constructor
        Class[] parameterTypes=new Class[] {String.class, Vector.class};
        Object[] actualParameters=new Object[]{ str, props };

        Object o=null;

        try
        {
          // This requires a public (String, Vector) constructor. On any exception the item is
          // printed and skipped, so this vector may end up shorter than the list.
          o=cls.getConstructor(parameterTypes).newInstance(actualParameters);
          this.addElement(o);
          props.addElement(o);
        }
        catch(Exception ex)
        {
          System.out.println(ex);
        }
      }

    }
  }




}
