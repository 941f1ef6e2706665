/*
 * Jackson fills url from the answer's url field, and the getter returns it unchanged.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A signed URL from which the bytes of a file version are read.
 */
public class FileDownloadUrl {
  @JsonProperty("url")
  private String url;

  public String getUrl() {
    return url;
  }
}
