/*
 * Jackson reads this in place of the base class when type is the file version name registered on
 * BaseAttributesExtensionObject; getData is null when the reply has no data object.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extension of a BIM 360 file version; its data may hold the revision label shown for the version.
 */
public class BIM360AttributesExtensionObject extends BaseAttributesExtensionObject {
  @JsonProperty("data")
  private Data data;

  public Data getData() {
    return data;
  }

  public static class Data {
    @JsonProperty("revisionDisplayLabel")
    private String revisionDisplayLabel;

    public String getRevisionDisplayLabel() {
      return revisionDisplayLabel;
    }
  }
}
