/*
 * Carries one activity's notification choices as JSON data: two Boolean switches, for instant and
 * daily-digest notices, plus three text fields for the activity name, the activity id and the
 * setting id. Values go in through chained methods or setters and come out through getters.
 * equals, hashCode and toString each cover all five fields in declaration order.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class TodoNotificationSettings {
  /**
   * The switches are boxed Boolean rather than boolean, so each has a third state. It is null when
   * never set or when the key was absent from the JSON, and unboxing that null into a boolean
   * throws a NullPointerException.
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

  public TodoNotificationSettings instantNotification(Boolean instantNotification) {
    this.instantNotification = instantNotification;
    return this;
  }

   /**
   * It enables/disables the instant notification of the specific activity
   * @return instantNotification
  **/
  @Schema(required = true, description = "It enables/disables the instant notification of the specific activity")
  public Boolean isInstantNotification() {
    // The getter uses the is prefix although it returns a Boolean object. The JSON key still comes
    // from the annotated field, not from this method name.
    return instantNotification;
  }

  /**
   * Passing null here clears the switch back to its unset state instead of turning it off.
   */
  public void setInstantNotification(Boolean instantNotification) {
    this.instantNotification = instantNotification;
  }

  public TodoNotificationSettings dailyDigestNotification(Boolean dailyDigestNotification) {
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

  /**
   * The activity name is free text; nothing here checks it against the activity names listed in
   * the schema.
   */
  public TodoNotificationSettings activityName(String activityName) {
    this.activityName = activityName;
    return this;
  }

   /**
   * It denotes particular activity of the object like TODO_ADD, TODO_ADD_FILES etc.
   * @return activityName
  **/
  @Schema(required = true, description = "It denotes particular activity of the object like TODO_ADD, TODO_ADD_FILES etc.")
  public String getActivityName() {
    return activityName;
  }

  public void setActivityName(String activityName) {
    this.activityName = activityName;
  }

  public TodoNotificationSettings activityId(String activityId) {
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

  public TodoNotificationSettings activityNotificationSettingId(String activityNotificationSettingId) {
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
   * The Boolean fields compare by value through Objects.equals, so two separately boxed true
   * values match, and a null matches only another null.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TodoNotificationSettings todoNotificationSettings = (TodoNotificationSettings) o;
    return Objects.equals(this.instantNotification, todoNotificationSettings.instantNotification) &&
        Objects.equals(this.dailyDigestNotification, todoNotificationSettings.dailyDigestNotification) &&
        Objects.equals(this.activityName, todoNotificationSettings.activityName) &&
        Objects.equals(this.activityId, todoNotificationSettings.activityId) &&
        Objects.equals(this.activityNotificationSettingId, todoNotificationSettings.activityNotificationSettingId);
  }

  @Override
  public int hashCode() {
    // Uses the same five fields, in the same order, as equals, so equal objects always get equal
    // hash codes.
    return Objects.hash(instantNotification, dailyDigestNotification, activityName, activityId, activityNotificationSettingId);
  }


  @Override
  public String toString() {
    // Prints a header line, then five indented field lines, then a closing brace. Boolean values
    // show as true, false or null.
    StringBuilder sb = new StringBuilder();
    sb.append("class TodoNotificationSettings {\n");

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
    // An unset field prints as null instead of causing a NullPointerException.
    if (o == null) {
      return "null";
    }
    // Every newline gains four spaces, so a value whose text has two lines prints its second line
    // eight spaces in under this object's field label.
    return o.toString().replace("\n", "\n    ");
  }
  
}
