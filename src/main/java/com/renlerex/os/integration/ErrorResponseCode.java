package com.renlerex.os.integration;

import com.google.gson.annotations.SerializedName;

/**
 * <p>This class is a wrapper to be used in parsing the error codes returned by the backend
 */
public class ErrorResponseCode {
  /** Error code returned from the backend */
  @SerializedName("code")
  private String code;

  /** Error description returned from the backend */
  @SerializedName("description")
  private String description;
  
  
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
  
  /**
   * Holds the raw backend string. parseErrorCode maps it to ErrorCode and falls back to UNKNOWN
   * when that mapping gives null.
   */
  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }
}
