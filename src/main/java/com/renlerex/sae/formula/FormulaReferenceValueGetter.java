/*
 * Supplies reference values; evaluation calls containsKey before get.
 */
package com.renlerex.sae.formula;

public interface FormulaReferenceValueGetter
{
	Object get( String reference );

	boolean containsKey( String reference );
}
