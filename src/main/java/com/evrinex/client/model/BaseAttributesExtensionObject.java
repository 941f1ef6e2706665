/*
 * Shared shape of attribute extensions: type and version are set through chained setters when a
 * request body is built, and read back through getters from replies.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The extension of a resource's attributes, named by its type. BIM 360 versions and projects carry
 * data of their own and are read as the subclasses.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
    visible = true, defaultImpl = BaseAttributesExtensionObject.class)
@JsonSubTypes({
    // Jackson reads the existing type property to pick the class; any other type, or none, falls
    // back to this base class through defaultImpl, and visible=true also keeps the type value in
    // the field.
    @JsonSubTypes.Type(value = BIM360AttributesExtensionObject.class, name = "versions:autodesk.bim360:File"),
    @JsonSubTypes.Type(value = BIM360AttributesExtensionObjectForProject.class, name = "projects:autodesk.bim360:Project") })
public class BaseAttributesExtensionObject {
  @JsonProperty("type")
  private String type;

  @JsonProperty("version")
  private String version;

  public BaseAttributesExtensionObject type(String type) {
    this.type = type;
    return this;
  }

  public BaseAttributesExtensionObject version(String version) {
    this.version = version;
    return this;
  }

  public String getType() {
    return type;
  }

  public String getVersion() {
    return version;
  }
}
