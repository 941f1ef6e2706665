package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class FileCreationRequest {
  @JsonProperty("parentId")
  private String parentId = null;

  @JsonProperty("parentType")
  private String parentType = null;

  @JsonProperty("fromFileVersionId")
  private String fromFileVersionId = null;

  /**
   * The schema forbids mergeExisting and copyMetaData both being true. Neither setter checks the
   * other field, so the caller must keep them apart.
   */
  @JsonProperty("mergeExisting")
  private Boolean mergeExisting = null;

  @JsonProperty("copyMetaData")
  private Boolean copyMetaData = null;

  public FileCreationRequest parentId(String parentId) {
    this.parentId = parentId;
    return this;
  }

   /**
   * Id of the parent folder to upload file(s) to or TodoId/CommentId to attach the new file to
   * @return parentId
  **/
  @Schema(required = true, description = "Id of the parent folder to upload file(s) to or TodoId/CommentId to attach the new file to")
  public String getParentId() {
    return parentId;
  }

  public void setParentId(String parentId) {
    this.parentId = parentId;
  }

  public FileCreationRequest parentType(String parentType) {
    this.parentType = parentType;
    return this;
  }

   /**
   * Type of the parent. Default value:FOLDER. Supported values : FOLDER, TODO, COMMENT
   * @return parentType
  **/
  @Schema(description = "Type of the parent. Default value:FOLDER. Supported values : FOLDER, TODO, COMMENT")
  public String getParentType() {
    return parentType;
  }

  public void setParentType(String parentType) {
    this.parentType = parentType;
  }

  public FileCreationRequest fromFileVersionId(String fromFileVersionId) {
    this.fromFileVersionId = fromFileVersionId;
    return this;
  }

   /**
   * Version ID of the File which has to be copied.
   * @return fromFileVersionId
  **/
  @Schema(required = true, description = "Version ID of the File which has to be copied.")
  public String getFromFileVersionId() {
    return fromFileVersionId;
  }

  public void setFromFileVersionId(String fromFileVersionId) {
    this.fromFileVersionId = fromFileVersionId;
  }

  public FileCreationRequest mergeExisting(Boolean mergeExisting) {
    this.mergeExisting = mergeExisting;
    return this;
  }

   /**
   * If true, and a file exists with the same name in target folder, will override the existing file as a new revision. Both copyMetaData and mergeExisting cannot be true.
   * @return mergeExisting
  **/
  @Schema(required = true, description = "If true, and a file exists with the same name in target folder, will override the existing file as a new revision. Both copyMetaData and mergeExisting cannot be true.")
  public Boolean isMergeExisting() {
    // Null means unset, not false, even though the schema marks this required.
    return mergeExisting;
  }

  public void setMergeExisting(Boolean mergeExisting) {
    this.mergeExisting = mergeExisting;
  }

  public FileCreationRequest copyMetaData(Boolean copyMetaData) {
    this.copyMetaData = copyMetaData;
    return this;
  }

   /**
   * If true, copies the metadata info [revision no, createdBy, modifiedBy, createdOn, modifiedOn]
   * @return copyMetaData
  **/
  @Schema(description = "If true, copies the metadata info [revision no, createdBy, modifiedBy, createdOn, modifiedOn]")
  public Boolean isCopyMetaData() {
    // Null means unset. Keep it false or null whenever mergeExisting is true.
    return copyMetaData;
  }

  public void setCopyMetaData(Boolean copyMetaData) {
    this.copyMetaData = copyMetaData;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FileCreationRequest fileCreationRequest = (FileCreationRequest) o;
    // All five fields compare by value, including null against null.
    return Objects.equals(this.parentId, fileCreationRequest.parentId) &&
        Objects.equals(this.parentType, fileCreationRequest.parentType) &&
        Objects.equals(this.fromFileVersionId, fileCreationRequest.fromFileVersionId) &&
        Objects.equals(this.mergeExisting, fileCreationRequest.mergeExisting) &&
        Objects.equals(this.copyMetaData, fileCreationRequest.copyMetaData);
  }

  @Override
  public int hashCode() {
    return Objects.hash(parentId, parentType, fromFileVersionId, mergeExisting, copyMetaData);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FileCreationRequest {\n");
    
    sb.append("    parentId: ").append(toIndentedString(parentId)).append("\n");
    sb.append("    parentType: ").append(toIndentedString(parentType)).append("\n");
    sb.append("    fromFileVersionId: ").append(toIndentedString(fromFileVersionId)).append("\n");
    sb.append("    mergeExisting: ").append(toIndentedString(mergeExisting)).append("\n");
    sb.append("    copyMetaData: ").append(toIndentedString(copyMetaData)).append("\n");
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
