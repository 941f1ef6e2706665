/*
 * Parses a bracketed STEP list into IFCMATERIALCLASSIFICATIONRELATIONSHIP elements. References are
 * taken from IFCHash, and inline values are built through the class's public (String, Vector)
 * constructor, then stored in this vector and appended to the shared super_IFCHash list.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCMATERIALCLASSIFICATIONRELATIONSHIP_VECTOR extends Vector{
    
   /**
    * Constructor creates this vector includes empty elements.
    */
   public IFCMATERIALCLASSIFICATIONRELATIONSHIP_VECTOR() {}

   /**
    * Constructor creates this vector includes elements.
    */
   public IFCMATERIALCLASSIFICATIONRELATIONSHIP_VECTOR(String entString,
                                                       Hashtable IFCHash,
                                                       java.util.Vector super_IFCHash) {
      Class cl = IFCMATERIALCLASSIFICATIONRELATIONSHIP.class;
      // For "()" the inner text is empty, no tokens come out and the vector stays empty.
      entString = entString.substring(1, (entString.length()-1));
      StringTokenizer st = new StringTokenizer(entString, ",");
      while (st.hasMoreElements()) {
         String string = st.nextToken();
         if (string.trim().startsWith("#")) this.addElement(IFCHash.get(string.trim()));
         else {
            // If tokens run out before a closing quote, nextToken throws NoSuchElementException,
            // which is outside the try.
            while (string.trim().startsWith("\'")) {
               if (string.trim().endsWith("\'")) break;
               else string += ("," + st.nextToken());
            }
            if (string.trim().startsWith("(")) string = Utils.reconst(string, st);
            string = string.trim();
            try {
               Constructor constructor = cl.getConstructor(new Class[]{String.class, Vector.class});
               Object object = constructor.newInstance(new Object[]{string, super_IFCHash});
               this.addElement(object);
               // The object is appended only after its constructor returns, so anything that
               // constructor added to super_IFCHash comes before it.
               super_IFCHash.addElement(object);
            } catch(Exception exc) { System.out.println(exc); }
         }
      }
   }
}
