/*
 * Turns a parenthesised, comma-separated list of callout relationships into a vector. Entries that
 * start with "#" are looked up in idHash. Other entries are rejoined if the comma split broke a
 * quote or a parenthesised group, then built through a reflective (String, Vector) constructor of
 * the relationship class. Each object built this way is recorded both here and in the shared
 * instances vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCDRAUGHTINGCALLOUTRELATIONSHIP_VECTOR
  extends Vector
{ 
  public IFCDRAUGHTINGCALLOUTRELATIONSHIP_VECTOR()
  {
    super();
  }

  public IFCDRAUGHTINGCALLOUTRELATIONSHIP_VECTOR(String aString, Hashtable idHash, Vector instances)
  {
    super();
    
    Class theClass = IFCDRAUGHTINGCALLOUTRELATIONSHIP.class;    
    // Removes the enclosing brackets by dropping one character from each end, so "(#5,#6)" becomes
    // "#5,#6"; input shorter than two characters throws.
    aString = aString.substring(1,aString.length()-1);
    StringTokenizer tokenizer = new StringTokenizer(aString,",");
    while(tokenizer.hasMoreElements()) 
    {
      String tmpString = tokenizer.nextToken();      
      
      if(tmpString.trim().startsWith("#"))
      {
        // Looks up the trimmed "#n" token, and an unknown id leaves a null entry in the vector.
        addElement(idHash.get(tmpString.trim()));
      }
      else
      {     
        // Glues tokens back together while a quoted value is still open, so "'x" plus "y'" becomes
        // "'x,y'"; a quote never closed throws NoSuchElementException.
        while(tmpString.trim().startsWith("'") && !tmpString.trim().endsWith("'"))
        { 
          tmpString = tmpString+","+tokenizer.nextToken();              
        }
        
        // Reconstruct str if it contains "," in a sense of a valid IFC-construct
        if(tmpString.trim().startsWith("("))
        {
            tmpString = Utils.reconst(tmpString, tokenizer);
        } 
        
        String attribStr = tmpString.trim();
        Class[] argTypes = {java.lang.String.class, java.util.Vector.class};
        Object[] arguments = {attribStr,instances};
        Object elem=null;
        try
        {
          // A failure is printed and that entry left out, and later entries are still parsed.
          elem=theClass.getConstructor(argTypes).newInstance(arguments);          
          addElement(elem);
          instances.addElement(elem);          
        }
        catch(Exception e)
        {
          System.out.println(e);
        }    
      }
    }
  }
}
