/*
 * Turns a bracketed text list into a vector of local placements. A comma-separated token that
 * starts with '#' is looked up in the entities table. Any other token is first rejoined as text
 * and then passed to a reflectively found IFCLOCALPLACEMENT constructor taking a String and a
 * Vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCLOCALPLACEMENT_VECTOR extends IFCOBJECTPLACEMENT_VECTOR {

   public IFCLOCALPLACEMENT_VECTOR() {
   }

   /**
    * Parses a bracketed list of comma-separated tokens. Each element it builds is also appended to
    * globalRenlerexEntities.
    */
   public IFCLOCALPLACEMENT_VECTOR(String s, Hashtable entities, Vector globalRenlerexEntities) {
      Class aClass = IFCLOCALPLACEMENT.class;
      // Drops the first and last characters, taken to be the brackets, so "(#1,#2)" gives "#1,#2".
      // A string shorter than two characters makes substring throw.
      String contents = s.substring(1, s.length() - 1);
      StringTokenizer tokenizer = new StringTokenizer(contents, ",");
      while (tokenizer.hasMoreElements()) {
         String token = tokenizer.nextToken();
         // Hashtable.get returns null for a key it does not hold, so an unknown reference adds a
         // null element.
         if (token.trim().startsWith("#")) // direct reference
            addElement(entities.get(token.trim()));
         else {
            // rejoin quoted strings that contained commas
            while (token.trim().startsWith("'") && !token.trim().endsWith("'"))
               token += "," + tokenizer.nextToken();

            // A token that opens a parenthesised group is passed, together with the tokenizer, to
            // Utils.reconst, and its result replaces the token.
            if (token.trim().startsWith("("))
               token = Utils.reconst(token, tokenizer);

            String value = token.trim();
            Object entity = null;

            // element is built through its (String, Vector) constructor
            Class[] cArg = new Class[2];
            cArg[0] = String.class;
            cArg[1] = Vector.class;
            Object[] objArg = new Object[2];
            objArg[0] = value;
            objArg[1] = globalRenlerexEntities;

            try {
               // Any failure in the lookup or the construction is printed, and that token then
               // adds an element to neither vector.
               java.lang.reflect.Constructor con = aClass.getConstructor(cArg);
               entity = con.newInstance(objArg);

               addElement(entity);
               globalRenlerexEntities.addElement(entity);
            }
            catch (Exception ex) {
               System.out.println(ex);
            }
         }
      }
   }
}
