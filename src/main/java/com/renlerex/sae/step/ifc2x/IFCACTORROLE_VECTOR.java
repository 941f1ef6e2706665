/*
 * Parses a comma-separated list, whose outer characters are stripped, into a Vector of role
 * objects. A token starting with '#' is looked up as a reference in the given table. Any other
 * token is first rejoined across commas inside quotes or parentheses. It is then given, with the
 * shared vector, to a (String, Vector) constructor found by reflection, and each new object goes
 * both into this list and into that shared vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCACTORROLE_VECTOR extends Vector {

    public IFCACTORROLE_VECTOR() {
    }

    public IFCACTORROLE_VECTOR(String eq, Hashtable hash, Vector vec) {

        Class       clss     = IFCACTORROLE.class;

        // Drops the first and last character, e.g. "(#3,#7)" becomes "#3,#7". An input shorter
        // than two characters throws.
        String s = eq.substring(1, eq.length() - 1);

        StringTokenizer st = new StringTokenizer(s, ",");
        while (st.hasMoreElements()) {

            String las = st.nextToken();
            
            if (las.trim().startsWith("#")) {
                
                // The lookup uses the trimmed token, so " #3" and "#3" find the same entry. A key
                // missing from the table adds null.
                addElement(hash.get(las.trim()));
            }
            else {
                
                // Rejoins a quoted string that the tokenizer split, e.g. "'a" and "b'" become
                // "'a,b'". An unclosed quote runs out of tokens and throws NoSuchElementException,
                // which is outside the try.
                while (las.trim().startsWith("'") && las.trim().endsWith("'") == false) {
                    
                    String next = st.nextToken();
                    las = las + "," + next;
                }
            
                if (las.trim().startsWith("(")) {
                    
                    las = Utils.reconst(las, st);
                }
                
                String las1 = las.trim();
            
                Class[] paramsClass = new Class[] { String.class, Vector.class };
                Object[] params = new Object[] { las1, vec };
            
                Object obj = null;
                try {
                    
                    obj = clss.getConstructor(paramsClass).newInstance(params);
                    addElement(obj);
                    vec.addElement(obj);

                } catch (Exception ex) {
                    System.out.println(ex);
                }
            }
        }
    }
}
