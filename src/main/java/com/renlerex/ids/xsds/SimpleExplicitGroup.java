/*
 * Adds no members; it binds the ExplicitGroup content under the schema type name
 * simpleExplicitGroup.
 */
package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "simpleExplicitGroup")
public class SimpleExplicitGroup
    extends ExplicitGroup
{


}
