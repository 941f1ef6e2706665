/*
 * Builds a vector of topological representation items from a parenthesised STEP list. Because it
 * extends IFCREPRESENTATIONITEM_VECTOR, it can be passed wherever that type is expected. Outer
 * parentheses are stripped, #n tokens are fetched from lookup, and other tokens are rejoined and
 * constructed by reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

//  ENTITY IFCTOPOLOGICALREPRESENTATIONITEM
public class IFCTOPOLOGICALREPRESENTATIONITEM_VECTOR extends IFCREPRESENTATIONITEM_VECTOR
{
  public IFCTOPOLOGICALREPRESENTATIONITEM_VECTOR()
  {
    super();
  }

  public IFCTOPOLOGICALREPRESENTATIONITEM_VECTOR(String vString, Hashtable lookup, Vector entities)
  {
    super();
    Class entityClass = IFCTOPOLOGICALREPRESENTATIONITEM.class;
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
          // Glues the next token back on with the comma the tokenizer removed. For example, the
          // tokens "'a" and "b'" become "'a,b'"; the trimmed text then ends with a quote, so the
          // loop stops.
          String more = stringTokenizer.nextToken();
          myString = myString + "," + more;
        }
        if (myString.trim().startsWith("(")) 
        {
          // Hands the partial token and the live tokenizer to Utils.reconst, and whatever it
          // returns becomes the text passed to the constructor.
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
