/*
 * Member-less marker type shared by document information and document references.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCDOCUMENTSELECT {
}
