/*
 * Reads a bracketed STEP list into a vector of IFCMATERIALLAYER elements. Each comma token is
 * either a "#" reference fetched from IFCHash or the start of an inline value. An inline value is
 * reassembled and built by reflection, and the built object is also appended to super_IFCHash, so
 * the caller's list gains it too.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCMATERIALLAYER_VECTOR
        extends Vector {

    /**
     * Constructor creates this vector includes empty elements.
     */
    public IFCMATERIALLAYER_VECTOR() {}

    /**
     * Constructor creates this vector includes elements.
     */
    public IFCMATERIALLAYER_VECTOR(String entString,
                                   Hashtable IFCHash,
                                   java.util.Vector super_IFCHash) {
        Class cl = IFCMATERIALLAYER.class;
        // Example: "(#20,#21)" becomes "#20,#21", which yields the tokens "#20" and "#21".
        entString = entString.substring(1, (entString.length() - 1));
        StringTokenizer st = new StringTokenizer(entString, ",");
        while (st.hasMoreElements()) {
            String string = st.nextToken();
            if (string.trim().startsWith("#")) {
                this.addElement(IFCHash.get(string.trim()));
            }
            else {
                while (string.trim().startsWith("\'")) {
                    // A lone token like "'x'" both starts and ends with a quote, so the loop exits
                    // at once.
                    if (string.trim().endsWith("\'")) {
                        break;
                    }
                    else {
                        string += ("," + st.nextToken());
                    }
                }
                if (string.trim().startsWith("(")) {
                    string = Utils.reconst(string, st);
                }
                string = string.trim();
                try {
                    // The String argument is the trimmed value, so surrounding spaces never reach
                    // the constructor.
                    Constructor constructor = cl.getConstructor(new Class[] {String.class,
                            Vector.class});
                    Object object = constructor.newInstance(new Object[] {string, super_IFCHash});
                    this.addElement(object);
                    super_IFCHash.addElement(object);
                }
                catch (Exception exc) {System.out.println(exc); }
            }
        }
    }
}
