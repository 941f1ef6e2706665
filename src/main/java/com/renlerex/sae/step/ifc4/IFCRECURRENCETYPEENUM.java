/*
 * Defines the fixed set of recurrence types as shared constants, each wrapping its own name string
 * through the ENUMERATION superclass. The constructor is private, so no code outside this class
 * can create further instances, which makes these eight constants the values callers use and
 * compare against.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCRECURRENCETYPEENUM extends ENUMERATION {

    public static final IFCRECURRENCETYPEENUM BY_DAY_COUNT = new IFCRECURRENCETYPEENUM("BY_DAY_COUNT");
    public static final IFCRECURRENCETYPEENUM BY_WEEKDAY_COUNT = new IFCRECURRENCETYPEENUM("BY_WEEKDAY_COUNT");
    public static final IFCRECURRENCETYPEENUM DAILY = new IFCRECURRENCETYPEENUM("DAILY");
    public static final IFCRECURRENCETYPEENUM MONTHLY_BY_DAY_OF_MONTH = new IFCRECURRENCETYPEENUM("MONTHLY_BY_DAY_OF_MONTH");
    public static final IFCRECURRENCETYPEENUM MONTHLY_BY_POSITION = new IFCRECURRENCETYPEENUM("MONTHLY_BY_POSITION");
    public static final IFCRECURRENCETYPEENUM WEEKLY = new IFCRECURRENCETYPEENUM("WEEKLY");
    public static final IFCRECURRENCETYPEENUM YEARLY_BY_DAY_OF_MONTH = new IFCRECURRENCETYPEENUM("YEARLY_BY_DAY_OF_MONTH");
    public static final IFCRECURRENCETYPEENUM YEARLY_BY_POSITION = new IFCRECURRENCETYPEENUM("YEARLY_BY_POSITION");

    /**
     * Private, so code elsewhere must use one of the constants above.
     */
    private IFCRECURRENCETYPEENUM(String value) {
        super(value);
    }
}
