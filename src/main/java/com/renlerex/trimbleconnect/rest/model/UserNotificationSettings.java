/*
 * Holds one activity's notification preferences as a mutable bean that Jackson maps to and from
 * JSON under the names given in @JsonProperty. Each of the five fields has a fluent method that
 * sets it and returns this for chaining, plus a plain getter and setter, and no call order is
 * required. All fields start null, so a field that was never set stays null rather than taking a
 * default. equals, hashCode and toString all read the same five fields, so adding a field means
 * updating all three.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class UserNotificationSettings {
  /**
   * The wrapper Boolean allows three states, and null means the preference was never supplied,
   * which is different from false.
   */
  @JsonProperty("instantNotification")
  private Boolean instantNotification = null;

  @JsonProperty("dailyDigestNotification")
  private Boolean dailyDigestNotification = null;

  @JsonProperty("activityName")
  private String activityName = null;

  @JsonProperty("activityId")
  private String activityId = null;

  @JsonProperty("activityNotificationSettingId")
  private String activityNotificationSettingId = null;

  /**
   * Sets the value and returns this so calls chain, e.g. new
   * UserNotificationSettings().instantNotification(true).dailyDigestNotification(false).
   */
  public UserNotificationSettings instantNotification(Boolean instantNotification) {
    this.instantNotification = instantNotification;
    return this;
  }

  /**
   * It enables/disables the instant notification of the specific activity
   * @return instantNotification
  **/
  @Schema(required = true, description = "It enables/disables the instant notification of the specific activity")
  public Boolean isInstantNotification() {
    return instantNotification;
  }

  public void setInstantNotification(Boolean instantNotification) {
    this.instantNotification = instantNotification;
  }

  public UserNotificationSettings dailyDigestNotification(Boolean dailyDigestNotification) {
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

  public UserNotificationSettings activityName(String activityName) {
    this.activityName = activityName;
    return this;
  }

  /**
   * It denotes particular activity of the object like USER_IN_PROJECT_ADD, USER_IN_PROJECT_LEAVE etc.
   * @return activityName
  **/
  @Schema(required = true, description = "It denotes particular activity of the object like USER_IN_PROJECT_ADD, USER_IN_PROJECT_LEAVE etc.")
  public String getActivityName() {
    return activityName;
  }

  public void setActivityName(String activityName) {
    this.activityName = activityName;
  }

  public UserNotificationSettings activityId(String activityId) {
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

  public UserNotificationSettings activityNotificationSettingId(String activityNotificationSettingId) {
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


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means an instance of a subclass never equals an instance of this
    // class, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UserNotificationSettings userNotificationSettings = (UserNotificationSettings) o;
    // Objects.equals treats two null fields as equal, so two freshly built instances compare
    // equal.
    return Objects.equals(this.instantNotification, userNotificationSettings.instantNotification) &&
        Objects.equals(this.dailyDigestNotification, userNotificationSettings.dailyDigestNotification) &&
        Objects.equals(this.activityName, userNotificationSettings.activityName) &&
        Objects.equals(this.activityId, userNotificationSettings.activityId) &&
        Objects.equals(this.activityNotificationSettingId, userNotificationSettings.activityNotificationSettingId);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal objects get equal hashes; with all
    // five fields null the result is 31^5 = 28629151.
    return Objects.hash(instantNotification, dailyDigestNotification, activityName, activityId, activityNotificationSettingId);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Produces a multi-line dump with one field per line, indented four spaces, and closes it with
    // a brace.
    sb.append("class UserNotificationSettings {\n");
    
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
  private String toIndentedString(Object o) {
    // A null field prints as the text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first so nested multi-line values stay under their label, e.g.
    // "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
