/*
 * Stores a boolean key with any surrounding dots removed, so ".T." becomes "T", and reports true
 * only for the key "T"; an empty key throws at charAt(0).
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.BOOLEAN;

public class IFCSTRIPPEDOPTIONAL extends BOOLEAN {
    public static final IFCSTRIPPEDOPTIONAL T = new IFCSTRIPPEDOPTIONAL("T");
    public static final IFCSTRIPPEDOPTIONAL F = new IFCSTRIPPEDOPTIONAL("F");

    public IFCSTRIPPEDOPTIONAL(String key) {
        super(key.charAt(0) == '.' ? key.substring(1, key.length() - 1) : key);
    }

    @Override
    public boolean getBooleanValue() {
        return getKey().equals("T");
    }

}
