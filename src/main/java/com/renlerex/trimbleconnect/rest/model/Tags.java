/*
 * Holds a tag record of id, project id, label and description that Jackson binds through the
 * @JsonProperty names. Each field can be set by a fluent method returning this for chaining or by
 * a plain setter, and equals, hashCode and toString all use the four fields.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class Tags{
    @JsonProperty("id")
    private String id = null;

    @JsonProperty("projectId")
    private String projectId = null;

    @JsonProperty("label")
    private String label = null;

    @JsonProperty("description")
    private String description = null;

    public Tags id(String id) {
        this.id = id;
        return this;
    }

   /**
    *  Folder Identifier (same across revisions)
   * @return id
  **/
  @Schema(required = true, description = " Folder Identifier (same across revisions)")
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public Tags projectId(String projectId) {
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
    public Tags label(String label) {
        this.label = label;
        return this;
    }

   /**
   * comma seperated tag label, Example - Architecture,Design
   * @return label
  **/
  @Schema(required = true, description = "comma seperated tag label, Example - Architecture,Design")
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public Tags description(String description) {
        this.description = description;
        return this;
    }

   /**
   * Description about the tag
   * @return description
  **/
  @Schema(required = true, description = "Description about the tag")
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
        return true;
        }
        if (o == null || getClass() != o.getClass()) {
        return false;
        }
        // The local variable reuses the class name Tags; Tags.id below reads the cast argument's
        // field.
        Tags Tags = (Tags) o;
        // Compares field by field with Objects.equals, so null matches null. Label comparison is
        // exact, so "A,B" and "B,A" make different tags.
        return Objects.equals(this.id, Tags.id) &&
        Objects.equals(this.projectId, Tags.projectId) &&
        Objects.equals(this.label, Tags.label) &&
        Objects.equals(this.description, Tags.description);
    }

    @Override
    public int hashCode() {
        // Must list the same fields as equals so that equal Tags hash alike.
        return Objects.hash(id, projectId, label, description);
    }


    @Override
    public String toString() {

        return ""+ "class Tags {\n" +
            "    id: "+toIndentedString(id)+"\n" +
            "    projectId: "+toIndentedString(projectId)+"\n" +
            "    label: "+toIndentedString(label)+"\n" +
            "    description: "+toIndentedString(description)+"\n" +
            "}" ;
  }

    /**
    * Convert the given object to string with each line indented by 4 spaces
    * (except the first line).
    */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Puts 4 spaces after every line break; for example, "x\ny" becomes "x\n    y", so nested
        // text lines up inside the braces.
        return o.toString().replace("\n", "\n    ");
    }
}
