/*
 * Parses a parenthesised, comma-separated text into a list of grid intersection entries. A token
 * starting with # is looked up in the hashtable of known instances. Any other token is passed,
 * with the shared vector, to a String-and-Vector constructor found by reflection, and each new
 * instance is added both to this list and to that vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCVIRTUALGRIDINTERSECTION_VECTOR extends  java.util.Vector
{
    public IFCVIRTUALGRIDINTERSECTION_VECTOR() {        super();      }

    public IFCVIRTUALGRIDINTERSECTION_VECTOR(String string, Hashtable hashtable,Vector vector) {
        Class cls = com.renlerex.sae.step.ifc2x.IFCVIRTUALGRIDINTERSECTION.class;
         // Removes the outer bracket characters, for example "(#3)" becomes "#3"; empty or
         // one-character input throws before any token is read.
         string = string.substring(1, string.length() - 1);
      StringTokenizer tokenstring = new StringTokenizer(string,",");
       while (tokenstring.hasMoreElements()) {
        String t = tokenstring.nextToken();
            if(t.trim().startsWith("#")){
                addElement(hashtable.get(t.trim()));
            }
            else {
               while(t.trim().startsWith("'") && !t.trim().endsWith("'")) t+=","+tokenstring.nextToken();
                if(t.trim().startsWith("(")) t=Utils.reconst(t,tokenstring);
       Class[] aclass = { String.class, Vector.class};
           Object[] aobj = { t.trim(), vector };
      Object obj = null;
       try {
       // A failed lookup or construction is printed and skipped, so nothing is added for that
       // token.
       obj = cls.getConstructor(aclass).newInstance(aobj);
            addElement(obj);
         vector.addElement(obj);
                }
                catch(Exception e){System.out.println(e);}
            }    } }

}
