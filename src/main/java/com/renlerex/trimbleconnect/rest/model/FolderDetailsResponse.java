/*
 * Models a folder item's details for JSON binding, with each field tied to a key through
 * @JsonProperty and described through @Schema. Most values stay as plain strings, including the
 * created and modified timestamps and the type, parent type and permission codes, so none are
 * parsed or checked. The path and tags lists start empty and are extended through addPathItem and
 * addTagsItem. Fluent methods return this so calls can chain, and setters return void. equals and
 * hashCode cover all sixteen fields, and toString prints one indented line per field.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FolderDetailsResponse {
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

    /**
     * The creation and modification times are kept as raw strings. Any ordering or comparison of
     * them is by text, not by time.
     */
    @JsonProperty("createdOn")
    private String createdOn = null;

    @JsonProperty("modifiedOn")
    private String modifiedOn = null;

    @JsonProperty("modifiedBy")
    private ModifiedBy modifiedBy = null;

    /**
     * A boxed Long, so a missing size stays null instead of becoming zero.
     */
    @JsonProperty("size")
    private Long size = null;

    @JsonProperty("projectId")
    private String projectId = null;

    /**
     * A boxed Boolean, so it can hold true, false or null. Its getter is named isHasChildren.
     */
    @JsonProperty("hasChildren")
    private Boolean hasChildren = null;

    /**
     * These two lists start empty, so the add methods can append without a null check. If null is
     * passed to path(...), setPath, tags(...) or setTags, the matching add method throws
     * NullPointerException.
     */
    @JsonProperty("path")
    private List<Path> path = new ArrayList<Path>();

    @JsonProperty("tags")
    private List<Tags> tags = new ArrayList<Tags>();

    /**
     * Assigns the id and returns this instance so calls can chain. Every fluent method in this
     * class follows the same pattern.
     */
    public FolderDetailsResponse id(String id) {
        this.id = id;
        return this;
    }

    /**
     *  Folder Identifier (same across revisions)
     *
     * @return id
  */
    @Schema(required = true, description = " Folder Identifier (same across revisions)")

    public String getId() {
        return id;
    }

    /**
     * Same effect as id(...) but returns void, in the JavaBean form that reflection-based tools
     * expect.
     */
    public void setId(String id) {
        this.id = id;
    }

    public FolderDetailsResponse name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Name of the Folder
     *
     * @return name
  */
    @Schema(required = true, description = "Name of the Folder")

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * type is a free string. Any value, including one outside those named in the schema text, is
     * stored without complaint.
     */
    public FolderDetailsResponse type(String type) {
        this.type = type;
        return this;
    }

    /**
     * Valid values are [‘FOLDER’, ‘FILE’]
     *
     * @return type
  */
    @Schema(required = true, description = "Valid values are [‘FOLDER’, ‘FILE’]")

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FolderDetailsResponse versionId(String versionId) {
        this.versionId = versionId;
        return this;
    }

    /**
     * revision Id of the Folder
     *
     * @return versionId
  */
    @Schema(required = true, description = "revision Id of the Folder")

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public FolderDetailsResponse parentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    /**
     * Identifier of the parent Folder. If not present, represents the root folder for the project
     *
     * @return parentId
  */
    @Schema(required = true, description = "Identifier of the parent Folder. If not present, represents the root folder for the project")

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public FolderDetailsResponse parentType(String parentType) {
        this.parentType = parentType;
        return this;
    }

    /**
     * Type of the parent.Valid Values are [‘FOLDER’, ‘TODO’]
     *
     * @return parentType
  */
    @Schema(required = true, description = "Type of the parent.Valid Values are [‘FOLDER’, ‘TODO’]")

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    /**
     * permission is stored as given and is not checked against the values named in its schema
     * description.
     */
    public FolderDetailsResponse permission(String permission) {
        this.permission = permission;
        return this;
    }

    /**
     * Valid values are [‘READ’,‘FULL_ACCESS’]
     *
     * @return permission
  */
    @Schema(required = true, description = "Valid values are [‘READ’,‘FULL_ACCESS’]")

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public FolderDetailsResponse createdBy(CreatedBy createdBy) {
        this.createdBy = createdBy;
        return this;
    }

    /**
     * Get createdBy
     *
     * @return createdBy
  */
    @Schema(required = true, description = "")

    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    public FolderDetailsResponse createdOn(String createdOn) {
        this.createdOn = createdOn;
        return this;
    }

    /**
     * (Timestamp) An ISO8601 date when the Folder was created
     *
     * @return createdOn
  */
    @Schema(required = true, description = "(Timestamp) An ISO8601 date when the Folder was created")

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public FolderDetailsResponse modifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
        return this;
    }

    /**
     * (Timestamp) An ISO8601 date when the Folder was modified
     *
     * @return modifiedOn
  */
    @Schema(required = true, description = "(Timestamp) An ISO8601 date when the Folder was modified")

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public FolderDetailsResponse modifiedBy(ModifiedBy modifiedBy) {
        this.modifiedBy = modifiedBy;
        return this;
    }

    /**
     * Get modifiedBy
     *
     * @return modifiedBy
  */
    @Schema(required = true, description = "")

    public ModifiedBy getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(ModifiedBy modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    /**
     * Accepts null, which clears a size that was set earlier.
     */
    public FolderDetailsResponse size(Long size) {
        this.size = size;
        return this;
    }

    /**
     * size of Folder (in bytes)
     *
     * @return size
  */
    @Schema(required = true, description = "size of Folder (in bytes)")

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public FolderDetailsResponse projectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

    /**
     * Project Identifier
     *
     * @return projectId
  */
    @Schema(required = true, description = "Project Identifier")

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public FolderDetailsResponse hasChildren(Boolean hasChildren) {
        this.hasChildren = hasChildren;
        return this;
    }

    /**
     * Flag to determine if the folder has sub-folders
     *
     * @return hasChildren
  */
    @Schema(required = true, description = "Flag to determine if the folder has sub-folders")

    public Boolean isHasChildren() {
        // Returns the boxed value. Unboxing it into a primitive boolean throws
        // NullPointerException when the flag is null.
        return hasChildren;
    }

    public void setHasChildren(Boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    /**
     * Replaces the whole list with the caller's reference, not a copy. The initial empty list is
     * dropped.
     */
    public FolderDetailsResponse path(List<Path> path) {
        this.path = path;
        return this;
    }

    /**
     * Appends to whatever list path currently holds. Items keep their insertion order, and that
     * order affects equals.
     */
    public FolderDetailsResponse addPathItem(Path pathItem) {
        this.path.add(pathItem);
        return this;
    }

    /**
     * Get path
     *
     * @return path
  */
    @Schema(required = true, description = "")

    public List<Path> getPath() {
        // Returns the live list, so adding to or removing from it changes this object directly.
        return path;
    }

    public void setPath(List<Path> path) {
        this.path = path;
    }

    public FolderDetailsResponse tags(List<Tags> tags) {
        this.tags = tags;
        return this;
    }

    /**
     * Appends to the current tags list, with the same null rule as addPathItem.
     */
    public FolderDetailsResponse addTagsItem(Tags tagsItem) {
        this.tags.add(tagsItem);
        return this;
    }

    /**
     * Tags specific to this folder
     *
     * @return tags
  */
    @Schema(required = true, description = "Tags specific to this folder")

    public List<Tags> getTags() {
        return tags;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }

    /**
     * Null-safe comparison of all sixteen fields, with an exact class match. Two newly built
     * instances are equal, since both hold empty lists and nulls everywhere else.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FolderDetailsResponse folderDetailsResponse = (FolderDetailsResponse) o;
        return Objects.equals(this.id, folderDetailsResponse.id) &&
            Objects.equals(this.name, folderDetailsResponse.name) &&
            Objects.equals(this.type, folderDetailsResponse.type) &&
            Objects.equals(this.versionId, folderDetailsResponse.versionId) &&
            Objects.equals(this.parentId, folderDetailsResponse.parentId) &&
            Objects.equals(this.parentType, folderDetailsResponse.parentType) &&
            Objects.equals(this.permission, folderDetailsResponse.permission) &&
            Objects.equals(this.createdBy, folderDetailsResponse.createdBy) &&
            Objects.equals(this.createdOn, folderDetailsResponse.createdOn) &&
            Objects.equals(this.modifiedOn, folderDetailsResponse.modifiedOn) &&
            Objects.equals(this.modifiedBy, folderDetailsResponse.modifiedBy) &&
            Objects.equals(this.size, folderDetailsResponse.size) &&
            Objects.equals(this.projectId, folderDetailsResponse.projectId) &&
            Objects.equals(this.hasChildren, folderDetailsResponse.hasChildren) &&
            Objects.equals(this.path, folderDetailsResponse.path) &&
            Objects.equals(this.tags, folderDetailsResponse.tags);
    }

    /**
     * Combines the same fields that equals uses. Because path and tags are hashed by content,
     * adding an item changes the hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, name, type, versionId, parentId, parentType, permission, createdBy, createdOn,
        modifiedOn, modifiedBy, size, projectId, hasChildren, path, tags);
    }


    /**
     * Writes one line per field in declaration order. An untouched list prints as "[]", while an
     * unset scalar prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FolderDetailsResponse {\n");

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
        sb.append("    size: ").append(toIndentedString(size)).append("\n");
        sb.append("    projectId: ").append(toIndentedString(projectId)).append("\n");
        sb.append("    hasChildren: ").append(toIndentedString(hasChildren)).append("\n");
        sb.append("    path: ").append(toIndentedString(path)).append("\n");
        sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Indents the continuation lines of multi-line nested output by four spaces, so "A\nB"
        // becomes "A\n    B".
        return o.toString().replace("\n", "\n    ");
    }
}
