/*
 * Binds a BimSnippet element for JAXB: Reference and ReferenceSchema are required child elements
 * written in that order, SnippetType is a required attribute and IsExternal is an optional one.
 * The IsExternal accessor folds an absent attribute into false, so callers see a plain boolean
 * while the field still records whether the attribute was present.
 */
package com.renlerex.bcf.bcfv2_1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BimSnippet", propOrder = {
    "reference",
    "referenceSchema"
})
public class BimSnippet {

    @XmlElement(name = "Reference", required = true)
    protected String reference;
    // Mapped as anyURI in the schema but held as a plain string; the value is not parsed or
    // checked here.
    @XmlElement(name = "ReferenceSchema", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String referenceSchema;
    @XmlAttribute(name = "SnippetType", required = true)
    protected String snippetType;
    // A Boolean rather than a boolean, so null can mean the attribute is absent and is left out on
    // marshal.
    @XmlAttribute(name = "IsExternal")
    protected Boolean isExternal;

    public String getReference() {
        return reference;
    }

    public void setReference(String value) {
        this.reference = value;
    }

    public String getReferenceSchema() {
        return referenceSchema;
    }

    public void setReferenceSchema(String value) {
        this.referenceSchema = value;
    }

    public String getSnippetType() {
        return snippetType;
    }

    public void setSnippetType(String value) {
        this.snippetType = value;
    }

    // Returns false when the attribute is absent or set to null, otherwise the stored value, which
    // hides the difference between absent and explicit false.
    public boolean isIsExternal() {
        if (isExternal == null) {
            return false;
        } else {
            return isExternal;
        }
    }

    // Passing null clears the attribute so it is omitted on marshal, and isIsExternal then reports
    // false.
    public void setIsExternal(Boolean value) {
        this.isExternal = value;
    }

}
