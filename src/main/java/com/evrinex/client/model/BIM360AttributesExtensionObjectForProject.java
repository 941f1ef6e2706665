/*
 * Jackson picks this class when type is the project name registered on
 * BaseAttributesExtensionObject; getData returns null when the reply omits data, so check it
 * before reading projectType.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extension of a BIM 360 project; its data names the project type ("BIM360", or "ACC" or empty for
 * Autodesk Construction Cloud).
 */
public class BIM360AttributesExtensionObjectForProject extends BaseAttributesExtensionObject {
  @JsonProperty("data")
  private Data data;

  public Data getData() {
    return data;
  }

  public static class Data {
    @JsonProperty("projectType")
    private String projectType;

    public String getProjectType() {
      return projectType;
    }
  }
}
