/*
 * Callback part of selection and upload requests: the setters fill the private fields, which
 * Jackson writes under their annotated keys.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The address a session calls back to, valid for expires_in seconds.
 */
public class CallbackLink {
  @JsonProperty("url")
  private String url;

  @JsonProperty("expires_in")
  private int expiresIn;

  public void setUrl(String url) {
    this.url = url;
  }

  public void setExpiresIn(int expiresIn) {
    this.expiresIn = expiresIn;
  }
}
