/*
 * Builds a list of points from parenthesised, comma-separated text, adding looked-up references
 * and reflectively built entries in input order.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCPOINT_VECTOR extends IFCGEOMETRICREPRESENTATIONITEM_VECTOR {

    public IFCPOINT_VECTOR() {
    }

    public IFCPOINT_VECTOR(String s, Hashtable referenceTable, Vector objects) {
        // parses a parenthesised list; "#" entries are looked up, others are constructed reflectively
        Class cClass = IFCPOINT.class;

        // Strips the enclosing brackets; text shorter than two characters throws
        // StringIndexOutOfBoundsException.
        s = s.substring(1, s.length() - 1);
        StringTokenizer tokenizer = new StringTokenizer(s, ",");
        while (tokenizer.hasMoreElements()) {
            String eName = tokenizer.nextToken();
            // References are trimmed before lookup, so " #12" matches the key "#12"; an unknown
            // key adds null.
            if (eName.trim().startsWith("#")) {
                this.addElement(referenceTable.get(eName.trim()));
            } else {
                // Rejoins a quote split by commas: " 'a" then "b'" becomes " 'a,b'". An unclosed
                // quote runs out of tokens and throws NoSuchElementException, which is outside the
                // try.
                while (eName.trim().startsWith("'") && !eName.trim().endsWith("'")) {
                    eName += ("," + tokenizer.nextToken());
                }
                if (eName.trim().startsWith("(")) {
                    eName = Utils.reconst(eName, tokenizer);
                }
                String n = eName.trim();

                Class[] prms = {String.class, Vector.class};
                Object[] prmVls = {n, objects};
                Object oNew = null;
                try {
                    oNew = cClass.getConstructor(prms).newInstance(prmVls);
                    this.addElement(oNew);
                    objects.addElement(oNew);
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
    }
}
