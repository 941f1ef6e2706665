/*
 * Binds the union root element. Inline member types go into a list of child elements, and named
 * member types are read from one attribute, on top of what Annotated provides.
 */
package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "simpleType"
})
@XmlRootElement(name = "union")
public class Union
    extends Annotated
{

    protected List<LocalSimpleType> simpleType;
    // JAXB maps a List attribute to a whitespace-separated list, so a value such as "a:x b:y"
    // becomes two qualified names. When the attribute is absent, the getter returns an empty list.
    @XmlAttribute(name = "memberTypes")
    protected List<QName> memberTypes;

    

    // Created on first call and returned live, with no setter, so additions to it are what gets
    // marshalled.
    public List<LocalSimpleType> getSimpleType() {
        if (simpleType == null) {
            simpleType = new ArrayList<LocalSimpleType>();
        }
        return this.simpleType;
    }

    

    public List<QName> getMemberTypes() {
        if (memberTypes == null) {
            memberTypes = new ArrayList<QName>();
        }
        return this.memberTypes;
    }

}
