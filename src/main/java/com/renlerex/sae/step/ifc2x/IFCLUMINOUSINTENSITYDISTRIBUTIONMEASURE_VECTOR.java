/*
 * Parses a bracketed, comma-separated text list into a vector of luminous intensity distribution
 * measures. Tokens that start with '#' are fetched from the entities table. Other tokens first
 * have split quoted parts and parenthesised groups rejoined, then become new measures through the
 * String and Vector constructor found by reflection. Each new measure is also added to the shared
 * global vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE_VECTOR extends Vector {
    public IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE_VECTOR() {
    }

    /**
     * Parses a bracketed list of comma-separated tokens. Each element built is also appended to
     * globalRenlerexEntities.
     */
    public IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE_VECTOR(String s, Hashtable entities, Vector globalRenlerexEntities) {
        Class aClass = IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE.class;
        // For example, "(1.5,2.0)" gives the contents "1.5,2.0", which split into the tokens "1.5"
        // and "2.0".
        String contents = s.substring(1, s.length() - 1);
        StringTokenizer tokenizer = new StringTokenizer(contents, ",");
        while (tokenizer.hasMoreElements()) {
            String token = tokenizer.nextToken();
            // A quoted token with no closing quote in the rest of the list makes the rejoin loop
            // below call nextToken on an empty tokenizer. That call throws outside the try block.
            if (token.trim().startsWith("#")) // direct reference
                addElement(entities.get(token.trim()));
            else {
                // rejoin quoted strings that contained commas
                while (token.trim().startsWith("'") && !token.trim().endsWith("'"))
                    token += "," + tokenizer.nextToken();

                // Runs after any quote rejoining: a token that opens with '(' is passed with the
                // tokenizer to Utils.reconst and replaced by the result.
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
                    // A failure in the lookup or the construction is printed, and that token then
                    // yields no element in either vector.
                    java.lang.reflect.Constructor con = aClass.getConstructor(cArg);
                    entity = con.newInstance(objArg);

                    addElement(entity);
                    globalRenlerexEntities.addElement(entity);
                } catch (Exception ex) {
                    System.out.println(ex);
                }
            }
        }
    }
}
