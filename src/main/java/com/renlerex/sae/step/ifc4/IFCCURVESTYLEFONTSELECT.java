/*
 * Declares no members. Because it extends IFCCURVEFONTORSCALEDCURVEFONTSELECT, any implementation
 * can also be used as a curve style's font.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCCURVESTYLEFONTSELECT extends
        com.renlerex.sae.step.ifc4.IFCCURVEFONTORSCALEDCURVEFONTSELECT {
}
