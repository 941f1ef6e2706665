/*
 * Holds one tag as Jackson maps it from JSON: its id, label, description, color, owning project,
 * and who created and last modified it and when. Every field starts null and is filled in one of
 * three ways: by Jackson through the @JsonProperty names, by hand through fluent methods that
 * return this for chaining, or through plain setters. Timestamps stay as strings, and the two
 * people fields are nested CreatedBy and ModifiedBy objects. equals, hashCode and toString each
 * cover all nine fields in the same order.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class TagDetailsResponse{
    @JsonProperty("id")
    private String id = null;

    @JsonProperty("label")
    private String label = null;

    @JsonProperty("description")
    private String description = null;

    /**
     * Kept as the text received; nothing here checks the # prefix or the 6 or 8 digit length, or
     * turns it into a colour value.
     */
    @JsonProperty("color")
    private String color = null;

    @JsonProperty("projectId")
    private String projectId = null;

    /**
     * createdOn and modifiedOn are plain strings, so no parsing happens here and a badly formed
     * date passes through unchanged.
     */
    @JsonProperty("createdOn")
    private String createdOn = null;

    @JsonProperty("createdBy")
    private CreatedBy createdBy = null;

    @JsonProperty("modifiedOn")
    private String modifiedOn = null;

    @JsonProperty("modifiedBy")
    private ModifiedBy modifiedBy = null;

    public TagDetailsResponse id(String id) {
        this.id = id;
        return this;
    }

   /**
   * Todo Identifier
   * @return id
  **/
  @Schema(required = true, description = "Todo Identifier")
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public TagDetailsResponse label(String label) {
        this.label = label;
        return this;
    }

   /**
   * label for the Tag (Unique within a project)
   * @return label
  **/
  @Schema(required = true, description = "label for the Tag (Unique within a project)")
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public TagDetailsResponse description(String description) {
        this.description = description;
        return this;
    }

   /**
   * description for the Tag
   * @return description
  **/
  @Schema(required = true, description = "description for the Tag")
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public TagDetailsResponse color(String color) {
        this.color = color;
        return this;
    }

   /**
   * The color is given in ARGB format. Colors are represented as 6 or 8 hexadecimal digits prefixed with # character. If 8 digits are present, the first two represent the alpha (transparency) channel
   * @return color
  **/
  @Schema(description = "The color is given in ARGB format. Colors are represented as 6 or 8 hexadecimal digits prefixed with # character. If 8 digits are present, the first two represent the alpha (transparency) channel")
    public String getColor() {
        return color;
    }
    public void setColor(String color) {
        this.color = color;
    }
    public TagDetailsResponse projectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

   /**
   * Project Identifier
   * @return projectId
  **/
  @Schema(required = true, description = "Project Identifier")
    public String getProjectId() {
        return projectId;
    }
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
    public TagDetailsResponse createdOn(String createdOn) {
        this.createdOn = createdOn;
        return this;
    }

   /**
   * (timestamp) - An ISO8601 date when the Tag was created
   * @return createdOn
  **/
  @Schema(required = true, description = "(timestamp) - An ISO8601 date when the Tag was created")
    public String getCreatedOn() {
        return createdOn;
    }
    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }
    /**
     * Stores the given CreatedBy object itself; later changes to it show up in this tag's equals,
     * hashCode and toString.
     */
    public TagDetailsResponse createdBy(CreatedBy createdBy) {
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
    public TagDetailsResponse modifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
        return this;
    }

   /**
   * (timestamp) - An ISO8601 date when the Tag was last modified
   * @return modifiedOn
  **/
  @Schema(required = true, description = "(timestamp) - An ISO8601 date when the Tag was last modified")
    public String getModifiedOn() {
        return modifiedOn;
    }
    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }
    public TagDetailsResponse modifiedBy(ModifiedBy modifiedBy) {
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
        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // TagDetailsResponse even with identical fields.
        if (o == null || getClass() != o.getClass()) {
        return false;
        }
        // The local variable shadows the class name; below, TagDetailsResponse.id reads the
        // argument's field.
        TagDetailsResponse TagDetailsResponse = (TagDetailsResponse) o;
        // Objects.equals treats two nulls as equal, so two empty responses match; createdBy and
        // modifiedBy are compared through their own equals methods.
        return Objects.equals(this.id, TagDetailsResponse.id) &&
        Objects.equals(this.label, TagDetailsResponse.label) &&
        Objects.equals(this.description, TagDetailsResponse.description) &&
        Objects.equals(this.color, TagDetailsResponse.color) &&
        Objects.equals(this.projectId, TagDetailsResponse.projectId) &&
        Objects.equals(this.createdOn, TagDetailsResponse.createdOn) &&
        Objects.equals(this.createdBy, TagDetailsResponse.createdBy) &&
        Objects.equals(this.modifiedOn, TagDetailsResponse.modifiedOn) &&
        Objects.equals(this.modifiedBy, TagDetailsResponse.modifiedBy);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal objects give equal hashes.
        // Changing a field after storing the object in a HashSet or as a HashMap key leaves it in
        // the wrong bucket.
        return Objects.hash(id, label, description, color, projectId, createdOn, createdBy, modifiedOn, modifiedBy);
    }


    @Override
    public String toString() {

        // Each value goes through toIndentedString, so a nested value whose text is "A\n  b\n}"
        // appears as "A\n      b\n    }", lining its inner lines up under the field name.
        return ""+ "class TagDetailsResponse {\n" +
            "    id: "+toIndentedString(id)+"\n" +
            "    label: "+toIndentedString(label)+"\n" +
            "    description: "+toIndentedString(description)+"\n" +
            "    color: "+toIndentedString(color)+"\n" +
            "    projectId: "+toIndentedString(projectId)+"\n" +
            "    createdOn: "+toIndentedString(createdOn)+"\n" +
            "    createdBy: "+toIndentedString(createdBy)+"\n" +
            "    modifiedOn: "+toIndentedString(modifiedOn)+"\n" +
            "    modifiedBy: "+toIndentedString(modifiedBy)+"\n" +
            "}" ;
  }

    /**
    * Convert the given object to string with each line indented by 4 spaces
    * (except the first line).
    */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the text null rather than throwing.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
