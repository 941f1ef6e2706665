package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

/**
 * Definition from IFC4:
 * The duration data type is a character string value expressed in conformance with ISO 8601.
 */
public class IFCDURATION extends STRING implements IFCSIMPLEVALUE, IFCTIMEORRATIOSELECT {
    /**
     * create an entity of type IFCDURATION and initiate it's underlying fields
     */
    public IFCDURATION() {
    }

    /**
     * create an entity of type IFCDURATION and initiate it's underlying fields
     *
     * @param attr the content of this IFCDURATION
     */
    public IFCDURATION(String attr) {
        // The text is passed on unchanged, and this class makes no ISO 8601 format check of its
        // own.
        super(attr);
    }
}
