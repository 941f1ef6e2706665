/*
 * Read-only profile bound by Jackson. Every field is a String and stays null when its key is
 * absent.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The profile of the signed-in user.
 */
public class User {
  /**
   * userId and userName bind from separate keys; neither is derived from the other.
   */
  @JsonProperty("userId")
  private String userId;

  @JsonProperty("userName")
  private String userName;

  @JsonProperty("emailId")
  private String emailId;

  @JsonProperty("firstName")
  private String firstName;

  @JsonProperty("lastName")
  private String lastName;

  public String getUserId() {
    return userId;
  }

  public String getUserName() {
    return userName;
  }

  public String getEmailId() {
    return emailId;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }
}
