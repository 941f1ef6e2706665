/*
 * Holds a single currency value and can be used wherever IFCUNIT is expected. Its attribute list
 * has exactly one slot, index 0, read by setAllAttributes and written by getAllAttributes, so a
 * list from the getter can be passed straight back. An empty list makes setAllAttributes throw
 * IndexOutOfBoundsException.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCMONETARYUNIT
    extends SuperRoot
    implements IFCUNIT {

    protected IFCCURRENCYENUM currency;


    public IFCMONETARYUNIT() {
        super();
    }

    public IFCMONETARYUNIT(IFCCURRENCYENUM currency) {

        super();
        this.setCurrency( currency );
    }

    @Override
    public void setAllAttributes( List all ) {
        this.setCurrency((IFCCURRENCYENUM)all.get(0));
    }

    @Override
    public List getAllAttributes( ) {
        List attrs = new ArrayList();
        attrs.add( this.getCurrency() );
        return attrs;
    }

    public void setCurrency(IFCCURRENCYENUM attribute) {
        this.currency = attribute;
    }

    public IFCCURRENCYENUM getCurrency() {
        return currency;
    }

}
