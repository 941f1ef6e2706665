/*
 * Carries the editable fields of a 2D view as a JSON request body: name, description, project and
 * version ids, rotation, zoom and page as text, an assignee list, a nested markup object and image
 * data. None of the fields is marked required in its schema, and all start null. Callers build a
 * request with chained methods, including addAssigneesItem, which grows the assignee list one
 * entry at a time, and read it back with getters. equals, hashCode and toString cover all ten
 * fields.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Update2DViewRequest {
  @JsonProperty("name")
  private String name = null;

  @JsonProperty("description")
  private String description = null;

  @JsonProperty("projectId")
  private String projectId = null;

  @JsonProperty("versionId")
  private String versionId = null;

  /**
   * Rotation, zoom level and page number are held as strings. The numeric values and defaults
   * given in their descriptions are neither parsed nor applied here, so a field left unset stays
   * null on this object.
   */
  @JsonProperty("rotation")
  private String rotation = null;

  @JsonProperty("zoomLevel")
  private String zoomLevel = null;

  @JsonProperty("pageNumber")
  private String pageNumber = null;

  /**
   * Starts as null, not as an empty list. Null and an empty list are different states here and
   * compare unequal in equals.
   */
  @JsonProperty("assignees")
  private List<AssigneesRequest> assignees = null;

  @JsonProperty("markup")
  private Model2DViewMarkup markup = null;

  @JsonProperty("imageData")
  private String imageData = null;

  public Update2DViewRequest name(String name) {
    this.name = name;
    return this;
  }

   /**
   * Get name
   * @return name
  **/
  @Schema(description = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Update2DViewRequest description(String description) {
    this.description = description;
    return this;
  }

   /**
   * Get description
   * @return description
  **/
  @Schema(description = "")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Update2DViewRequest projectId(String projectId) {
    this.projectId = projectId;
    return this;
  }

   /**
   * Get projectId
   * @return projectId
  **/
  @Schema(description = "")
  public String getProjectId() {
    return projectId;
  }

  public void setProjectId(String projectId) {
    this.projectId = projectId;
  }

  public Update2DViewRequest versionId(String versionId) {
    this.versionId = versionId;
    return this;
  }

   /**
   * Specific versionID of the input file
   * @return versionId
  **/
  @Schema(description = "Specific versionID of the input file")
  public String getVersionId() {
    return versionId;
  }

  public void setVersionId(String versionId) {
    this.versionId = versionId;
  }

  public Update2DViewRequest rotation(String rotation) {
    this.rotation = rotation;
    return this;
  }

   /**
   * This property refers the rotation angle of the 2dview, while creating / updating the view. The possible rotation values are 0, 90, 180, 270 degress. The default rotation value is 0
   * @return rotation
  **/
  @Schema(description = "This property refers the rotation angle of the 2dview, while creating / updating the view. The possible rotation values are 0, 90, 180, 270 degress. The default rotation value is 0")
  public String getRotation() {
    return rotation;
  }

  public void setRotation(String rotation) {
    this.rotation = rotation;
  }

  public Update2DViewRequest zoomLevel(String zoomLevel) {
    this.zoomLevel = zoomLevel;
    return this;
  }

   /**
   * This property refers the zoom level of the 2dview, while creating / updating the view. The zoomLevel value can be valid float value. The default zoomLevel value is 100
   * @return zoomLevel
  **/
  @Schema(description = "This property refers the zoom level of the 2dview, while creating / updating the view. The zoomLevel value can be valid float value. The default zoomLevel value is 100")
  public String getZoomLevel() {
    return zoomLevel;
  }

  public void setZoomLevel(String zoomLevel) {
    this.zoomLevel = zoomLevel;
  }

  public Update2DViewRequest pageNumber(String pageNumber) {
    this.pageNumber = pageNumber;
    return this;
  }

   /**
   * Refers current page number while creatig the 2dview. The pageNumber value can be valid integer value. The default value for pageNumber is 1
   * @return pageNumber
  **/
  @Schema(description = "Refers current page number while creatig the 2dview. The pageNumber value can be valid integer value. The default value for pageNumber is 1")
  public String getPageNumber() {
    return pageNumber;
  }

  public void setPageNumber(String pageNumber) {
    this.pageNumber = pageNumber;
  }

  /**
   * Stores the caller's list itself, not a copy. Later changes made through either reference show
   * up in the other, and in this object's equals and hashCode.
   */
  public Update2DViewRequest assignees(List<AssigneesRequest> assignees) {
    this.assignees = assignees;
    return this;
  }

  /**
   * Creates an ArrayList on first use, so the first call on a fresh request gives a one-element
   * list. If a list was passed in earlier, items are appended to that same list, and a list that
   * does not support add throws UnsupportedOperationException.
   */
  public Update2DViewRequest addAssigneesItem(AssigneesRequest assigneesItem) {
    if (this.assignees == null) {
      this.assignees = new ArrayList<AssigneesRequest>();
    }
    // Null items are not filtered out; the ArrayList accepts them, and they count in equals and
    // hashCode.
    this.assignees.add(assigneesItem);
    return this;
  }

   /**
   * Get assignees
   * @return assignees
  **/
  @Schema(description = "")
  public List<AssigneesRequest> getAssignees() {
    // Returns the live list, so anything added to the returned list changes this request.
    return assignees;
  }

  public void setAssignees(List<AssigneesRequest> assignees) {
    this.assignees = assignees;
  }

  /**
   * The markup is held by reference, so equality and printing of this request rely on
   * Model2DViewMarkup's own equals, hashCode and toString.
   */
  public Update2DViewRequest markup(Model2DViewMarkup markup) {
    this.markup = markup;
    return this;
  }

   /**
   * Get markup
   * @return markup
  **/
  @Schema(description = "")
  public Model2DViewMarkup getMarkup() {
    return markup;
  }

  public void setMarkup(Model2DViewMarkup markup) {
    this.markup = markup;
  }

  public Update2DViewRequest imageData(String imageData) {
    this.imageData = imageData;
    return this;
  }

   /**
   * Get imageData
   * @return imageData
  **/
  @Schema(description = "")
  public String getImageData() {
    // The image data is returned exactly as stored; its content is not inspected or validated
    // here.
    return imageData;
  }

  public void setImageData(String imageData) {
    this.imageData = imageData;
  }

  /**
   * The assignees are compared with List.equals, so the same items in a different order make two
   * requests unequal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Update2DViewRequest update2DViewRequest = (Update2DViewRequest) o;
    return Objects.equals(this.name, update2DViewRequest.name) &&
        Objects.equals(this.description, update2DViewRequest.description) &&
        Objects.equals(this.projectId, update2DViewRequest.projectId) &&
        Objects.equals(this.versionId, update2DViewRequest.versionId) &&
        Objects.equals(this.rotation, update2DViewRequest.rotation) &&
        Objects.equals(this.zoomLevel, update2DViewRequest.zoomLevel) &&
        Objects.equals(this.pageNumber, update2DViewRequest.pageNumber) &&
        Objects.equals(this.assignees, update2DViewRequest.assignees) &&
        Objects.equals(this.markup, update2DViewRequest.markup) &&
        Objects.equals(this.imageData, update2DViewRequest.imageData);
  }

  @Override
  public int hashCode() {
    // Hashing includes the list's hash, which is built from its elements, so adding an assignee
    // changes this request's hash code.
    return Objects.hash(name, description, projectId, versionId, rotation, zoomLevel, pageNumber, assignees, markup, imageData);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Update2DViewRequest {\n");

    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    projectId: ").append(toIndentedString(projectId)).append("\n");
    sb.append("    versionId: ").append(toIndentedString(versionId)).append("\n");
    sb.append("    rotation: ").append(toIndentedString(rotation)).append("\n");
    sb.append("    zoomLevel: ").append(toIndentedString(zoomLevel)).append("\n");
    sb.append("    pageNumber: ").append(toIndentedString(pageNumber)).append("\n");
    // The assignee list prints through its own toString. The multi-line text of each item is
    // pushed four spaces deeper by toIndentedString.
    sb.append("    assignees: ").append(toIndentedString(assignees)).append("\n");
    sb.append("    markup: ").append(toIndentedString(markup)).append("\n");
    sb.append("    imageData: ").append(toIndentedString(imageData)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // An unset list or markup prints as null rather than failing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first, so a nested markup whose text has three lines prints its
    // second and third lines four spaces deeper.
    return o.toString().replace("\n", "\n    ");
  }
  
}
