/*
 * Empty marker type implemented by IFCDOCUMENTINFORMATION and IFCDOCUMENTREFERENCE, so one field
 * can hold either.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCDOCUMENTSELECT
{
}
