/*
 * Turns one parenthesized, comma-separated attribute string into list elements: #-references are
 * looked up in the map, and other tokens become BINARY objects created by reflection that are also
 * appended to the shared instanceSet.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BINARY;
import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class BINARY_VECTOR extends Vector
{
 public BINARY_VECTOR()
 {
  
 }

 public BINARY_VECTOR(String inst, Hashtable map, Vector instanceSet)
 {
  super();
  // Drops the first and last characters, taken as the enclosing parentheses, so for "(#5,'a,b')"
  // the tokenizer sees "#5,'a,b'".
  inst = inst.substring(1, inst.length()-1);
  StringTokenizer tokenizer = new StringTokenizer(inst,",");
  while (tokenizer.hasMoreElements())
  {
   String token = tokenizer.nextToken();
   if (token.trim().startsWith("#"))
   {
    this.addElement(map.get(token.trim()));
   }
   else
   {
    // Rejoins a quoted value that the tokenizer split at its inner commas: "'a" and "b'" become
    // "'a,b'".
    while (token.trim().startsWith("'") && !token.trim().endsWith("'"))
    {
     token += "," + tokenizer.nextToken();
    }
    if (token.trim().startsWith("("))
    {
     token = Utils.reconst(token,tokenizer);
    }
    String attribute = token.trim();
    Class[] type = new Class[2];
    type[0] = String.class;
    type[1] = Vector.class;
    Object[] value = new Object[2];
    value[0] = attribute;
    value[1] = instanceSet;
    Object res = null;
    try {
     res = BINARY.class.getConstructor(type).newInstance(value);
     this.addElement(res);
     instanceSet.addElement(res);
    }
    catch(Exception e) {
     System.out.println(e);
    }
   }
  }
 }
}
