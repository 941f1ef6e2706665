/*
 * Holds the settings of a presentation update request: eight Boolean switches, an integer
 * transparency level and two lists, all nullable and mapped to JSON by the names in their
 * @JsonProperty annotations. Boolean getters use an is prefix, giving names such as
 * isIsPendingEnabled, while the Integer and list getters use get. Each field has a chainable
 * method returning this and a setter. The two lists also have add methods that create an ArrayList
 * on first use, so items can be added one at a time without setting a list first. equals, hashCode
 * and toString cover all eleven fields.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * UpdatePresentationRequest
 */
public class UpdatePresentationRequest   {
  /**
   * Boolean objects rather than boolean, so each switch has three states: true, false, and null
   * when never set.
   */
  @JsonProperty("isPendingEnabled")
  private Boolean isPendingEnabled = null;

  @JsonProperty("isDocumentsEnabled")
  private Boolean isDocumentsEnabled = null;

  @JsonProperty("isNewEnabled")
  private Boolean isNewEnabled = null;

  @JsonProperty("ghost")
  private Boolean ghost = null;

  @JsonProperty("transparent")
  private Boolean transparent = null;

  @JsonProperty("wireframe")
  private Boolean wireframe = null;

  @JsonProperty("isCriticalEnabled")
  private Boolean isCriticalEnabled = null;

  @JsonProperty("isResolvedEnabled")
  private Boolean isResolvedEnabled = null;

  /**
   * Any Integer is accepted, including null; this class checks no range.
   */
  @JsonProperty("transparencyLevel")
  private Integer transparencyLevel = null;

  /**
   * Starts null, not empty; a request with no element types added keeps null here, and
   * getElementTypes then returns null.
   */
  @JsonProperty("elementTypes")
  private List<ElementType> elementTypes = null;

  @JsonProperty("elements")
  private List<Element> elements = null;

  public UpdatePresentationRequest isPendingEnabled(Boolean isPendingEnabled) {
    this.isPendingEnabled = isPendingEnabled;
    return this;
  }

   /**
   * Get isPendingEnabled
   * @return isPendingEnabled
  **/
  @Schema(description = "")
  public Boolean isIsPendingEnabled() {
    return isPendingEnabled;
  }

  public void setIsPendingEnabled(Boolean isPendingEnabled) {
    this.isPendingEnabled = isPendingEnabled;
  }

  public UpdatePresentationRequest isDocumentsEnabled(Boolean isDocumentsEnabled) {
    this.isDocumentsEnabled = isDocumentsEnabled;
    return this;
  }

   /**
   * Get isDocumentsEnabled
   * @return isDocumentsEnabled
  **/
  @Schema(description = "")
  public Boolean isIsDocumentsEnabled() {
    return isDocumentsEnabled;
  }

  public void setIsDocumentsEnabled(Boolean isDocumentsEnabled) {
    this.isDocumentsEnabled = isDocumentsEnabled;
  }

  public UpdatePresentationRequest isNewEnabled(Boolean isNewEnabled) {
    this.isNewEnabled = isNewEnabled;
    return this;
  }

   /**
   * Get isNewEnabled
   * @return isNewEnabled
  **/
  @Schema(description = "")
  public Boolean isIsNewEnabled() {
    return isNewEnabled;
  }

  public void setIsNewEnabled(Boolean isNewEnabled) {
    this.isNewEnabled = isNewEnabled;
  }

  public UpdatePresentationRequest ghost(Boolean ghost) {
    this.ghost = ghost;
    return this;
  }

   /**
   * Get ghost
   * @return ghost
  **/
  @Schema(description = "")
  public Boolean isGhost() {
    return ghost;
  }

  public void setGhost(Boolean ghost) {
    this.ghost = ghost;
  }

  public UpdatePresentationRequest transparent(Boolean transparent) {
    this.transparent = transparent;
    return this;
  }

   /**
   * Get transparent
   * @return transparent
  **/
  @Schema(description = "")
  public Boolean isTransparent() {
    return transparent;
  }

  public void setTransparent(Boolean transparent) {
    this.transparent = transparent;
  }

  public UpdatePresentationRequest wireframe(Boolean wireframe) {
    this.wireframe = wireframe;
    return this;
  }

   /**
   * Get wireframe
   * @return wireframe
  **/
  @Schema(description = "")
  public Boolean isWireframe() {
    return wireframe;
  }

  public void setWireframe(Boolean wireframe) {
    this.wireframe = wireframe;
  }

  public UpdatePresentationRequest isCriticalEnabled(Boolean isCriticalEnabled) {
    this.isCriticalEnabled = isCriticalEnabled;
    return this;
  }

   /**
   * Get isCriticalEnabled
   * @return isCriticalEnabled
  **/
  @Schema(description = "")
  public Boolean isIsCriticalEnabled() {
    return isCriticalEnabled;
  }

  public void setIsCriticalEnabled(Boolean isCriticalEnabled) {
    this.isCriticalEnabled = isCriticalEnabled;
  }

  public UpdatePresentationRequest isResolvedEnabled(Boolean isResolvedEnabled) {
    this.isResolvedEnabled = isResolvedEnabled;
    return this;
  }

   /**
   * Get isResolvedEnabled
   * @return isResolvedEnabled
  **/
  @Schema(description = "")
  public Boolean isIsResolvedEnabled() {
    return isResolvedEnabled;
  }

