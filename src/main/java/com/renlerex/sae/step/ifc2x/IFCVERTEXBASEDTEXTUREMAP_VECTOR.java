/*
 * Builds a list of texture map entries from a parenthesised, comma-separated text. A token
 * starting with # is taken from the hashtable of known instances. Any other token is handed, with
 * the shared vector, to a public String-and-Vector constructor found by reflection, and each
 * instance made that way is added both here and to that vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCVERTEXBASEDTEXTUREMAP_VECTOR extends  java.util.Vector
{
    public IFCVERTEXBASEDTEXTUREMAP_VECTOR() {        super();      }

    public IFCVERTEXBASEDTEXTUREMAP_VECTOR(String string, Hashtable hashtable,Vector vector) {
        Class cls = com.renlerex.sae.step.ifc2x.IFCVERTEXBASEDTEXTUREMAP.class;
         // Drops the first and last characters, so "(#5,#9)" becomes "#5,#9"; a string shorter
         // than two characters throws StringIndexOutOfBoundsException.
         string = string.substring(1, string.length() - 1);
      StringTokenizer tokenstring = new StringTokenizer(string,",");
       while (tokenstring.hasMoreElements()) {
        String t = tokenstring.nextToken();
            if(t.trim().startsWith("#")){
                // An unknown reference adds null, because Hashtable.get returns null for a missing
                // key.
                addElement(hashtable.get(t.trim()));
            }
            else {
               while(t.trim().startsWith("'") && !t.trim().endsWith("'")) t+=","+tokenstring.nextToken();
                // By here a quoted value split on its inner commas has been rejoined; if the quote
                // never closes, nextToken throws NoSuchElementException outside the try.
                if(t.trim().startsWith("(")) t=Utils.reconst(t,tokenstring);
       Class[] aclass = { String.class, Vector.class};
           Object[] aobj = { t.trim(), vector };
      Object obj = null;
       try {
       // Any exception from lookup or construction is only printed, so that token is left out of
       // both lists and the loop goes on.
       obj = cls.getConstructor(aclass).newInstance(aobj);
            addElement(obj);
         vector.addElement(obj);
                }
                catch(Exception e){System.out.println(e);}
            }    } }

}
