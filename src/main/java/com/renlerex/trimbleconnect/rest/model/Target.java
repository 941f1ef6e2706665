package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Object-link target. Which of id and embedded must be set depends on the target kind, but no such
 * rule is checked in this class, so any combination is stored as given.
 */
public class Target{
    @JsonProperty("type")
    private String type = null;

    @JsonProperty("name")
    private String name = null;

    @JsonProperty("id")
    private String id = null;

    @JsonProperty("versionId")
    private String versionId = null;

    /**
     * Boolean, not boolean, so it has three states; null and false differ in equals and hashCode.
     * Its JSON key comes from this annotation, not from the isEmbedded getter name.
     */
    @JsonProperty("embedded")
    private Boolean embedded = null;

    public Target type(String type) {
        this.type = type;
        return this;
    }

   /**
    * the type of associated object. It could be FILE, URL or TODO. Type is mandatory.
   * @return type
  **/
  @Schema(required = true, description = "the type of associated object. It could be FILE, URL or TODO. Type is mandatory.")
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public Target name(String name) {
        this.name = name;
        return this;
    }

   /**
   * target name.
   * @return name
  **/
  @Schema(description = "target name.")
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public Target id(String id) {
        this.id = id;
        return this;
    }

   /**
    * id of target, required unless the type of target intended to be created is an embedded file, indicated by embedded=true flag.
   * @return id
  **/
  @Schema(required = true, description = "id of target, required unless the type of target intended to be created is an embedded file, indicated by embedded=true flag.")
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public Target versionId(String versionId) {
        this.versionId = versionId;
        return this;
    }

   /**
   * associated object version identifier.
   * @return versionId
  **/
  @Schema(description = "associated object version identifier.")
    public String getVersionId() {
        return versionId;
    }
    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
    /**
     * Per the schema, set true when the target is an embedded FILE that has no id.
     */
    public Target embedded(Boolean embedded) {
        this.embedded = embedded;
        return this;
    }

   /**
    * (required if target id is null) - this field allows to create an objectlink with an embedded FILE as target without target id.
   * @return embedded
  **/
  @Schema(description = "(required if target id is null) - this field allows to create an objectlink with an embedded FILE as target without target id.")
    public Boolean isEmbedded() {
        return embedded;
    }
    public void setEmbedded(Boolean embedded) {
        this.embedded = embedded;
    }
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
        return true;
        }
        // getClass rather than instanceof, so a subclass instance never equals a Target.
        if (o == null || getClass() != o.getClass()) {
        return false;
        }
        Target Target = (Target) o;
        return Objects.equals(this.type, Target.type) &&
        Objects.equals(this.name, Target.name) &&
        Objects.equals(this.id, Target.id) &&
        Objects.equals(this.versionId, Target.versionId) &&
        Objects.equals(this.embedded, Target.embedded);
    }

    @Override
    public int hashCode() {
        // Same five fields as equals; a new field must go into both.
        return Objects.hash(type, name, id, versionId, embedded);
    }


    @Override
    public String toString() {

        return ""+ "class Target {\n" +
            "    type: "+toIndentedString(type)+"\n" +
            "    name: "+toIndentedString(name)+"\n" +
            "    id: "+toIndentedString(id)+"\n" +
            "    versionId: "+toIndentedString(versionId)+"\n" +
            "    embedded: "+toIndentedString(embedded)+"\n" +
            "}" ;
  }

    /**
    * Convert the given object to string with each line indented by 4 spaces
    * (except the first line).
    */
    private String toIndentedString(java.lang.Object o) {
        // A null field, including embedded, prints as "null" instead of throwing.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