  public void setIsResolvedEnabled(Boolean isResolvedEnabled) {
    this.isResolvedEnabled = isResolvedEnabled;
  }

  public UpdatePresentationRequest transparencyLevel(Integer transparencyLevel) {
    this.transparencyLevel = transparencyLevel;
    return this;
  }

   /**
   * Get transparencyLevel
   * @return transparencyLevel
  **/
  @Schema(description = "")
  public Integer getTransparencyLevel() {
    return transparencyLevel;
  }

  public void setTransparencyLevel(Integer transparencyLevel) {
    this.transparencyLevel = transparencyLevel;
  }

  /**
   * Keeps the caller's list itself, not a copy, so later addElementTypesItem calls append to that
   * same list, which must then support add.
   */
  public UpdatePresentationRequest elementTypes(List<ElementType> elementTypes) {
    this.elementTypes = elementTypes;
    return this;
  }

  public UpdatePresentationRequest addElementTypesItem(ElementType elementTypesItem) {
    // Creates the list on the first add, so addElementTypesItem(a).addElementTypesItem(b) on a
    // fresh request yields the two-item list [a, b].
    if (this.elementTypes == null) {
      this.elementTypes = new ArrayList<>();
    }
    // The item is passed straight to add with no null check.
    this.elementTypes.add(elementTypesItem);
    return this;
  }

   /**
   * Get elementTypes
   * @return elementTypes
  **/
  @Schema(description = "")
  public List<ElementType> getElementTypes() {
    return elementTypes;
  }

  public void setElementTypes(List<ElementType> elementTypes) {
    this.elementTypes = elementTypes;
  }

  /**
   * Same storage rule as elementTypes: the given list is kept by reference, and later
   * addElementsItem calls write into it.
   */
  public UpdatePresentationRequest elements(List<Element> elements) {
    this.elements = elements;
    return this;
  }

  public UpdatePresentationRequest addElementsItem(Element elementsItem) {
    // Lazy creation mirrors addElementTypesItem; a null elements field becomes a one-item list
    // after the first call.
    if (this.elements == null) {
      this.elements = new ArrayList<>();
    }
    this.elements.add(elementsItem);
    return this;
  }

   /**
   * Get elements
   * @return elements
  **/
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
    // An exact class match is required, so subclass instances never compare equal to this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UpdatePresentationRequest updatePresentationRequest = (UpdatePresentationRequest) o;
    // List fields compare with List.equals, which is order-sensitive: [a, b] and [b, a] make two
    // requests unequal, and a null list differs from an empty one.
    return Objects.equals(this.isPendingEnabled, updatePresentationRequest.isPendingEnabled) &&
        Objects.equals(this.isDocumentsEnabled, updatePresentationRequest.isDocumentsEnabled) &&
        Objects.equals(this.isNewEnabled, updatePresentationRequest.isNewEnabled) &&
        Objects.equals(this.ghost, updatePresentationRequest.ghost) &&
        Objects.equals(this.transparent, updatePresentationRequest.transparent) &&
        Objects.equals(this.wireframe, updatePresentationRequest.wireframe) &&
        Objects.equals(this.isCriticalEnabled, updatePresentationRequest.isCriticalEnabled) &&
        Objects.equals(this.isResolvedEnabled, updatePresentationRequest.isResolvedEnabled) &&
        Objects.equals(this.transparencyLevel, updatePresentationRequest.transparencyLevel) &&
        Objects.equals(this.elementTypes, updatePresentationRequest.elementTypes) &&
        Objects.equals(this.elements, updatePresentationRequest.elements);
  }

  @Override
  public int hashCode() {
    // Uses the same eleven fields as equals; a list field hashes through its contents, so changing
    // a stored list after placing the request in a hash set changes its hash.
    return Objects.hash(isPendingEnabled, isDocumentsEnabled, isNewEnabled, ghost, transparent, wireframe, isCriticalEnabled, isResolvedEnabled, transparencyLevel, elementTypes, elements);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UpdatePresentationRequest {\n");
    
    sb.append("    isPendingEnabled: ").append(toIndentedString(isPendingEnabled)).append("\n");
    sb.append("    isDocumentsEnabled: ").append(toIndentedString(isDocumentsEnabled)).append("\n");
    sb.append("    isNewEnabled: ").append(toIndentedString(isNewEnabled)).append("\n");
    sb.append("    ghost: ").append(toIndentedString(ghost)).append("\n");
    sb.append("    transparent: ").append(toIndentedString(transparent)).append("\n");
    sb.append("    wireframe: ").append(toIndentedString(wireframe)).append("\n");
    sb.append("    isCriticalEnabled: ").append(toIndentedString(isCriticalEnabled)).append("\n");
    sb.append("    isResolvedEnabled: ").append(toIndentedString(isResolvedEnabled)).append("\n");
    sb.append("    transparencyLevel: ").append(toIndentedString(transparencyLevel)).append("\n");
    // A list prints through its own toString, and toIndentedString then indents any newlines
    // inside it.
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
    // Null fields print as null, so an untouched list shows as null rather than [].
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces, so "[\nx]" becomes "[\n    x]".
    return o.toString().replace("\n", "\n    ");
  }

}
