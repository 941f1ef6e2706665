/*
 * Holds an EXPRESS binary value either as an Integer parsed from trimmed text or as a raw byte
 * array with a count of tail padding bits. getValue returns 0 and getBinaryValue returns null when
 * the other form is stored, and copying from another BINARY takes both the value and the padding.
 */
package com.renlerex.ifc.ifc;

import java.util.HexFormat;
import java.util.Vector;

public class BINARY extends EXPRESS_SIMPLE
{
	private Object value;
	private int tailPaddingBits;

	public BINARY()
	{
	}

	public BINARY(String value)
	{
		this.value = Integer.valueOf(value.trim());
	}

	public BINARY(String value, Vector v)
	{
		this.value = Integer.valueOf(value.trim());
		v.addElement(this);
	}

	public void setValue(String value)
	{
		this.value = Integer.valueOf(value.trim());
	}

	public void setValue(BINARY other)
	{
		if (other != null)
		{
			this.value = other.value;
			this.tailPaddingBits = other.tailPaddingBits;
		}
	}

	public void setBinaryValue(byte[] binaryData, int tailPaddingBits)
	{
		this.value = binaryData;
		this.tailPaddingBits = tailPaddingBits;
	}

	public byte[] getBinaryValue()
	{
		if (value instanceof byte[])
		{
			return (byte[]) value;
		}

		return null;
	}

	public int getTailPaddingBits()
	{
		return tailPaddingBits;
	}

	public int getValue()
	{
		if (value instanceof Integer)
		{
			return (Integer) value;
		}

		return 0;
	}

	public String getStringValue()
	{
		if (value instanceof byte[])
		{
			// Bytes {0x0A, 0xFF} give "0AFF"; the padding bit count does not appear in the text.
			return HexFormat.of().withUpperCase().formatHex((byte[]) value);
		}

		return value.toString();
	}

}
