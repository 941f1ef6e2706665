/*
 * JSON form of one model version, filled by Jackson through its @JsonProperty fields and read
 * through getters. id and version are separate fields, and createdOn stays an unparsed string.
 */
package com.renlerex.checkpoint.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * A version of a model.
 */
public class ModelVersion {
  @JsonProperty("id")
  private Integer id;

  @JsonProperty("version")
  private Integer version;

  @JsonProperty("createdOn")
  private String createdOn;

  @JsonProperty("createdBy")
  private UUID createdBy;

  public Integer getId() {
    return id;
  }

  public Integer getVersion() {
    return version;
  }

  public String getCreatedOn() {
    return createdOn;
  }

  public UUID getCreatedBy() {
    return createdBy;
  }
}
