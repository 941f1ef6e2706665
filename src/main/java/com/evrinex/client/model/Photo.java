package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Photo {
	
  /**
   * Timestamps here and below are kept as raw strings. This class does no parsing or time-zone
   * handling.
   */
  @JsonProperty("createdAt")
  private String createdAt;
  @JsonProperty("createdBy")
  private String createdBy;

  /**
   * deletedAt and deletedBy stay null unless the JSON carries them.
   */
  @JsonProperty("deletedAt")
  private String deletedAt;
  @JsonProperty("deletedBy")
  private String deletedBy;

  @JsonProperty("description")
  private String description;

  @JsonProperty("id")
  private String id;

  /**
   * The primitive fields isPublic, latitude, locked, longitude and size fall back to false or 0
   * when their key is absent. A missing value therefore cannot be told apart from a real false or
   * zero.
   */
  @JsonProperty("isPublic")
  private boolean isPublic;

  /**
   * A missing latitude or longitude reads as 0.0, which is also a real coordinate. Check presence
   * some other way before treating 0,0 as a location.
   */
  @JsonProperty("latitude")
  private double latitude;

  @JsonProperty("locked")
  private boolean locked;

  @JsonProperty("longitude")
  private double longitude;

  @JsonProperty("mediaType")
  private String mediaType;

  @JsonProperty("projectId")
  private String projectId;

  /**
   * signedUrls and urls share the Urls type, each holding a file URL and a thumbnail URL. Either
   * one is null when its key is absent.
   */
  @JsonProperty("signedUrls")
  private Urls signedUrls;

  /**
   * size is a long, so values beyond the int range are kept intact.
   */
  @JsonProperty("size")
  private long size;

  @JsonProperty("takenAt")
  private String takenAt;
  
  @JsonProperty("title")
  private String title;

  @JsonProperty("type")
  private String type;

  @JsonProperty("updatedAt")
  private String updatedAt;

  @JsonProperty("updatedBy")
  private String updatedBy;

  @JsonProperty("urls")
  private Urls urls; 
  
  @JsonProperty("userCreatedAt")
  private String userCreatedAt;

/**
 * @return the createdAt
 */
public String getCreatedAt() {
	return createdAt;
}

/**
 * @param createdAt the createdAt to set
 */
public void setCreatedAt(String createdAt) {
	this.createdAt = createdAt;
}

/**
 * @return the createdBy
 */
public String getCreatedBy() {
	return createdBy;
}

/**
 * @param createdBy the createdBy to set
 */
public void setCreatedBy(String createdBy) {
	this.createdBy = createdBy;
}

/**
 * @return the deletedAt
 */
public String getDeletedAt() {
	return deletedAt;
}

/**
 * @param deletedAt the deletedAt to set
 */
public void setDeletedAt(String deletedAt) {
	this.deletedAt = deletedAt;
}

/**
 * @return the deletedBy
 */
public String getDeletedBy() {
	return deletedBy;
}

/**
 * @param deletedBy the deletedBy to set
 */
public void setDeletedBy(String deletedBy) {
	this.deletedBy = deletedBy;
}

/**
 * @return the description
 */
public String getDescription() {
	return description;
}

/**
 * @param description the description to set
 */
public void setDescription(String description) {
	this.description = description;
}

/**
 * @return the id
 */
public String getId() {
	return id;
}

/**
 * @param id the id to set
 */
public void setId(String id) {
	this.id = id;
}

/**
 * @return the isPublic
 */
public boolean isPublic() {
	return isPublic;
}

/**
 * @param isPublic the isPublic to set
 */
public void setPublic(boolean isPublic) {
	this.isPublic = isPublic;
}

/**
 * @return the latitude
 */
public double getLatitude() {
	return latitude;
}

/**
 * @param latitude the latitude to set
 */
public void setLatitude(double latitude) {
	this.latitude = latitude;
}

/**
 * @return the locked
 */
public boolean isLocked() {
	return locked;
}

/**
 * @param locked the locked to set
 */
public void setLocked(boolean locked) {
	this.locked = locked;
}

/**
 * @return the longitude
 */
public double getLongitude() {
	return longitude;
}

/**
 * @param longitude the longitude to set
 */
public void setLongitude(double longitude) {
	this.longitude = longitude;
}

/**
 * @return the mediaType
 */
public String getMediaType() {
	return mediaType;
}

/**
 * @param mediaType the mediaType to set
 */
public void setMediaType(String mediaType) {
	this.mediaType = mediaType;
}

/**
 * @return the projectId
 */
public String getProjectId() {
	return projectId;
}

/**
 * @param projectId the projectId to set
 */
public void setProjectId(String projectId) {
	this.projectId = projectId;
}

/**
 * @return the signedUrls
 */
public Urls getSignedUrls() {
	return signedUrls;
}

/**
 * @param signedUrls the signedUrls to set
 */
public void setSignedUrls(Urls signedUrls) {
	this.signedUrls = signedUrls;
}

/**
 * @return the size
 */
public long getSize() {
	return size;
}

/**
 * @param size the size to set
 */
public void setSize(long size) {
	this.size = size;
}

/**
 * @return the takenAt
 */
public String getTakenAt() {
	return takenAt;
}

/**
 * @param takenAt the takenAt to set
 */
public void setTakenAt(String takenAt) {
	this.takenAt = takenAt;
}

/**
 * @return the title
 */
public String getTitle() {
	return title;
}

/**
 * @param title the title to set
 */
public void setTitle(String title) {
	this.title = title;
}

/**
 * @return the type
 */
public String getType() {
	return type;
}

/**
 * @param type the type to set
 */
public void setType(String type) {
	this.type = type;
}

/**
 * @return the updatedAt
 */
public String getUpdatedAt() {
	return updatedAt;
}

/**
 * @param updatedAt the updatedAt to set
 */
public void setUpdatedAt(String updatedAt) {
	this.updatedAt = updatedAt;
}

/**
 * @return the updatedBy
 */
public String getUpdatedBy() {
	return updatedBy;
}

/**
 * @param updatedBy the updatedBy to set
 */
public void setUpdatedBy(String updatedBy) {
	this.updatedBy = updatedBy;
}

/**
 * @return the urls
 */
public Urls getUrls() {
	return urls;
}

/**
 * @param urls the urls to set
 */
public void setUrls(Urls urls) {
	this.urls = urls;
}

/**
 * @return the userCreatedAt
 */
public String getUserCreatedAt() {
	return userCreatedAt;
}

/**
 * @param userCreatedAt the userCreatedAt to set
 */
public void setUserCreatedAt(String userCreatedAt) {
	this.userCreatedAt = userCreatedAt;
}
}
