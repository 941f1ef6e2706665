/*
 * Data is bound to Hub objects, while meta stays an untyped json-simple JSONObject, so its
 * warnings are read by key.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import org.json.simple.JSONObject;

/**
 * The hubs the user can reach; meta carries the warnings of hubs that could not be read.
 */
public class Hubs {
  @JsonProperty("data")
  private List<Hub> data;

  @JsonProperty("meta")
  private JSONObject meta;

  public List<Hub> getData() {
    return data;
  }

  public JSONObject getMeta() {
    return meta;
  }
}
