/*
 * One class serves two JSON shapes. The top-level type, id, attributes and relationships bind when
 * an item stands alone in a list or a create body, while data and included bind when a whole
 * document is read. Only the fields present in a given response are set, and the rest stay null.
 * The setters let callers fill an Item to send.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * An item: read alone it is a document whose data is the item resource and whose included resources are its versions; listed in a folder or created, its id, attributes and relationships stand on it.
 */
public class Item {
  @JsonProperty("type")
  private String type;

  @JsonProperty("id")
  private String id;

  @JsonProperty("attributes")
  private ItemAttributes attributes;

  @JsonProperty("relationships")
  private ItemRelationships relationships;

  /**
   * Bound as a JsonApiResource, so its relationships are typed by its type value; for items that
   * type is ItemRelationships.
   */
  @JsonProperty("data")
  private JsonApiResource data;

  @JsonProperty("included")
  private List<JsonApiResource> included;

  public String getType() {
    return type;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public ItemAttributes getAttributes() {
    return attributes;
  }

  public void setAttributes(ItemAttributes attributes) {
    this.attributes = attributes;
  }

  public ItemRelationships getRelationships() {
    return relationships;
  }

  public void setRelationships(ItemRelationships relationships) {
    this.relationships = relationships;
  }

  public JsonApiResource getData() {
    return data;
  }

  public void setData(JsonApiResource data) {
    this.data = data;
  }

  public List<JsonApiResource> getIncluded() {
    return included;
  }

  public void setIncluded(List<JsonApiResource> included) {
    this.included = included;
  }
}
