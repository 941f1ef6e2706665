/*
 * Holds the details of a file upload as read from or written to JSON, with one field per key bound
 * through @JsonProperty and described for API docs through @Schema. Each field has a fluent method
 * that assigns it and returns this, so calls chain, plus a plain getter and a setter that returns
 * void. The upload status is the nested StatusEnum: it is written as its string value, and it is
 * read back through fromValue, which yields null for a string it does not know. equals and
 * hashCode cover all fourteen fields. toString prints one field per line, indenting nested
 * multi-line values. Nothing is validated, and any field may be null.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Every field starts as null. A new instance, or one read from JSON that lacks some keys, reports
 * null for each value that was not supplied.
 */
public class FileUploadDetailsResponse {
    @JsonProperty("name")
    private String name = null;

    @JsonProperty("uploadId")
    private String uploadId = null;

    @JsonProperty("parentId")
    private String parentId = null;

    @JsonProperty("parentType")
    private String parentType = null;

    @JsonProperty("projectId")
    private String projectId = null;

    /**
     * Jackson fills this field through StatusEnum.fromValue. An unrecognised status string
     * therefore leaves the field null instead of holding a constant.
     */
    @JsonProperty("status")
    private StatusEnum status = null;

    @JsonProperty("fileId")
    private String fileId = null;

    @JsonProperty("versionId")
    private String versionId = null;

    /**
     * This list starts as null rather than empty. addContentsItem creates the list on first use,
     * but getContents returns null until something has been added or set.
     */
    @JsonProperty("contents")
    private List<UploadDetailsContent> contents = null;

    /**
     * These three timestamps are java.time values, not strings. Reading them from JSON depends on
     * the mapper having Java time type support, which plain Jackson databind does not provide.
     */
    @JsonProperty("created")
    private OffsetDateTime created = null;

    @JsonProperty("modified")
    private OffsetDateTime modified = null;

    @JsonProperty("completed")
    private OffsetDateTime completed = null;

    @JsonProperty("createdBy")
    private UserDto createdBy = null;

    @JsonProperty("errorReason")
    private String errorReason = null;

    /**
     * Assigns the field and returns this instance so calls can chain. For example, new
     * FileUploadDetailsResponse().name("a.txt").uploadId("u1") sets both fields on one object.
     * Every fluent method in this class follows the same pattern.
     */
    public FileUploadDetailsResponse name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Name of the file
     *
     * @return name
  */
    @Schema(description = "Name of the file")

    public String getName() {
        return name;
    }

    /**
     * Has the same effect as name(...) but returns void, matching the JavaBean form that
     * reflection-based tools look for.
     */
    public void setName(String name) {
        this.name = name;
    }

    public FileUploadDetailsResponse uploadId(String uploadId) {
        this.uploadId = uploadId;
        return this;
    }

    /**
     * Upload identifier
     *
     * @return uploadId
  */
    @Schema(description = "Upload identifier")

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public FileUploadDetailsResponse parentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    /**
     * ParentId of the file
     *
     * @return parentId
  */
    @Schema(description = "ParentId of the file")

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public FileUploadDetailsResponse parentType(String parentType) {
        this.parentType = parentType;
        return this;
    }

    /**
     * ParentType of the file
     *
     * @return parentType
  */
    @Schema(description = "ParentType of the file")

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public FileUploadDetailsResponse projectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

    /**
     * ProjectId of the file
     *
     * @return projectId
  */
    @Schema(description = "ProjectId of the file")

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Takes an enum constant directly. Only the JSON path goes through fromValue, so code that
     * builds an object by hand never meets the null-for-unknown case.
     */
    public FileUploadDetailsResponse status(StatusEnum status) {
        this.status = status;
        return this;
    }

    /**
     * Overall status of the upload
     *
     * @return status
  */
    @Schema(description = "Overall status of the upload")

