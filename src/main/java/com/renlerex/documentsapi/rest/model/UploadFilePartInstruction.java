/*
 * One part of an upload plan read by Jackson: the bytes from content_range_start to
 * content_range_end, both included, go to url with the given method. A part from 0 to 1023 holds
 * 1024 bytes, end minus start plus one.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * How to send one part of a file: the URL and method, and the byte range of the file, first and
 * last byte included, that the part holds.
 */
public class UploadFilePartInstruction {

  public enum HttpMethodEnum {
    POST("POST"),
    PUT("PUT");

    private final String value;

    HttpMethodEnum(String value) {
      this.value = value;
    }

    /**
     * Jackson reads and writes the method as this text through JsonValue.
     */
    @JsonValue
    public String getValue() {
      return value;
    }
  }

  @JsonProperty("url")
  private String url;

  @JsonProperty("http_method")
  private HttpMethodEnum httpMethod;

  @JsonProperty("content_range_start")
  private Long contentRangeStart;

  @JsonProperty("content_range_end")
  private Long contentRangeEnd;

  public String getUrl() {
    return url;
  }

  public HttpMethodEnum getHttpMethod() {
    return httpMethod;
  }

  public Long getContentRangeStart() {
    return contentRangeStart;
  }

  public Long getContentRangeEnd() {
    return contentRangeEnd;
  }
}
