/*
 * Adds no members; it binds SimpleType content under the schema type name topLevelSimpleType.
 */
package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "topLevelSimpleType")
public class TopLevelSimpleType
    extends SimpleType
{


}
