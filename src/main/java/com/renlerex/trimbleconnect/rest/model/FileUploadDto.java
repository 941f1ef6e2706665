/*
 * The request body of an upload; name returns this, so the body is built in one chained
 * expression.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The file named in an upload request.
 */
public class FileUploadDto {
  @JsonProperty("name")
  private String name;

  public FileUploadDto name(String name) {
    this.name = name;
    return this;
  }
}
