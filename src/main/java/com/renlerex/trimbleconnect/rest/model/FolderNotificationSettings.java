/*
 * Holds one activity's notification preferences for JSON binding. There are two Boolean switches,
 * one for instant notices and one for the daily digest, along with the activity's name, its id and
 * the id of the setting record. Each field has a fluent method that returns this, plus a getter
 * and a void setter. equals and hashCode cover all five fields, and toString prints them one per
 * line with nested values indented.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class FolderNotificationSettings {
    /**
     * Both switches are boxed Booleans, so each can be true, false or null. A null means no value
     * was sent or set, which is not the same as false.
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
     * Assigns the flag and returns this instance so calls can chain. For example, new
     * FolderNotificationSettings().instantNotification(true).dailyDigestNotification(false) sets
     * both switches on one object.
     */
    public FolderNotificationSettings instantNotification(Boolean instantNotification) {
        this.instantNotification = instantNotification;
        return this;
    }

    /**
     * It enables/disables the instant notification of the specific activity
     *
     * @return instantNotification
  */
    @Schema(required = true, description = "It enables/disables the instant notification of the specific activity")

    public Boolean isInstantNotification() {
        // Returns the boxed value. Unboxing it in a plain boolean test throws NullPointerException
        // when no value has been set.
        return instantNotification;
    }

    public void setInstantNotification(Boolean instantNotification) {
        this.instantNotification = instantNotification;
    }

    public FolderNotificationSettings dailyDigestNotification(Boolean dailyDigestNotification) {
        this.dailyDigestNotification = dailyDigestNotification;
        return this;
    }

    /**
     * It enables/disables the digest (daily status) notification of the specific activity
     *
     * @return dailyDigestNotification
  */
    @Schema(required = true, description = "It enables/disables the digest (daily status) notification of the specific activity")

    public Boolean isDailyDigestNotification() {
        return dailyDigestNotification;
    }

    public void setDailyDigestNotification(Boolean dailyDigestNotification) {
        this.dailyDigestNotification = dailyDigestNotification;
    }

    /**
     * activityName is a free string, so any activity code is stored without checking.
     */
    public FolderNotificationSettings activityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    /**
     * It denotes particular activity of the object like FOLDER_ADD, FOLDER_RENAME etc.
     *
     * @return activityName
  */
    @Schema(required = true, description = "It denotes particular activity of the object like FOLDER_ADD, FOLDER_RENAME etc.")

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public FolderNotificationSettings activityId(String activityId) {
        this.activityId = activityId;
        return this;
    }

    /**
     * Activity Identifier
     *
     * @return activityId
  */
    @Schema(required = true, description = "Activity Identifier")

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public FolderNotificationSettings activityNotificationSettingId(String activityNotificationSettingId) {
        this.activityNotificationSettingId = activityNotificationSettingId;
        return this;
    }

    /**
     * Activity notification settings id for an activity
     *
     * @return activityNotificationSettingId
  */
    @Schema(required = true, description = "Activity notification settings id for an activity")

    public String getActivityNotificationSettingId() {
        return activityNotificationSettingId;
    }

    public void setActivityNotificationSettingId(String activityNotificationSettingId) {
        this.activityNotificationSettingId = activityNotificationSettingId;
    }

    /**
     * The two objects must be of exactly the same class. Each of the five fields is then compared
     * null-safely, so two instances with every field null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FolderNotificationSettings folderNotificationSettings = (FolderNotificationSettings) o;
        return Objects.equals(this.instantNotification, folderNotificationSettings.instantNotification) &&
            Objects.equals(this.dailyDigestNotification, folderNotificationSettings.dailyDigestNotification) &&
            Objects.equals(this.activityName, folderNotificationSettings.activityName) &&
            Objects.equals(this.activityId, folderNotificationSettings.activityId) &&
            Objects.equals(this.activityNotificationSettingId,
        folderNotificationSettings.activityNotificationSettingId);
    }

    /**
     * Hashes the same five fields that equals compares, so equal objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(instantNotification, dailyDigestNotification, activityName, activityId,
        activityNotificationSettingId);
    }


    /**
     * Prints a header line, one line per field, then a closing brace. An unset switch shows as
     * "null", not "false".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FolderNotificationSettings {\n");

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
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces, so multi-line nested text lines up
        // under its field.
        return o.toString().replace("\n", "\n    ");
    }
}
