/*
 * A marker interface with no methods, implemented by the text style choice classes.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCTEXTSTYLESELECT {
}
