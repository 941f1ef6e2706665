package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSTRUCTURALLOADGROUP_VECTOR extends IFCGROUP_VECTOR
{

  public IFCSTRUCTURALLOADGROUP_VECTOR()
  {
    super();
  }



  /**
   * Initialises the vector from the string obtained from parsing
   *
   */
  public IFCSTRUCTURALLOADGROUP_VECTOR(  String inputString,
                                         Hashtable aiHash,
                                         Vector lines)
  {
    super();
    Class cl = IFCSTRUCTURALLOADGROUP.class;
    //get rid of the leading and trailing brackets of the input string
    inputString = inputString.substring(1,inputString.length()-1);
    // The substring call assumes at least two characters with enclosing brackets. For example,
    // "()" yields an empty string and an empty vector.
    StringTokenizer st = new StringTokenizer(inputString, ",");
    while (st.hasMoreElements())
    {
      String currString = st.nextToken();
      if (currString.trim().startsWith("#"))
      {
          // The lookup uses the trimmed token as key. An unknown reference adds null, because
          // Hashtable.get returns null and Vector accepts it.
          this.addElement(aiHash.get(currString.trim()));
      }
      else
      {
        // for string. A string can contain ","
        while (currString.trim().startsWith("'") &&
               !currString.trim().endsWith("'"))
        {
          // Rejoins a quoted value split at commas. For example, "'a" and "b'" become "'a,b'". A
          // quote that never closes makes nextToken throw NoSuchElementException.
          currString = currString + "," + st.nextToken();
        }
        // for complex data type [the constructor with String parameter]
        if (currString.trim().startsWith("("))
        {
          // this may contain ","
          currString = Utils.reconst(currString, st);
        }
        String str = currString.trim();
        Class[] paramTypes = new Class[]{String.class,Vector.class};
        Object[] paramObj = new Object[2];
        paramObj[0] = str;
        paramObj[1] = lines;
        Object instance = null;
        try
        {
          // Needs a public (String, Vector) constructor on the class. The new object goes into
          // both this vector and lines. On failure the exception is printed and the token is
          // dropped, so the vector can end up shorter than the token count.
          instance = cl.getConstructor(paramTypes).newInstance(paramObj);
          this.addElement(instance);
          lines.addElement(instance);
        }
        catch(Exception ex)
        {
          System.out.println(ex);
        }
      }
    }
  }

}
