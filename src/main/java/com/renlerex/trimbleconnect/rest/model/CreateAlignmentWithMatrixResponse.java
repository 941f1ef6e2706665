/*
 * Holds an alignment response as a Jackson-mapped bean: an id, a list of BigDecimal matrix values,
 * file and version ids, creation and modification times as strings, and CreatedBy and ModifiedBy
 * objects. Fields are set with chainable fluent methods or plain setters and read back with
 * getters. The matrix is the only collection, and it can also be grown one element at a time with
 * addMatrixItem. equals, hashCode and toString all cover the same eight fields in declaration
 * order.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * CreateAlignmentWithMatrixResponse
 */

public class CreateAlignmentWithMatrixResponse   {
  @JsonProperty("id")
  private String id = null;

  /**
   * The list starts empty rather than null, so addMatrixItem works on a newly created object.
   * matrix() and setMatrix store the caller's list itself, so later changes the caller makes to
   * that list show up here.
   */
  @JsonProperty("matrix")
  private List<BigDecimal> matrix = new ArrayList<BigDecimal>();

  @JsonProperty("fileId")
  private String fileId = null;

  @JsonProperty("versionId")
  private String versionId = null;

  /**
   * Both timestamps are kept as plain strings; this class neither parses nor checks their format.
   */
  @JsonProperty("createdOn")
  private String createdOn = null;

  @JsonProperty("modifiedOn")
  private String modifiedOn = null;

  /**
   * The nested CreatedBy object is held by reference, and its equality, hash and text come from
   * its own class.
   */
  @JsonProperty("createdBy")
  private CreatedBy createdBy = null;

  @JsonProperty("modifiedBy")
  private ModifiedBy modifiedBy = null;

  public CreateAlignmentWithMatrixResponse id(String id) {
    this.id = id;
    return this;
  }

   /**
   * Get id
   * @return id
  **/
  @Schema(required = true, description = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * Replaces the whole list with the caller's reference. Passing null makes a later addMatrixItem
   * call throw NullPointerException.
   */
  public CreateAlignmentWithMatrixResponse matrix(List<BigDecimal> matrix) {
    this.matrix = matrix;
    return this;
  }

  /**
   * Appends to the end of the current list, so three calls with 1, 0 and 0 give [1, 0, 0] in call
   * order. This fails if the list held is null or unmodifiable, such as one made by List.of.
   */
  public CreateAlignmentWithMatrixResponse addMatrixItem(BigDecimal matrixItem) {
    this.matrix.add(matrixItem);
    return this;
  }

   /**
   * Get matrix
   * @return matrix
  **/
  @Schema(required = true, description = "")
  public List<BigDecimal> getMatrix() {
    // Returns the live list, not a copy, so adding to or removing from the result changes this
    // response.
    return matrix;
  }

  public void setMatrix(List<BigDecimal> matrix) {
    this.matrix = matrix;
  }

  public CreateAlignmentWithMatrixResponse fileId(String fileId) {
    this.fileId = fileId;
    return this;
  }

   /**
   * Get fileId
   * @return fileId
  **/
  @Schema(required = true, description = "")
  public String getFileId() {
    return fileId;
  }

  public void setFileId(String fileId) {
    this.fileId = fileId;
  }

  public CreateAlignmentWithMatrixResponse versionId(String versionId) {
    this.versionId = versionId;
    return this;
  }

   /**
   * Get versionId
   * @return versionId
  **/
  @Schema(required = true, description = "")
  public String getVersionId() {
    return versionId;
  }

  public void setVersionId(String versionId) {
    this.versionId = versionId;
  }

  public CreateAlignmentWithMatrixResponse createdOn(String createdOn) {
    this.createdOn = createdOn;
    return this;
  }

   /**
   * Get createdOn
   * @return createdOn
  **/
  @Schema(required = true, description = "")
  public String getCreatedOn() {
    return createdOn;
  }

  public void setCreatedOn(String createdOn) {
    this.createdOn = createdOn;
  }

  public CreateAlignmentWithMatrixResponse modifiedOn(String modifiedOn) {
    this.modifiedOn = modifiedOn;
    return this;
  }

   /**
   * Get modifiedOn
   * @return modifiedOn
  **/
  @Schema(required = true, description = "")
  public String getModifiedOn() {
    return modifiedOn;
  }

  public void setModifiedOn(String modifiedOn) {
    this.modifiedOn = modifiedOn;
  }

  public CreateAlignmentWithMatrixResponse createdBy(CreatedBy createdBy) {
    this.createdBy = createdBy;
    return this;
  }

   /**
   * Get createdBy
   * @return createdBy
  **/
  @Schema(required = true, description = "")
  public CreatedBy getCreatedBy() {
    return createdBy;
  }

  public void setCreatedBy(CreatedBy createdBy) {
    this.createdBy = createdBy;
  }

  public CreateAlignmentWithMatrixResponse modifiedBy(ModifiedBy modifiedBy) {
    this.modifiedBy = modifiedBy;
    return this;
  }

   /**
   * Get modifiedBy
   * @return modifiedBy
  **/
  @Schema(required = true, description = "")
  public ModifiedBy getModifiedBy() {
    return modifiedBy;
  }

  public void setModifiedBy(ModifiedBy modifiedBy) {
    this.modifiedBy = modifiedBy;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CreateAlignmentWithMatrixResponse createAlignmentWithMatrixResponse = (CreateAlignmentWithMatrixResponse) o;
    // List equality checks elements one by one in order, so the same matrix values in a different
    // order make the responses unequal. BigDecimal elements also compare by scale.
    return Objects.equals(this.id, createAlignmentWithMatrixResponse.id) &&
        Objects.equals(this.matrix, createAlignmentWithMatrixResponse.matrix) &&
        Objects.equals(this.fileId, createAlignmentWithMatrixResponse.fileId) &&
        Objects.equals(this.versionId, createAlignmentWithMatrixResponse.versionId) &&
        Objects.equals(this.createdOn, createAlignmentWithMatrixResponse.createdOn) &&
        Objects.equals(this.modifiedOn, createAlignmentWithMatrixResponse.modifiedOn) &&
        Objects.equals(this.createdBy, createAlignmentWithMatrixResponse.createdBy) &&
        Objects.equals(this.modifiedBy, createAlignmentWithMatrixResponse.modifiedBy);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, matrix, fileId, versionId, createdOn, modifiedOn, createdBy, modifiedBy);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CreateAlignmentWithMatrixResponse {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    // The list prints through its own toString, for example [1, 0, 0].
    sb.append("    matrix: ").append(toIndentedString(matrix)).append("\n");
    sb.append("    fileId: ").append(toIndentedString(fileId)).append("\n");
    sb.append("    versionId: ").append(toIndentedString(versionId)).append("\n");
    sb.append("    createdOn: ").append(toIndentedString(createdOn)).append("\n");
    sb.append("    modifiedOn: ").append(toIndentedString(modifiedOn)).append("\n");
    // Nested objects print through their own toString. If that text spans several lines,
    // toIndentedString indents it under this key.
    sb.append("    createdBy: ").append(toIndentedString(createdBy)).append("\n");
    sb.append("    modifiedBy: ").append(toIndentedString(modifiedBy)).append("\n");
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
    // Indents each continuation line by four spaces; a null value never reaches this line because
    // of the check above.
    return o.toString().replace("\n", "\n    ");
  }
}
