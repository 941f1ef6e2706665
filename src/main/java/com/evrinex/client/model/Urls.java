/*
 * Pairs a file URL with a thumbnail URL as plain strings from JSON; Photo uses this type for both
 * its urls and its signedUrls fields.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Urls {
	
  @JsonProperty("fileUrl")
  private String fileUrl = null;

  @JsonProperty("thumbnailUrl")
  private String thumbnailUrl = null;
  
  public String getFileUrl() {
    return fileUrl;
  }
  public void setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
  }
  public String getThumbnailUrl() {
    return thumbnailUrl;
  }
  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }

  
  
}
