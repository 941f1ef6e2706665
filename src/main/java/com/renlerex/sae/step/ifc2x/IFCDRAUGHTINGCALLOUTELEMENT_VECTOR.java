/*
 * Turns a parenthesised, comma-separated list of callout elements into a vector. Entries that
 * start with "#" are looked up in idHash. Any other entry is first rejoined if the comma split
 * broke a quoted string or a parenthesised group, then passed to a (String, Vector) constructor
 * found by reflection. Each object created this way is added both here and to the shared instances
 * vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCDRAUGHTINGCALLOUTELEMENT_VECTOR
  extends Vector
{ 
  public IFCDRAUGHTINGCALLOUTELEMENT_VECTOR()
  {
    super();
  }

  public IFCDRAUGHTINGCALLOUTELEMENT_VECTOR(String aString, Hashtable idHash, Vector instances)
  {
    super();
    
    Class theClass = IFCDRAUGHTINGCALLOUTELEMENT.class;    
    // Drops the first and last characters, expected to be the brackets, so "(#1,#2)" becomes
    // "#1,#2"; input shorter than two characters throws StringIndexOutOfBoundsException.
    aString = aString.substring(1,aString.length()-1);
    StringTokenizer tokenizer = new StringTokenizer(aString,",");
    while(tokenizer.hasMoreElements()) 
    {
      String tmpString = tokenizer.nextToken();      
      
      if(tmpString.trim().startsWith("#"))
      {
        // The trimmed token, such as "#12", is the key; a key missing from idHash adds a null
        // element.
        addElement(idHash.get(tmpString.trim()));
      }
      else
      {     
        // Rejoins a quoted value that the comma split broke, so tokens "'a" and "b'" become
        // "'a,b'"; a quote that is never closed runs out of tokens and throws
        // NoSuchElementException.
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
          // A failure is printed and the entry skipped, so the vector can hold fewer elements than
          // the text listed.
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
