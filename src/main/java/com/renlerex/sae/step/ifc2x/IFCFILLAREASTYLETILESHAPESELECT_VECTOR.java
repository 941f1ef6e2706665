package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Builds a vector from a parenthesised, comma-separated list. Each item is either a "#" reference
 * looked up in table or a literal value built by reflection.
 */
public class IFCFILLAREASTYLETILESHAPESELECT_VECTOR extends java.util.Vector
{

  public IFCFILLAREASTYLETILESHAPESELECT_VECTOR()
  {
  }


  public IFCFILLAREASTYLETILESHAPESELECT_VECTOR(String vector, Hashtable table, Vector props)
  {

    Class cls=IFCFILLAREASTYLETILESHAPESELECT.class;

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
        // An unknown reference adds null, which keeps element positions in step with the list.
        this.addElement(table.get(str.trim()));
      }
      else
      {
        // The tokenizer also split commas inside a quoted string. Rejoin the pieces until the
        // closing quote, so "'a" and "b'" give "'a,b'". If no closing quote follows, this throws
        // NoSuchElementException.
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
          // This needs a public (String, Vector) constructor on cls. Any exception is printed and
          // the item is dropped, so the vector can hold fewer items than the list.
          o=cls.getConstructor(parameterTypes).newInstance(actualParameters);
          this.addElement(o);
          // Only newly built values are added to props; references are not.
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
