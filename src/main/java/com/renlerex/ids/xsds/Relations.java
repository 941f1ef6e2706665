package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for relations.
 *
 * <p>The following schema fragment specifies the expected content contained within this class. <a> <xsd:simpleType
 * xmlns:xsd="http://www.w3.org/2001/XMLSchema" name="relations">
 * <xsd:restriction base="xsd:token"> <xsd:enumeration value="IFCRELAGGREGATES"/> <xsd:enumeration
 * value="IFCRELASSIGNSTOGROUP"/> <xsd:enumeration value="IFCRELCONTAINEDINSPATIALSTRUCTURE"/> <xsd:enumeration
 * value="IFCRELNESTS"/> <xsd:enumeration value="IFCRELVOIDSELEMENT IFCRELFILLSELEMENT"/> </xsd:restriction>
 * </xsd:simpleType> </a>
 */
@XmlType(name = "relations", namespace = "http://standards.buildingsmart.org/IDS")
@XmlEnum
public enum Relations
{

	/**
	 * Constants without XmlEnumValue are bound to their own names. The name must stay equal to the
	 * schema token.
	 */
	IFCRELAGGREGATES("IFCRELAGGREGATES"),

	IFCRELASSIGNSTOGROUP("IFCRELASSIGNSTOGROUP"),

	IFCRELCONTAINEDINSPATIALSTRUCTURE("IFCRELCONTAINEDINSPATIALSTRUCTURE"),

	IFCRELNESTS("IFCRELNESTS"),

	/**
	 * An explicit value is needed because the XML token contains a space, which no Java identifier
	 * can hold. The underscore in the name stands for it.
	 */
	@XmlEnumValue("IFCRELVOIDSELEMENT IFCRELFILLSELEMENT")
	IFCRELVOIDSELEMENT_IFCRELFILLSELEMENT("IFCRELVOIDSELEMENT IFCRELFILLSELEMENT");

	private final String value;

	Relations(String v)
	{
		value = v;
	}

	public String value()
	{
		return value;
	}

	/**
	 * The match is exact, including case, against the schema token. Any unlisted string, or null,
	 * throws IllegalArgumentException.
	 */
	public static Relations fromValue(String v)
	{
		for (Relations c : Relations.values())
		{
			if (c.value.equals(v))
			{
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
