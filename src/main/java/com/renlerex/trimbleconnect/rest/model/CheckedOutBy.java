/*
 * Jackson fills id and email from the JSON answer; with getters only, the program can read these
 * values but not change them.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user who has checked out a file.
 */
public class CheckedOutBy {
  @JsonProperty("id")
  private String id;

  @JsonProperty("email")
  private String email;

  public String getId() {
    return id;
  }

  public String getEmail() {
    return email;
  }
}
