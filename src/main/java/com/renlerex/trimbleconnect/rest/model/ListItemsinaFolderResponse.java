/*
 * Holds one entry of a folder-listing reply as a mutable bean whose fields map to JSON keys
 * through @JsonProperty. Each field has a getter, a setter and a fluent method that returns this,
 * so values can be chained on a new instance. The path and tags lists start empty and are appended
 * to directly. thumbnailUrl starts null and is created on the first addThumbnailUrlItem call.
 * equals, hashCode and toString all read the same twenty-one fields, so two instances compare
 * equal only when every one of those fields matches.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Model for List Items in a Folder API response
 */
public class ListItemsinaFolderResponse {
  /**
   * Every field is annotated with its JSON key, so the wire name comes from the annotation string.
   * Renaming a Java field leaves the JSON key unchanged, while editing the string changes which
   * key fills the field. Scalar fields start null, so a key absent from the input leaves its field
   * null.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("type")
  private String type = null;

  @JsonProperty("versionId")
  private String versionId = null;

  @JsonProperty("parentId")
  private String parentId = null;

  @JsonProperty("parentType")
  private String parentType = null;

  @JsonProperty("permission")
  private String permission = null;

  @JsonProperty("createdBy")
  private CreatedBy createdBy = null;

  @JsonProperty("createdOn")
  private String createdOn = null;

  @JsonProperty("modifiedOn")
  private String modifiedOn = null;

  @JsonProperty("modifiedBy")
  private ModifiedBy modifiedBy = null;

  /**
   * Boxed Long, so an absent size stays null and can be told apart from a real size of 0.
   */
  @JsonProperty("size")
  private Long size = null;

  @JsonProperty("projectId")
  private String projectId = null;

  /**
   * Boxed Boolean with three states: true, false, or null when the key was not given. Its getter
   * is named isHasChildren.
   */
  @JsonProperty("hasChildren")
  private Boolean hasChildren = null;

  /**
   * Starts as an empty list rather than null, so addPathItem can append at once. tags is set up
   * the same way.
   */
  @JsonProperty("path")
  private List<Path> path = new ArrayList<Path>();

  @JsonProperty("tags")
  private List<Tags> tags = new ArrayList<Tags>();

  @JsonProperty("revision")
  private Integer revision = null;

  /**
   * Unlike path and tags, this list starts null and is created on demand by addThumbnailUrlItem.
   * An untouched instance therefore reports null here, not an empty list.
   */
  @JsonProperty("thumbnailUrl")
  private List<String> thumbnailUrl = null;

  @JsonProperty("hash")
  private String hash = null;

  @JsonProperty("status")
  private String status = null;

  /**
   * Declared last, but equals, hashCode and toString read it together with the other fields.
   */
  @JsonProperty("checkedOutBy")
  private CheckedOutBy checkedOutBy = null;

  /**
   * Fluent form of setId: it sets the field and returns this so calls chain. For example, new
   * ListItemsinaFolderResponse().id("a").name("b") leaves id as "a" and name as "b". Every other
   * field has a method of the same shape.
   */
  public ListItemsinaFolderResponse id(String id) {
    this.id = id;
    return this;
  }

  public CheckedOutBy getCheckedOutBy() {
    return checkedOutBy;
  }

  public void setCheckedOutBy(CheckedOutBy checkedOutBy) {
    this.checkedOutBy = checkedOutBy;
  }

  public ListItemsinaFolderResponse checkedOutBy(CheckedOutBy checkedOutBy) {
    this.checkedOutBy = checkedOutBy;
    return this;
  }

  /**
   * Folder Identifier (same across revisions)
   *
   * @return id
   **/
  @Schema(required = true, description = " Folder Identifier (same across revisions)")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public ListItemsinaFolderResponse name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Name of the Folder
   *
   * @return name
   **/
  @Schema(required = true, description = "Name of the Folder")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public ListItemsinaFolderResponse type(String type) {
    this.type = type;
    return this;
  }

  /**
   * Valid values are [‘FOLDER’, ‘FILE’]
   *
   * @return type
   **/
  @Schema(required = true, description = "Valid values are [‘FOLDER’, ‘FILE’]")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public ListItemsinaFolderResponse versionId(String versionId) {
    this.versionId = versionId;
    return this;
  }

  /**
   * revision Id of the Folder
   *
   * @return versionId
   **/
  @Schema(required = true, description = "revision Id of the Folder")
  public String getVersionId() {
    return versionId;
  }

