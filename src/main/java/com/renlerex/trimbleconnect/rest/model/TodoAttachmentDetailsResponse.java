/*
 * Holds the details of one to-do attachment as JSON data: seven fields, each bound through
 * Jackson's field annotation to a JSON key spelled like the field. Callers fill an instance either
 * with the chained methods, which set a field and return the same object, or with the plain
 * setters, and they read it back with the getters. equals, hashCode and toString all cover the
 * same seven fields, so instances with equal field values compare equal, hash alike and print
 * alike.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class TodoAttachmentDetailsResponse {
  /**
   * Every field starts null, so a new instance holds no values until a setter, a chained method or
   * Jackson fills it. The required flags on the getters only describe the schema; nothing in this
   * class rejects a null.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("type")
  private String type = null;

  @JsonProperty("versionId")
  private String versionId = null;

  @JsonProperty("modifiedOn")
  private String modifiedOn = null;

  /**
   * The one nested object here is held by reference, so equality, hashing and printing of this
   * class rely on ModifiedBy's own equals, hashCode and toString.
   */
  @JsonProperty("modifiedBy")
  private ModifiedBy modifiedBy = null;

  @JsonProperty("revision")
  private String revision = null;

  public TodoAttachmentDetailsResponse id(String id) {
    this.id = id;
    return this;
  }

   /**
   * Attachemnt identifier
   * @return id
  **/
  @Schema(required = true, description = "Attachemnt identifier")
  public String getId() {
    return id;
  }

  /**
   * The setter writes the same field as the chained method above; the only difference is that it
   * returns nothing.
   */
  public void setId(String id) {
    this.id = id;
  }

  public TodoAttachmentDetailsResponse name(String name) {
    this.name = name;
    return this;
  }

   /**
   * Name of the attachment
   * @return name
  **/
  @Schema(required = true, description = "Name of the attachment")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public TodoAttachmentDetailsResponse type(String type) {
    this.type = type;
    return this;
  }

   /**
   * Type of attachment ('FILE', 'VIEW', 'CLASH', 'VIEW2D', 'CLASHITEM')
   * @return type
  **/
  @Schema(required = true, description = "Type of attachment ('FILE', 'VIEW', 'CLASH', 'VIEW2D', 'CLASHITEM')")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public TodoAttachmentDetailsResponse versionId(String versionId) {
    this.versionId = versionId;
    return this;
  }

   /**
   * Version Id of the object
   * @return versionId
  **/
  @Schema(required = true, description = "Version Id of the object")
  public String getVersionId() {
    return versionId;
  }

  public void setVersionId(String versionId) {
    this.versionId = versionId;
  }

  public TodoAttachmentDetailsResponse modifiedOn(String modifiedOn) {
    this.modifiedOn = modifiedOn;
    return this;
  }

   /**
   * (timestamp) - An ISO8601 date when the Attachment was modified
   * @return modifiedOn
  **/
  @Schema(required = true, description = "(timestamp) - An ISO8601 date when the Attachment was modified")
  public String getModifiedOn() {
    // The timestamp is kept and returned as plain text; it is never parsed or checked here.
    return modifiedOn;
  }

  public void setModifiedOn(String modifiedOn) {
    this.modifiedOn = modifiedOn;
  }

  public TodoAttachmentDetailsResponse modifiedBy(ModifiedBy modifiedBy) {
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

  public TodoAttachmentDetailsResponse revision(String revision) {
    this.revision = revision;
    return this;
  }

   /**
   * Revision Number for file
   * @return revision
  **/
  @Schema(required = true, description = "Revision Number for file")
  public String getRevision() {
    return revision;
  }

  public void setRevision(String revision) {
    this.revision = revision;
  }

  /**
   * The identity test comes first, then a getClass test, so an instance of a subclass never equals
   * a plain instance even when every field matches. Objects.equals treats two null fields as
   * equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TodoAttachmentDetailsResponse todoAttachmentDetailsResponse = (TodoAttachmentDetailsResponse) o;
    return Objects.equals(this.id, todoAttachmentDetailsResponse.id) &&
        Objects.equals(this.name, todoAttachmentDetailsResponse.name) &&
        Objects.equals(this.type, todoAttachmentDetailsResponse.type) &&
        Objects.equals(this.versionId, todoAttachmentDetailsResponse.versionId) &&
        Objects.equals(this.modifiedOn, todoAttachmentDetailsResponse.modifiedOn) &&
        Objects.equals(this.modifiedBy, todoAttachmentDetailsResponse.modifiedBy) &&
        Objects.equals(this.revision, todoAttachmentDetailsResponse.revision);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, which keeps equal instances on equal hash
    // codes. Changing a field after the object is stored in a hash-based set or map changes its
    // hash.
    return Objects.hash(id, name, type, versionId, modifiedOn, modifiedBy, revision);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TodoAttachmentDetailsResponse {\n");

    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    versionId: ").append(toIndentedString(versionId)).append("\n");
    sb.append("    modifiedOn: ").append(toIndentedString(modifiedOn)).append("\n");
    sb.append("    modifiedBy: ").append(toIndentedString(modifiedBy)).append("\n");
    sb.append("    revision: ").append(toIndentedString(revision)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null rather than throwing.
    if (o == null) {
      return "null";
    }
    // Shifts every line after the first one level deeper. For example, a value printing as "class
    // X {\n    a: 1\n}" becomes "class X {\n        a: 1\n    }", which lines it up under its
    // label.
    return o.toString().replace("\n", "\n    ");
  }
  
}
