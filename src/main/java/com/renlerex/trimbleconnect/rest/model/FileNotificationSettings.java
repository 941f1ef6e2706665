/*
 * Carries the notification choices for one activity: two Boolean switches for instant and daily
 * digest delivery plus three string identifiers, each bound by Jackson to a JSON key equal to its
 * field name. Each property has a fluent method returning this, a getter (named isX for the two
 * flags) and a void setter, all sharing one private field. @Schema marks all five as required, yet
 * nothing here checks that, so a new instance holds nulls until each is set. equals, hashCode and
 * toString cover the five fields in declaration order.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Specific file notifications settings meta data
 */
public class FileNotificationSettings {
  /**
   * A boxed Boolean gives three states, null, true and false; null means the flag was never set or
   * was absent from the JSON.
   */
  @JsonProperty("instantNotification")
  private Boolean instantNotification = null;

  @JsonProperty("dailyDigestNotification")
  private Boolean dailyDigestNotification = null;

  /**
   * Stored exactly as given; nothing restricts it to a fixed set of activity names.
   */
  @JsonProperty("activityName")
  private String activityName = null;

  @JsonProperty("activityId")
  private String activityId = null;

  @JsonProperty("activityNotificationSettingId")
  private String activityNotificationSettingId = null;

  /**
   * Sets the flag and returns this so calls chain, for example new
   * FileNotificationSettings().instantNotification(true).dailyDigestNotification(false).
   */
  public FileNotificationSettings instantNotification(Boolean instantNotification) {
    this.instantNotification = instantNotification;
    return this;
  }

  /**
   * It enables/disables the instant notification of the specific activity
   * @return instantNotification
   **/
  @Schema(required = true, description = "It enables/disables the instant notification of the specific activity")
  public Boolean isInstantNotification() {
    // May return null; assigning the result to a primitive boolean then throws
    // NullPointerException, so callers should test for null or compare with Boolean.TRUE.
    return instantNotification;
  }

  public void setInstantNotification(Boolean instantNotification) {
    this.instantNotification = instantNotification;
  }

  public FileNotificationSettings dailyDigestNotification(Boolean dailyDigestNotification) {
    this.dailyDigestNotification = dailyDigestNotification;
    return this;
  }

  /**
   * It enables/disables the digest (daily status) notification of the specific activity
   * @return dailyDigestNotification
   **/
  @Schema(required = true, description = "It enables/disables the digest (daily status) notification of the specific activity")
  public Boolean isDailyDigestNotification() {
    return dailyDigestNotification;
  }

  public void setDailyDigestNotification(Boolean dailyDigestNotification) {
    this.dailyDigestNotification = dailyDigestNotification;
  }

  public FileNotificationSettings activityName(String activityName) {
    this.activityName = activityName;
    return this;
  }

  /**
   * It denotes particular activity of the object like FILE_ADD, FILE_REMOVE etc.
   * @return activityName
   **/
  @Schema(required = true, description = "It denotes particular activity of the object like FILE_ADD, FILE_REMOVE etc.")
  public String getActivityName() {
    return activityName;
  }

  public void setActivityName(String activityName) {
    this.activityName = activityName;
  }

  public FileNotificationSettings activityId(String activityId) {
    this.activityId = activityId;
    return this;
  }

  /**
   * Activity Identifier
   * @return activityId
   **/
  @Schema(required = true, description = "Activity Identifier")
  public String getActivityId() {
    return activityId;
  }

  public void setActivityId(String activityId) {
    this.activityId = activityId;
  }

  public FileNotificationSettings activityNotificationSettingId(String activityNotificationSettingId) {
    this.activityNotificationSettingId = activityNotificationSettingId;
    return this;
  }

  /**
   * Activity notification settings id for an activity
   * @return activityNotificationSettingId
   **/
  @Schema(required = true, description = "Activity notification settings id for an activity")
  public String getActivityNotificationSettingId() {
    return activityNotificationSettingId;
  }

  public void setActivityNotificationSettingId(String activityNotificationSettingId) {
    this.activityNotificationSettingId = activityNotificationSettingId;
  }


  /**
   * Requires exactly the same class and compares all five fields with Objects.equals, so an
   * instance with every field null equals another empty one.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FileNotificationSettings fileNotificationSettings = (FileNotificationSettings) o;
    return Objects.equals(this.instantNotification, fileNotificationSettings.instantNotification) &&
        Objects.equals(this.dailyDigestNotification, fileNotificationSettings.dailyDigestNotification) &&
        Objects.equals(this.activityName, fileNotificationSettings.activityName) &&
        Objects.equals(this.activityId, fileNotificationSettings.activityId) &&
        Objects.equals(this.activityNotificationSettingId, fileNotificationSettings.activityNotificationSettingId);
  }

  @Override
  public int hashCode() {
    // Uses the same five fields as equals so equal settings hash alike; changing a field while the
    // object sits in a hash-based collection makes it unfindable there.
    return Objects.hash(instantNotification, dailyDigestNotification, activityName, activityId, activityNotificationSettingId);
  }


  @Override
  public String toString() {
    // Produces a header line, one line indented by four spaces per field with unset values shown
    // as null, and a closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class FileNotificationSettings {\n");

    sb.append("    instantNotification: ").append(toIndentedString(instantNotification)).append("\n");
    sb.append("    dailyDigestNotification: ").append(toIndentedString(dailyDigestNotification)).append("\n");
    sb.append("    activityName: ").append(toIndentedString(activityName)).append("\n");
    sb.append("    activityId: ").append(toIndentedString(activityId)).append("\n");
    sb.append("    activityNotificationSettingId: ").append(toIndentedString(activityNotificationSettingId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Indents each embedded newline by four spaces so nested text stays aligned under its field
    // label.
    return o.toString().replace("\n", "\n    ");
  }

}