  public void setVersionId(String versionId) {
    this.versionId = versionId;
  }

  public ListItemsinaFolderResponse parentId(String parentId) {
    this.parentId = parentId;
    return this;
  }

  /**
   * Identifier of the parent Folder. If not present, represents the root folder for the project
   *
   * @return parentId
   **/
  @Schema(required = true, description = "Identifier of the parent Folder. If not present, represents the root folder for the project")
  public String getParentId() {
    return parentId;
  }

  public void setParentId(String parentId) {
    this.parentId = parentId;
  }

  public ListItemsinaFolderResponse parentType(String parentType) {
    this.parentType = parentType;
    return this;
  }

  /**
   * Type of the parent.Valid Values are [‘FOLDER’, ‘TODO’]
   *
   * @return parentType
   **/
  @Schema(required = true, description = "Type of the parent.Valid Values are [‘FOLDER’, ‘TODO’]")
  public String getParentType() {
    return parentType;
  }

  public void setParentType(String parentType) {
    this.parentType = parentType;
  }

  public ListItemsinaFolderResponse permission(String permission) {
    this.permission = permission;
    return this;
  }

  /**
   * Valid values are [‘READ’,‘FULL_ACCESS’]
   *
   * @return permission
   **/
  @Schema(description = "Valid values are [‘READ’,‘FULL_ACCESS’]")
  public String getPermission() {
    return permission;
  }

  public void setPermission(String permission) {
    this.permission = permission;
  }

  public ListItemsinaFolderResponse createdBy(CreatedBy createdBy) {
    this.createdBy = createdBy;
    return this;
  }

  /**
   * Get createdBy
   *
   * @return createdBy
   **/
  @Schema(required = true, description = "")
  public CreatedBy getCreatedBy() {
    return createdBy;
  }

  public void setCreatedBy(CreatedBy createdBy) {
    this.createdBy = createdBy;
  }

  public ListItemsinaFolderResponse createdOn(String createdOn) {
    this.createdOn = createdOn;
    return this;
  }

  /**
   * (Timestamp) An ISO8601 date when the Folder was created
   *
   * @return createdOn
   **/
  @Schema(required = true, description = "(Timestamp) An ISO8601 date when the Folder was created")
  public String getCreatedOn() {
    return createdOn;
  }

  public void setCreatedOn(String createdOn) {
    this.createdOn = createdOn;
  }

  public ListItemsinaFolderResponse modifiedOn(String modifiedOn) {
    this.modifiedOn = modifiedOn;
    return this;
  }

  /**
   * (Timestamp) An ISO8601 date when the Folder was modified
   *
   * @return modifiedOn
   **/
  @Schema(required = true, description = "(Timestamp) An ISO8601 date when the Folder was modified")
  public String getModifiedOn() {
    return modifiedOn;
  }

  public void setModifiedOn(String modifiedOn) {
    this.modifiedOn = modifiedOn;
  }

  public ListItemsinaFolderResponse modifiedBy(ModifiedBy modifiedBy) {
    this.modifiedBy = modifiedBy;
    return this;
  }

  /**
   * Get modifiedBy
   *
   * @return modifiedBy
   **/
  @Schema(required = true, description = "")
  public ModifiedBy getModifiedBy() {
    return modifiedBy;
  }

  public void setModifiedBy(ModifiedBy modifiedBy) {
    this.modifiedBy = modifiedBy;
  }

  public ListItemsinaFolderResponse size(Long size) {
    this.size = size;
    return this;
  }

  /**
   * size of Folder (in bytes)
   *
   * @return size
   **/
  @Schema(required = true, description = "size of Folder (in bytes)")
  public Long getSize() {
    return size;
  }

  public void setSize(Long size) {
    this.size = size;
  }

  public ListItemsinaFolderResponse projectId(String projectId) {
    this.projectId = projectId;
    return this;
  }

  /**
   * Project Identifier
   *
   * @return projectId
   **/
  @Schema(required = true, description = "Project Identifier")
  public String getProjectId() {
    return projectId;
  }

  public void setProjectId(String projectId) {
    this.projectId = projectId;
  }

  public ListItemsinaFolderResponse hasChildren(Boolean hasChildren) {
    this.hasChildren = hasChildren;
    return this;
  }

