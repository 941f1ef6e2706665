/*
 * Wraps a single documentId string as a Jackson-mapped request body; its equality, hash and text
 * form all derive from that one field.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class ProjectIdPwcBody   {
  @JsonProperty("documentId")
  private String documentId = null;

  /**
   * This fluent setter returns this; null is accepted and clears the id.
   */
  public ProjectIdPwcBody documentId(String documentId) {
    this.documentId = documentId;
    return this;
  }

   /**
   * Object ID of the document
   * @return documentId
  **/
  @Schema(required = true, description = "Object ID of the document")
  public String getDocumentId() {
    return documentId;
  }

  public void setDocumentId(String documentId) {
    this.documentId = documentId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ProjectIdPwcBody projectIdPwcBody = (ProjectIdPwcBody) o;
    // Two bodies are equal exactly when their documentId strings are equal or both null.
    return Objects.equals(this.documentId, projectIdPwcBody.documentId);
  }

  @Override
  public int hashCode() {
    // Objects.hash over a single value gives 31 plus the string's hash, or 31 when documentId is
    // null.
    return Objects.hash(documentId);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ProjectIdPwcBody {\n");
    
    sb.append("    documentId: ").append(toIndentedString(documentId)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
