/*
 * Adds no members; it binds Attribute content under the schema type name topLevelAttribute.
 */
package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "topLevelAttribute")
public class TopLevelAttribute
    extends Attribute
{


}
