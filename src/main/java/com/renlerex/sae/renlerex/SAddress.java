package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

@ExtensionInterface
public class SAddress implements Serializable
{
	private static final long serialVersionUID = 6811829724438964916L;
	
	/** Provides information that specifies part of a larger address or location. */
	public String internalLocation = null;
	
	/** Specifies a road address or house number of the person. */
	public String address = null;

	/** Specifies a post office box number. */
	public String postalBox = null;
	
	/** Specifies the town or city in which the address is located. */
	public String town = null;
	
	/** Specifies the division of the address that denotes the region, province, or state. */
	public String region = null;
	
	/** Specifies the postal or ZIP code. */
	public String postalCode = null;
	
	/** Specifies the country of the address. */
	public String country = null;
	
	public SAddress()
	{
	}
	
	/**
	 * Joins the non-blank parts with single spaces in this fixed order. Returns an empty string
	 * when every part is null or blank.
	 */
	public String convertToString()
	{
		StringBuilder result = new StringBuilder();
		appendPart(result, internalLocation);
		appendPart(result, address);
		appendPart(result, postalBox);
		appendPart(result, town);
		appendPart(result, region);
		appendPart(result, postalCode);
		appendPart(result, country);
		
		return result.toString();
	}
	
	private static void appendPart(StringBuilder result, String part)
	{
		if (part != null)
		{
			// Line breaks become spaces so a multi-line field stays on one line. A part holding
			// only whitespace is then dropped.
			String s = part.replaceAll("\n", " ").trim();
			if (s.length() > 0)
			{
				// The separator goes only between parts, so there is never a leading or trailing
				// space.
				if (result.length() > 0)
				{
					result.append(" ");
				}
				result.append(s);
			}
		}
	}
}
