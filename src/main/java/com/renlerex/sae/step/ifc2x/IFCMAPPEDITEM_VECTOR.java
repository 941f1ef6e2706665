/*
 * Turns a bracketed, comma-separated STEP list into a vector of elements. Tokens beginning with
 * "#" are resolved through the IFCHash table. Any other value is first reassembled from its
 * tokens, then passed with super_IFCHash to a constructor of IFCMAPPEDITEM found by reflection,
 * and the new object goes into both this vector and super_IFCHash.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCMAPPEDITEM_VECTOR extends IFCREPRESENTATIONITEM_VECTOR {
    
    /**
     * Constructor creates this vector includes empty elements.
     */
    public IFCMAPPEDITEM_VECTOR() {}

    /**
     * Constructor creates this vector includes elements.
     */
    public IFCMAPPEDITEM_VECTOR(String entString, 
            Hashtable IFCHash, 
            java.util.Vector super_IFCHash) {
        Class cl = IFCMAPPEDITEM.class;
        // Drops the enclosing brackets, so "(#4,#9)" becomes "#4,#9"; a string of fewer than two
        // characters makes substring throw.
        entString = 
                entString.substring(1, (entString.length() - 1));
        StringTokenizer st = new StringTokenizer(entString, ",");
        while (st.hasMoreElements()) {
            String string = st.nextToken();
            if (string.trim().startsWith("#")) { 
                // The trimmed token is the key, so " #9" finds "#9"; a missing key adds null.
                this.addElement(IFCHash.get(string.trim()));
            } else {
                // Rejoins quoted text that holds commas: the tokens "'a" and "b'" become "'a,b'".
                while (string.trim().startsWith("'")) {
                    if (string.trim().endsWith("'"))
                        break;
                    string += ("," + st.nextToken());
                }
                if (string.trim().startsWith("(")) {
                    string = Utils.reconst(string, st);
                }
                string = string.trim();
                try {
                    Constructor constructor =
                            cl.getConstructor(new Class[] { String.class,
                            Vector.class });
                    Object object =
                            constructor.newInstance(new Object[] {string,
                            super_IFCHash });
                    this.addElement(object);
                    super_IFCHash.addElement(object);
                } catch (Exception exc) {
                    System.out.println(exc);
                }
            }
        }
    }
}