  /**
   * Flag to determine if the folder has sub-folders
   *
   * @return hasChildren
   **/
  @Schema(description = "Flag to determine if the folder has sub-folders")
  public Boolean isHasChildren() {
    // Returns the boxed value as stored, so it can be null. Using the result directly in a
    // condition unboxes it and throws NullPointerException when the key was missing.
    return hasChildren;
  }

  public void setHasChildren(Boolean hasChildren) {
    this.hasChildren = hasChildren;
  }

  /**
   * Stores the caller's list reference itself, so later changes to that list, including
   * addPathItem calls, are seen through both references. Passing null leaves path null.
   */
  public ListItemsinaFolderResponse path(List<Path> path) {
    this.path = path;
    return this;
  }

  /**
   * Appends to the current list without a null check, so path must be non-null. It is by default,
   * but after path(null) or setPath(null) this call throws NullPointerException.
   */
  public ListItemsinaFolderResponse addPathItem(Path pathItem) {
    this.path.add(pathItem);
    return this;
  }

  /**
   * Path of the specific storage object
   *
   * @return path
   **/
  @Schema(required = true, description = "Path of the specific storage object")
  public List<Path> getPath() {
    return path;
  }

  public void setPath(List<Path> path) {
    this.path = path;
  }

  public ListItemsinaFolderResponse tags(List<Tags> tags) {
    this.tags = tags;
    return this;
  }

  /**
   * Same precondition as addPathItem: tags starts as an empty list, but once it is set to null
   * this append throws NullPointerException.
   */
  public ListItemsinaFolderResponse addTagsItem(Tags tagsItem) {
    this.tags.add(tagsItem);
    return this;
  }

  /**
   * Tags for the specific storage object
   *
   * @return tags
   **/
  @Schema(required = true, description = "Tags for the specific storage object")
  public List<Tags> getTags() {
    return tags;
  }

  public void setTags(List<Tags> tags) {
    this.tags = tags;
  }

  public ListItemsinaFolderResponse revision(Integer revision) {
    this.revision = revision;
    return this;
  }

  /**
   * Revision Number for file
   *
   * @return revision
   **/
  @Schema(description = "Revision Number for file")
  public Integer getRevision() {
    return revision;
  }

  public void setRevision(Integer revision) {
    this.revision = revision;
  }

  public ListItemsinaFolderResponse thumbnailUrl(List<String> thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
    return this;
  }

  /**
   * Creates the list lazily before appending. On a fresh instance thumbnailUrl is null; a first
   * call with "u1" makes ["u1"], and a second call with "u2" gives ["u1", "u2"]. The null check
   * also recovers after thumbnailUrl(null).
   */
  public ListItemsinaFolderResponse addThumbnailUrlItem(String thumbnailUrlItem) {
    if (this.thumbnailUrl == null) {
      this.thumbnailUrl = new ArrayList<String>();
    }
    this.thumbnailUrl.add(thumbnailUrlItem);
    return this;
  }

  /**
   * array of thumbnail urls
   *
   * @return thumbnailUrl
   **/
  @Schema(description = "array of thumbnail urls")
  public List<String> getThumbnailUrl() {
    return thumbnailUrl;
  }

  public void setThumbnailUrl(List<String> thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }

  public ListItemsinaFolderResponse hash(String hash) {
    this.hash = hash;
    return this;
  }

  /**
   * MD5 hash for the file contents
   *
   * @return hash
   **/
  @Schema(description = "MD5 hash for the file contents")
  public String getHash() {
    return hash;
  }

  public void setHash(String hash) {
    this.hash = hash;
  }

  public ListItemsinaFolderResponse status(String status) {
    this.status = status;
    return this;
  }

