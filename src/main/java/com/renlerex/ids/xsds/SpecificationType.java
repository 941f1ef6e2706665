/*
 * Binds one specification of an IDS document: the applicability element and the optional
 * requirements element, plus attributes for its name, target IFC versions, identifier, description
 * and instructions. JAXB fills the fields on unmarshalling. Identifier, description and
 * instructions have getters only. The nested Requirements adds a description attribute to what
 * RequirementsType binds.
 */
package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;

/**
 * Java class for the IDS type specificationType: which components a specification applies to, what
 * they require, and the IFC versions it is meant for.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "specificationType", namespace = "http://standards.buildingsmart.org/IDS", propOrder = {
    "applicability", "requirements" })
public class SpecificationType {

    // Required in the schema, yet JAXB leaves it null when the element is missing, unless a schema
    // validates the input.
    @XmlElement(required = true)
    protected ApplicabilityType applicability;
    // Optional, so callers must expect null here.
    protected Requirements requirements;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    // A list-valued attribute: all versions share one whitespace-separated value.
    @XmlAttribute(name = "ifcVersion", required = true)
    protected java.util.List<String> ifcVersion;
    @XmlAttribute(name = "identifier")
    protected String identifier;
    @XmlAttribute(name = "description")
    protected String description;
    @XmlAttribute(name = "instructions")
    protected String instructions;

    public ApplicabilityType getApplicability() {
        return applicability;
    }

    public void setApplicability(ApplicabilityType value) {
        this.applicability = value;
    }

    public Requirements getRequirements() {
        return requirements;
    }

    public void setRequirements(Requirements value) {
        this.requirements = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * Never returns null; the live list.
     */
    public java.util.List<String> getIfcVersion() {
        // Created lazily so the getter never yields null. An attribute value such as IFC2X3 IFC4
        // arrives as two entries, in that order.
        if (ifcVersion == null) {
            ifcVersion = new ArrayList<>();
        }
        return ifcVersion;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getDescription() {
        return description;
    }

    public String getInstructions() {
        return instructions;
    }

    /**
     * The requirements of a specification, with an optional description.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Requirements extends RequirementsType {

        @XmlAttribute(name = "description")
        protected String description;

        public String getDescription() {
            return description;
        }

        public void setDescription(String value) {
            this.description = value;
        }
    }
}
