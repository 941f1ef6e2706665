/*
 * A token holding fixed text, which defaults to a dot, and turning it into a regular-expression
 * label, a sample display text and a copy of itself.
 */
package com.renlerex.constraints.construction;

class FixedToken
extends BaseToken
{
	private static final long serialVersionUID = -2870870750443588996L;
	private String value = "."; //$NON-NLS-1$
	
	public String getValue()
	{
		return value;
	}

	void setValue(String value)
	{
		this.value = value;
	}

	@Override
	public String getLabel()
	{
		// Quoting with \Q and \E makes the value match literally in a regular expression, so the
		// default dot matches only a dot rather than any character.
		return "\\Q" + value + "\\E" ; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getDisplayText()
	{
		return UniqueSpaceNumberConstraint.getFixedTokenSample(value);
	}

	@Override
	public Object clone()
	{
		FixedToken that = new FixedToken();
		that.setOperator(this.isOperator());
		that.value = this.value;
		return that;
	}
}