  /**
   * Processing status of file.Valid values are [ ‘PENDING’,‘ON HOLD’,‘DONE’, ‘CANCELLED’, ‘ERROR’, ‘PROCESSING’]
   *
   * @return status
   **/
  @Schema(description = "Processing status of file.Valid values are [ ‘PENDING’,‘ON HOLD’,‘DONE’, ‘CANCELLED’, ‘ERROR’, ‘PROCESSING’]")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }


  /**
   * Equality compares all twenty-one fields one by one, the same set that hashCode hashes.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes, so an instance of a subclass never equals an instance of
    // this class, even with identical field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ListItemsinaFolderResponse listItemsinaFolderResponse = (ListItemsinaFolderResponse) o;
    // Objects.equals treats two nulls as equal but treats null and an empty list as different. An
    // instance whose thumbnailUrl is null therefore differs from one holding an empty list.
    // Non-null lists compare element by element, in order, using the element types' own equals.
    return Objects.equals(this.id, listItemsinaFolderResponse.id) &&
        Objects.equals(this.name, listItemsinaFolderResponse.name) &&
        Objects.equals(this.type, listItemsinaFolderResponse.type) &&
        Objects.equals(this.versionId, listItemsinaFolderResponse.versionId) &&
        Objects.equals(this.parentId, listItemsinaFolderResponse.parentId) &&
        Objects.equals(this.parentType, listItemsinaFolderResponse.parentType) &&
        Objects.equals(this.permission, listItemsinaFolderResponse.permission) &&
        Objects.equals(this.createdBy, listItemsinaFolderResponse.createdBy) &&
        Objects.equals(this.createdOn, listItemsinaFolderResponse.createdOn) &&
        Objects.equals(this.checkedOutBy, listItemsinaFolderResponse.checkedOutBy) &&
        Objects.equals(this.modifiedOn, listItemsinaFolderResponse.modifiedOn) &&
        Objects.equals(this.modifiedBy, listItemsinaFolderResponse.modifiedBy) &&
        Objects.equals(this.size, listItemsinaFolderResponse.size) &&
        Objects.equals(this.projectId, listItemsinaFolderResponse.projectId) &&
        Objects.equals(this.hasChildren, listItemsinaFolderResponse.hasChildren) &&
        Objects.equals(this.path, listItemsinaFolderResponse.path) &&
        Objects.equals(this.tags, listItemsinaFolderResponse.tags) &&
        Objects.equals(this.revision, listItemsinaFolderResponse.revision) &&
        Objects.equals(this.thumbnailUrl, listItemsinaFolderResponse.thumbnailUrl) &&
        Objects.equals(this.hash, listItemsinaFolderResponse.hash) &&
        Objects.equals(this.status, listItemsinaFolderResponse.status);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal instances get equal hash codes.
    // Mutating any of these fields after the object is stored in a HashSet, or used as a HashMap
    // key, changes its hash and hides it from lookups.
    return Objects.hash(id, name, type, versionId, parentId, parentType, permission, createdBy, createdOn, checkedOutBy, modifiedOn, modifiedBy, size, projectId, hasChildren, path, tags, revision, thumbnailUrl, hash, status);
  }


  @Override
  public String toString() {
    // Builds a multi-line dump with one "name: value" line per field. Each value goes through
    // toIndentedString, so its own line breaks stay indented under this object.
    StringBuilder sb = new StringBuilder();
    sb.append("class ListItemsinaFolderResponse {\n");

    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    versionId: ").append(toIndentedString(versionId)).append("\n");
    sb.append("    parentId: ").append(toIndentedString(parentId)).append("\n");
    sb.append("    parentType: ").append(toIndentedString(parentType)).append("\n");
    sb.append("    permission: ").append(toIndentedString(permission)).append("\n");
    sb.append("    createdBy: ").append(toIndentedString(createdBy)).append("\n");
    sb.append("    createdOn: ").append(toIndentedString(createdOn)).append("\n");
    sb.append("    modifiedOn: ").append(toIndentedString(modifiedOn)).append("\n");
    sb.append("    modifiedBy: ").append(toIndentedString(modifiedBy)).append("\n");
    sb.append("    checkedOutBy: ").append(toIndentedString(checkedOutBy)).append("\n");
    sb.append("    size: ").append(toIndentedString(size)).append("\n");
    sb.append("    projectId: ").append(toIndentedString(projectId)).append("\n");
    sb.append("    hasChildren: ").append(toIndentedString(hasChildren)).append("\n");
    sb.append("    path: ").append(toIndentedString(path)).append("\n");
    sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
    sb.append("    revision: ").append(toIndentedString(revision)).append("\n");
    sb.append("    thumbnailUrl: ").append(toIndentedString(thumbnailUrl)).append("\n");
    sb.append("    hash: ").append(toIndentedString(hash)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Prints a null field as the text "null" instead of calling toString on a null reference.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every line break, so "a\nb" becomes "a\n    b" and a nested
    // multi-line value sits one level deeper than its label. The first line needs no indent
    // because it follows the label on the same line.
    return o.toString().replace("\n", "\n    ");
  }
}
