package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for conditionalCardinality.
 *
 * <p>The following schema fragment specifies the expected content contained within this class. <a> <xsd:simpleType
 * xmlns:xsd="http://www.w3.org/2001/XMLSchema" name="conditionalCardinality">
 * <xsd:restriction base="xsd:token"> <xsd:enumeration value="required"/> <xsd:enumeration value="prohibited"/>
 * <xsd:enumeration value="optional"/> </xsd:restriction> </xsd:simpleType> </a>
 */
@XmlType(name = "conditionalCardinality", namespace = "http://standards.buildingsmart.org/IDS")
@XmlEnum
public enum ConditionalCardinality
{

	/**
	 * Each constant is bound to its lower-case XML token. The Java names are upper-case and are
	 * never written to XML.
	 */
	@XmlEnumValue("required")
	REQUIRED("required"),
	@XmlEnumValue("prohibited")
	PROHIBITED("prohibited"),
	@XmlEnumValue("optional")
	OPTIONAL("optional");

	private final String value;

	ConditionalCardinality(String v)
	{
		value = v;
	}

	public String value()
	{
		return value;
	}

	/**
	 * The match is exact and case-sensitive against the XML token. Any other string, including
	 * null, ends in IllegalArgumentException.
	 */
	public static ConditionalCardinality fromValue(String v)
	{
		for (ConditionalCardinality c : ConditionalCardinality.values())
		{
			if (c.value.equals(v))
			{
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
