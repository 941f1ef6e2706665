/*
 * Used for the data and included entries of every document in this package. Link nests a resource
 * again, so a relationship points to another resource through a JsonApiResource that carries only
 * its type and id.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * One JSON:API resource. Its relationships are read by the resource type: ItemRelationships for
 * items, VersionRelationships for versions, ProjectRelationships for projects, and a plain map for
 * any other type.
 */
public class JsonApiResource {
  @JsonProperty("type")
  private String type;

  @JsonProperty("id")
  private String id;

  @JsonProperty("attributes")
  private JsonApiAttributes attributes;

  /**
   * EXTERNAL_PROPERTY makes Jackson choose the relationships class from the sibling type property.
   * Setting visible keeps that value in the type field as well, and defaultImpl binds any type not
   * listed below as a LinkedHashMap.
   */
  @JsonProperty("relationships")
  @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXTERNAL_PROPERTY, property = "type",
      visible = true, defaultImpl = java.util.LinkedHashMap.class)
  @JsonSubTypes({
      @JsonSubTypes.Type(value = ItemRelationships.class, name = "items"),
      @JsonSubTypes.Type(value = VersionRelationships.class, name = "versions"),
      @JsonSubTypes.Type(value = ProjectRelationships.class, name = "projects") })
  private Object relationships;

  public String getType() {
    return type;
  }

  public String getId() {
    return id;
  }

  public JsonApiAttributes getAttributes() {
    return attributes;
  }

  /**
   * Returns Object, so callers cast after they check getType; for example, type items gives an
   * ItemRelationships.
   */
  public Object getRelationships() {
    return relationships;
  }

  /**
   * A relationship of a resource: the linked resource, of which only type and id are sent.
   */
  public static class Link {
    @JsonProperty("data")
    private JsonApiResource data;

    public JsonApiResource getData() {
      return data;
    }
  }
}
