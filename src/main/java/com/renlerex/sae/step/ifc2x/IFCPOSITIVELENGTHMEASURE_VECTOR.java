/*
 * Parses bracketed, comma-separated text into a list of positive length measures. "#" references
 * are looked up, and other entries are built through the (String, Vector) constructor.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCPOSITIVELENGTHMEASURE_VECTOR extends Vector {

    public IFCPOSITIVELENGTHMEASURE_VECTOR() {
    }

    public IFCPOSITIVELENGTHMEASURE_VECTOR(String s, Hashtable referenceTable, Vector objects) {
        // parses a parenthesised list; "#" entries are looked up, others are constructed reflectively
        Class cClass = IFCPOSITIVELENGTHMEASURE.class;

        s = s.substring(1, s.length() - 1);
        StringTokenizer tokenizer = new StringTokenizer(s, ",");
        while (tokenizer.hasMoreElements()) {
            String eName = tokenizer.nextToken();
            if (eName.trim().startsWith("#")) {
                this.addElement(referenceTable.get(eName.trim()));
            } else {
                // Rejoins quoted text split at commas; an unclosed quote throws
                // NoSuchElementException, which the try below does not catch.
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
                    // For the token "2.5", the new measure first adds its inner IFCLENGTHMEASURE
                    // to objects, and the next lines then add the wrapper, so objects gets two
                    // entries per value. On failure the exception is printed and the token is
                    // skipped.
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
