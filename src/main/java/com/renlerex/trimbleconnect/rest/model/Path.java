/*
 * Jackson fills id and name from one element of a path in the JSON answer; the program only reads
 * them through the getters.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One folder on the path from the project root to a file or folder.
 */
public class Path {
  @JsonProperty("id")
  private String id;

  @JsonProperty("name")
  private String name;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