    public StatusEnum getStatus() {
        return status;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    public FileUploadDetailsResponse fileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    /**
     * File identifier. Property is returned when status is UPLOADABLE when updating existing file.In case of new file upload, property is returned only when status is DONE
     *
     * @return fileId
  */
    @Schema(description = "File identifier. Property is returned when status is UPLOADABLE when updating existing file.In case of new file upload, property is returned only when status is DONE")

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public FileUploadDetailsResponse versionId(String versionId) {
        this.versionId = versionId;
        return this;
    }

    /**
     * File version identifier. Property is returned only when status is DONE
     *
     * @return versionId
  */
    @Schema(description = "File version identifier. Property is returned only when status is DONE")

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    /**
     * Stores the caller's list reference as it is. Later changes the caller makes to that list
     * show up in this object, and in its equals and hashCode results.
     */
    public FileUploadDetailsResponse contents(List<UploadDetailsContent> contents) {
        this.contents = contents;
        return this;
    }

    /**
     * If contents is still null, an ArrayList is created first and the item is then appended. If a
     * list without add support was passed to contents or setContents, this call fails with that
     * list's exception.
     */
    public FileUploadDetailsResponse addContentsItem(UploadDetailsContent contentsItem) {
        if (this.contents == null) {
            this.contents = new ArrayList<UploadDetailsContent>();
        }
        this.contents.add(contentsItem);
        return this;
    }

    /**
     * content that has format not specified refers to source file
     *
     * @return contents
  */
    @Schema(description = "content that has format not specified refers to source file")

    public List<UploadDetailsContent> getContents() {
        // Returns the stored list itself, so callers can change it in place. The result is null if
        // nothing has been set or added.
        return contents;
    }

    public void setContents(List<UploadDetailsContent> contents) {
        this.contents = contents;
    }

    public FileUploadDetailsResponse created(OffsetDateTime created) {
        this.created = created;
        return this;
    }

    /**
     * Upload created time
     *
     * @return created
  */
    @Schema(description = "Upload created time")

    public OffsetDateTime getCreated() {
        return created;
    }

    public void setCreated(OffsetDateTime created) {
        this.created = created;
    }

    public FileUploadDetailsResponse modified(OffsetDateTime modified) {
        this.modified = modified;
        return this;
    }

    /**
     * File saved time
     *
     * @return modified
  */
    @Schema(description = "File saved time")

    public OffsetDateTime getModified() {
        return modified;
    }

    public void setModified(OffsetDateTime modified) {
        this.modified = modified;
    }

    public FileUploadDetailsResponse completed(OffsetDateTime completed) {
        this.completed = completed;
        return this;
    }

    /**
     * Upload completed time. (When status is updated as DONE)
     *
     * @return completed
  */
    @Schema(description = "Upload completed time. (When status is updated as DONE)")

    public OffsetDateTime getCompleted() {
        return completed;
    }

    public void setCompleted(OffsetDateTime completed) {
        this.completed = completed;
    }

    public FileUploadDetailsResponse createdBy(UserDto createdBy) {
        this.createdBy = createdBy;
        return this;
    }

    /**
     * Get createdBy
     *
     * @return createdBy
  */
    @Schema(description = "")

    public UserDto getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(UserDto createdBy) {
        this.createdBy = createdBy;
    }

    public FileUploadDetailsResponse errorReason(String errorReason) {
        this.errorReason = errorReason;
        return this;
    }

    /**
     * Error reason in case status is ERROR
     *
     * @return errorReason
  */
    @Schema(example = "THUMB_MAX_SIZE_EXCEEDED", description = "Error reason in case status is ERROR")

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    /**
     * The getClass check means an instance of a subclass never equals a base-class instance.
     * Objects.equals makes each field comparison null-safe, so two nulls count as equal. contents
     * is compared with List.equals, so element order matters.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FileUploadDetailsResponse fileUploadDetailsResponse = (FileUploadDetailsResponse) o;
        return Objects.equals(this.name, fileUploadDetailsResponse.name) &&
            Objects.equals(this.uploadId, fileUploadDetailsResponse.uploadId) &&
            Objects.equals(this.parentId, fileUploadDetailsResponse.parentId) &&
            Objects.equals(this.parentType, fileUploadDetailsResponse.parentType) &&
            Objects.equals(this.projectId, fileUploadDetailsResponse.projectId) &&
            Objects.equals(this.status, fileUploadDetailsResponse.status) &&
            Objects.equals(this.fileId, fileUploadDetailsResponse.fileId) &&
            Objects.equals(this.versionId, fileUploadDetailsResponse.versionId) &&
            Objects.equals(this.contents, fileUploadDetailsResponse.contents) &&
            Objects.equals(this.created, fileUploadDetailsResponse.created) &&
            Objects.equals(this.modified, fileUploadDetailsResponse.modified) &&
            Objects.equals(this.completed, fileUploadDetailsResponse.completed) &&
            Objects.equals(this.createdBy, fileUploadDetailsResponse.createdBy) &&
            Objects.equals(this.errorReason, fileUploadDetailsResponse.errorReason);
    }

    /**
     * Hashes the same fields that equals compares, keeping the two consistent. Changing any field
     * after the object has been put in a hash-based collection changes its hash, and the
     * collection may then fail to find it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, uploadId, parentId, parentType, projectId, status, fileId, versionId, contents,
        created, modified, completed, createdBy, errorReason);
    }


    /**
     * Writes a header line, then one line per field in declaration order, then a closing brace.
     * For example, with name "a.txt" the second line reads "    name: a.txt".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FileUploadDetailsResponse {\n");

        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    uploadId: ").append(toIndentedString(uploadId)).append("\n");
        sb.append("    parentId: ").append(toIndentedString(parentId)).append("\n");
        sb.append("    parentType: ").append(toIndentedString(parentType)).append("\n");
        sb.append("    projectId: ").append(toIndentedString(projectId)).append("\n");
        sb.append("    status: ").append(toIndentedString(status)).append("\n");
        sb.append("    fileId: ").append(toIndentedString(fileId)).append("\n");
        sb.append("    versionId: ").append(toIndentedString(versionId)).append("\n");
        sb.append("    contents: ").append(toIndentedString(contents)).append("\n");
        sb.append("    created: ").append(toIndentedString(created)).append("\n");
        sb.append("    modified: ").append(toIndentedString(modified)).append("\n");
        sb.append("    completed: ").append(toIndentedString(completed)).append("\n");
        sb.append("    createdBy: ").append(toIndentedString(createdBy)).append("\n");
        sb.append("    errorReason: ").append(toIndentedString(errorReason)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field is printed as the word null instead of throwing, so an object with only
        // some fields set can still be printed.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after every line break in a nested value's text, so "A\nB" becomes "A\n
        // B". Multi-line output from a nested object then sits one level deeper than this object's
        // fields.
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Overall status of the upload
     */
    public enum StatusEnum {
        /**
         * Each constant's wire string is the same as its name, and the JSON form uses that wire
         * string.
         */
        UPLOADABLE("UPLOADABLE"),
        DONE("DONE"),
        ERROR("ERROR"),
        EXPIRED("EXPIRED");

        private String value;

        StatusEnum (String v) {
            value = v;
        }

        @JsonValue
        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            // Returns the same string as getValue, so printing a constant shows its wire form.
            return String.valueOf(value);
        }

        /**
         * Scans all constants and matches the input exactly and case-sensitively, so "DONE" gives
         * DONE while "done" gives null. A null input matches nothing and also gives null, because
         * value.equals(null) is false.
         */
        @JsonCreator
        public static StatusEnum fromValue(String value) {
            for (StatusEnum b : StatusEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            return null;
        }
    }
}
