/*
 * Holds a set of optional on/off flags, a transparency level and two lists, and maps each of them
 * to a JSON key through its @JsonProperty annotation. Every field starts as null, so "not sent"
 * stays distinct from false, zero or an empty list. Each value has a chaining setter that returns
 * this, a plain bean setter and a getter, and all three read or write the same field directly.
 * equals, hashCode and toString each cover all thirteen fields. toString nests the output of child
 * objects through toIndentedString.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Presentation {
    /**
     * Boxed Boolean rather than boolean, so each flag has three states: true, false, or null when
     * the key was absent or never set.
     */
    @JsonProperty("ghost")
    private Boolean ghost = null;

    @JsonProperty("transparent")
    private Boolean transparent = null;

    @JsonProperty("wireframe")
    private Boolean wireframe = null;

    @JsonProperty("isNewEnabled")
    private Boolean isNewEnabled = null;

    @JsonProperty("isPendingEnabled")
    private Boolean isPendingEnabled = null;

    @JsonProperty("isCriticalEnabled")
    private Boolean isCriticalEnabled = null;

    @JsonProperty("isResolvedEnabled")
    private Boolean isResolvedEnabled = null;

    @JsonProperty("isIgnoredEnabled")
    private Boolean isIgnoredEnabled = null;

    @JsonProperty("isNotesEnabled")
    private Boolean isNotesEnabled = null;

    @JsonProperty("isDocumentsEnabled")
    private Boolean isDocumentsEnabled = null;

    /**
     * Any Integer is stored as given, including negatives and null; this class checks no range.
     */
    @JsonProperty("transparencyLevel")
    private Integer transparencyLevel = null;

    /**
     * Stays null until elementTypes, setElementTypes or addElementTypesItem runs, so
     * getElementTypes can return null rather than an empty list.
     */
    @JsonProperty("elementTypes")
    private List<ElementType> elementTypes = null;

    @JsonProperty("elements")
    private List<Element> elements = null;

    /**
     * Returns this so settings chain, e.g. new Presentation().ghost(true).wireframe(false) leaves
     * ghost true, wireframe false and the other eleven fields null.
     */
    public Presentation ghost(Boolean ghost) {
        this.ghost = ghost;
        return this;
    }

    /**
     * ghost mode
     *
     * @return ghost
     */
    @Schema(description = "ghost mode")
    public Boolean isGhost() {
        // Returns the boxed value unchanged; a caller writing if (p.isGhost()) gets a
        // NullPointerException from unboxing when ghost was never set.
        return ghost;
    }

    public void setGhost(Boolean ghost) {
        this.ghost = ghost;
    }

    public Presentation transparent(Boolean transparent) {
        this.transparent = transparent;
        return this;
    }

    /**
     * transparent mode
     *
     * @return transparent
     */
    @Schema(description = "transparent mode")
    public Boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(Boolean transparent) {
        this.transparent = transparent;
    }

    public Presentation wireframe(Boolean wireframe) {
        this.wireframe = wireframe;
        return this;
    }

    /**
     * wireframe mode
     *
     * @return wireframe
     */
    @Schema(description = "wireframe mode")
    public Boolean isWireframe() {
        return wireframe;
    }

    public void setWireframe(Boolean wireframe) {
        this.wireframe = wireframe;
    }

    /**
     * This chaining setter takes the field's own name, isNewEnabled, so the matching getter is
     * isIsNewEnabled; the same pattern holds for the other is...Enabled flags.
     */
    public Presentation isNewEnabled(Boolean isNewEnabled) {
        this.isNewEnabled = isNewEnabled;
        return this;
    }

    /**
     * isNewEnabled mode
     *
     * @return isNewEnabled
     */
    @Schema(description = "isNewEnabled mode")
    public Boolean isIsNewEnabled() {
        return isNewEnabled;
    }

    public void setIsNewEnabled(Boolean isNewEnabled) {
        this.isNewEnabled = isNewEnabled;
    }

    public Presentation isPendingEnabled(Boolean isPendingEnabled) {
        this.isPendingEnabled = isPendingEnabled;
        return this;
    }

    /**
     * isPendingEnabled mode
     *
     * @return isPendingEnabled
     */
    @Schema(description = "isPendingEnabled mode")
    public Boolean isIsPendingEnabled() {
        return isPendingEnabled;
    }

    public void setIsPendingEnabled(Boolean isPendingEnabled) {
        this.isPendingEnabled = isPendingEnabled;
    }

    public Presentation isCriticalEnabled(Boolean isCriticalEnabled) {
        this.isCriticalEnabled = isCriticalEnabled;
        return this;
    }

    /**
     * isCriticalEnabled mode
     *
     * @return isCriticalEnabled
     */
    @Schema(description = "isCriticalEnabled mode")
    public Boolean isIsCriticalEnabled() {
        return isCriticalEnabled;
    }

    public void setIsCriticalEnabled(Boolean isCriticalEnabled) {
        this.isCriticalEnabled = isCriticalEnabled;
    }

    public Presentation isResolvedEnabled(Boolean isResolvedEnabled) {
        this.isResolvedEnabled = isResolvedEnabled;
        return this;
    }

    /**
     * isResolvedEnabled mode
     *
     * @return isResolvedEnabled
     */
    @Schema(description = "isResolvedEnabled mode")
    public Boolean isIsResolvedEnabled() {
        return isResolvedEnabled;
    }

    public void setIsResolvedEnabled(Boolean isResolvedEnabled) {
        this.isResolvedEnabled = isResolvedEnabled;
    }

    public Presentation isIgnoredEnabled(Boolean isIgnoredEnabled) {
        this.isIgnoredEnabled = isIgnoredEnabled;
        return this;
    }

    /**
     * isIgnoredEnabled mode
     *
     * @return isIgnoredEnabled
     */
    @Schema(description = "isIgnoredEnabled mode")
    public Boolean isIsIgnoredEnabled() {
        return isIgnoredEnabled;
    }

    public void setIsIgnoredEnabled(Boolean isIgnoredEnabled) {
        this.isIgnoredEnabled = isIgnoredEnabled;
    }

    public Presentation isNotesEnabled(Boolean isNotesEnabled) {
        this.isNotesEnabled = isNotesEnabled;
        return this;
    }

    /**
     * isNotesEnabled mode
     *
     * @return isNotesEnabled
     */
    @Schema(description = "isNotesEnabled mode")
    public Boolean isIsNotesEnabled() {
        return isNotesEnabled;
    }

    public void setIsNotesEnabled(Boolean isNotesEnabled) {
        this.isNotesEnabled = isNotesEnabled;
    }

    public Presentation isDocumentsEnabled(Boolean isDocumentsEnabled) {
        this.isDocumentsEnabled = isDocumentsEnabled;
        return this;
    }

    /**
     * isDocumentsEnabled mode
     *
     * @return isDocumentsEnabled
     */
    @Schema(description = "isDocumentsEnabled mode")
    public Boolean isIsDocumentsEnabled() {
        return isDocumentsEnabled;
    }

    public void setIsDocumentsEnabled(Boolean isDocumentsEnabled) {
        this.isDocumentsEnabled = isDocumentsEnabled;
    }

    /**
     * Passing null clears the level back to unset; no default is substituted.
     */
    public Presentation transparencyLevel(Integer transparencyLevel) {
        this.transparencyLevel = transparencyLevel;
        return this;
    }

    /**
     * transparency Level
     *
     * @return transparencyLevel
     */
    @Schema(description = "transparency Level")
    public Integer getTransparencyLevel() {
        return transparencyLevel;
    }

    public void setTransparencyLevel(Integer transparencyLevel) {
        this.transparencyLevel = transparencyLevel;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * object and in its equals and hashCode.
     */
    public Presentation elementTypes(List<ElementType> elementTypes) {
        this.elementTypes = elementTypes;
        return this;
    }

    /**
     * Creates an ArrayList only on the first add while the field is null. If a list was set
     * earlier, the item goes into that list. An unmodifiable list such as one from List.of would
     * then throw UnsupportedOperationException.
     */
    public Presentation addElementTypesItem(ElementType elementTypesItem) {
        if (this.elementTypes == null) {
            this.elementTypes = new ArrayList<ElementType>();
        }
        this.elementTypes.add(elementTypesItem);
        return this;
    }

    /**
     * Get elementTypes
     *
     * @return elementTypes
     */
    @Schema(description = "")
    public List<ElementType> getElementTypes() {
        // Hands out the live list or null, not a copy; adding through it changes this object.
        return elementTypes;
    }

    public void setElementTypes(List<ElementType> elementTypes) {
        this.elementTypes = elementTypes;
    }

    public Presentation elements(List<Element> elements) {
        this.elements = elements;
        return this;
    }

    /**
     * Same lazy-create-then-append rule as addElementTypesItem, applied to elements.
     */
    public Presentation addElementsItem(Element elementsItem) {
        if (this.elements == null) {
            this.elements = new ArrayList<Element>();
        }
        this.elements.add(elementsItem);
        return this;
    }

    /**
     * Get elements
     *
     * @return elements
     */
    @Schema(description = "")
    public List<Element> getElements() {
        return elements;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain Presentation, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Presentation presentation = (Presentation) o;
        // Objects.equals counts two nulls as equal, so two fresh instances are equal. Lists
        // compare element by element in order, so [a, b] and [b, a] differ.
        return Objects.equals(this.ghost, presentation.ghost) &&
            Objects.equals(this.transparent, presentation.transparent) &&
            Objects.equals(this.wireframe, presentation.wireframe) &&
            Objects.equals(this.isNewEnabled, presentation.isNewEnabled) &&
            Objects.equals(this.isPendingEnabled, presentation.isPendingEnabled) &&
            Objects.equals(this.isCriticalEnabled, presentation.isCriticalEnabled) &&
            Objects.equals(this.isResolvedEnabled, presentation.isResolvedEnabled) &&
            Objects.equals(this.isIgnoredEnabled, presentation.isIgnoredEnabled) &&
            Objects.equals(this.isNotesEnabled, presentation.isNotesEnabled) &&
            Objects.equals(this.isDocumentsEnabled, presentation.isDocumentsEnabled) &&
            Objects.equals(this.transparencyLevel, presentation.transparencyLevel) &&
            Objects.equals(this.elementTypes, presentation.elementTypes) &&
            Objects.equals(this.elements, presentation.elements);
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields that equals compares, keeping equal objects on equal
        // hashes. Changing any field after the object is placed in a HashSet or used as a HashMap
        // key moves its hash.
        return Objects.hash(ghost,
            transparent,
            wireframe,
            isNewEnabled,
            isPendingEnabled,
            isCriticalEnabled,
            isResolvedEnabled,
            isIgnoredEnabled,
            isNotesEnabled,
            isDocumentsEnabled,
            transparencyLevel,
            elementTypes,
            elements);
    }

    @Override
    public String toString() {

        // Produces one "    name: value" line per field between "class Presentation {" and "}", in
        // declaration order.
        StringBuilder sb = new StringBuilder();
        sb.append("class Presentation {\n");

        sb.append("    ghost: ").append(toIndentedString(ghost)).append("\n");
        sb.append("    transparent: ").append(toIndentedString(transparent)).append("\n");
        sb.append("    wireframe: ").append(toIndentedString(wireframe)).append("\n");
        sb.append("    isNewEnabled: ").append(toIndentedString(isNewEnabled)).append("\n");
        sb.append("    isPendingEnabled: ").append(toIndentedString(isPendingEnabled)).append("\n");
        sb.append("    isCriticalEnabled: ").append(toIndentedString(isCriticalEnabled)).append("\n");
        sb.append("    isResolvedEnabled: ").append(toIndentedString(isResolvedEnabled)).append("\n");
        sb.append("    isIgnoredEnabled: ").append(toIndentedString(isIgnoredEnabled)).append("\n");
        sb.append("    isNotesEnabled: ").append(toIndentedString(isNotesEnabled)).append("\n");
        sb.append("    isDocumentsEnabled: ").append(toIndentedString(isDocumentsEnabled)).append("\n");
        sb.append("    transparencyLevel: ").append(toIndentedString(transparencyLevel)).append("\n");
        sb.append("    elementTypes: ").append(toIndentedString(elementTypes)).append("\n");
        sb.append("    elements: ").append(toIndentedString(elements)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Returns the text "null" so unset fields print instead of throwing on o.toString().
        if (o == null) {
            return "null";
        }
        // A nested value printing as "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n
        // }", so its inner lines sit one level deeper than the outer field line.
        return o.toString().replace("\n", "\n    ");
    }
}
