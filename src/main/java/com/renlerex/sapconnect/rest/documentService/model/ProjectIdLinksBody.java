/*
 * Carries three strings of a request body, parentFolderId, documentName and url, as a
 * Jackson-mapped bean whose JSON keys equal the field names. The values start as null and are set
 * by chaining fluent methods or by plain setters. equals, hashCode and toString all cover the same
 * three fields.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class ProjectIdLinksBody   {
  @JsonProperty("parentFolderId")
  private String parentFolderId = null;

  @JsonProperty("documentName")
  private String documentName = null;

  @JsonProperty("url")
  private String url = null;

  /**
   * Returns this so the whole body can be built in one chain, for example new
   * ProjectIdLinksBody().parentFolderId(f).documentName(n).url(u).
   */
  public ProjectIdLinksBody parentFolderId(String parentFolderId) {
    this.parentFolderId = parentFolderId;
    return this;
  }

   /**
   * ID of the parent folder
   * @return parentFolderId
  **/
  @Schema(required = true, description = "ID of the parent folder")
  public String getParentFolderId() {
    // Returns null until the value is set: the required flag in the annotation only documents the
    // API, and this class never checks it.
    return parentFolderId;
  }

  public void setParentFolderId(String parentFolderId) {
    this.parentFolderId = parentFolderId;
  }

  public ProjectIdLinksBody documentName(String documentName) {
    this.documentName = documentName;
    return this;
  }

   /**
   * Name of the document to be created
   * @return documentName
  **/
  @Schema(required = true, description = "Name of the document to be created")
  public String getDocumentName() {
    return documentName;
  }

  public void setDocumentName(String documentName) {
    this.documentName = documentName;
  }

  public ProjectIdLinksBody url(String url) {
    this.url = url;
    return this;
  }

   /**
   * Url of the link document
   * @return url
  **/
  @Schema(required = true, description = "Url of the link document")
  public String getUrl() {
    return url;
  }

  /**
   * Stores the string unchanged; no syntax check on the URL happens here.
   */
  public void setUrl(String url) {
    this.url = url;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ProjectIdLinksBody projectIdLinksBody = (ProjectIdLinksBody) o;
    // Compares all three strings null-safely, so two bodies with identical text in every field, or
    // with nulls in the same places, are equal.
    return Objects.equals(this.parentFolderId, projectIdLinksBody.parentFolderId) &&
        Objects.equals(this.documentName, projectIdLinksBody.documentName) &&
        Objects.equals(this.url, projectIdLinksBody.url);
  }

  @Override
  public int hashCode() {
    return Objects.hash(parentFolderId, documentName, url);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ProjectIdLinksBody {\n");
    
    sb.append("    parentFolderId: ").append(toIndentedString(parentFolderId)).append("\n");
    sb.append("    documentName: ").append(toIndentedString(documentName)).append("\n");
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // A string without line feeds passes through unchanged, so only a null becomes different,
    // printing as the word null.
    return o.toString().replace("\n", "\n    ");
  }
}
