/*
 * Pairs the folder list with the reply's links; data is null when the reply has no data array.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The top folders of a project.
 */
public class Folders {
  @JsonProperty("links")
  private JsonApiLinks links;

  @JsonProperty("data")
  private List<Folder> data;

  public JsonApiLinks getLinks() {
    return links;
  }

  public List<Folder> getData() {
    return data;
  }
}
