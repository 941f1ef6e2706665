/*
 * Pairs a java.io.File with an isLastChunk flag held as a string, forming a request body that
 * Jackson maps under the keys isLastChunk and file. Both values start as null and are set through
 * fluent methods or setters. equals, hashCode and toString all cover both fields.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.File;
import java.util.Objects;

public class PwcIdFileContentBody   {
  /**
   * The flag is kept as a String, not a boolean, so text such as "true" or "false" is stored
   * exactly as given, and nothing in this class parses or checks it.
   */
  @JsonProperty("isLastChunk")
  private String isLastChunk = null;

  @JsonProperty("file")
  private File file = null;

  public PwcIdFileContentBody isLastChunk(String isLastChunk) {
    this.isLastChunk = isLastChunk;
    return this;
  }

   /**
   * Specify true or false whether the chunk is last or not
   * @return isLastChunk
  **/
  @Schema(required = true, description = "Specify true or false whether the chunk is last or not")
  public String getIsLastChunk() {
    return isLastChunk;
  }

  public void setIsLastChunk(String isLastChunk) {
    this.isLastChunk = isLastChunk;
  }

  public PwcIdFileContentBody file(File file) {
    this.file = file;
    return this;
  }

   /**
   * Chunk of file to be appended
   * @return file
  **/
  @Schema(required = true, description = "Chunk of file to be appended")
  public File getFile() {
    return file;
  }

  public void setFile(File file) {
    this.file = file;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PwcIdFileContentBody pwcIdFileContentBody = (PwcIdFileContentBody) o;
    // File equality is File.equals, which compares abstract pathnames, not the contents of the
    // files.
    return Objects.equals(this.isLastChunk, pwcIdFileContentBody.isLastChunk) &&
        Objects.equals(this.file, pwcIdFileContentBody.file);
  }

  @Override
  public int hashCode() {
    // Objects.hashCode(file) returns 0 for null and file.hashCode() otherwise; Objects.hash then
    // hashes that boxed int to the same value, so the result equals passing file directly.
    return Objects.hash(isLastChunk, Objects.hashCode(file));
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PwcIdFileContentBody {\n");
    
    sb.append("    isLastChunk: ").append(toIndentedString(isLastChunk)).append("\n");
    // A File prints as its path through its own toString, and a null one prints as null.
    sb.append("    file: ").append(toIndentedString(file)).append("\n");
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
