/*
 * Groups a project's settings as carried in JSON: three nested settings objects for sync,
 * notifications and units, plus two Boolean restriction flags. Each field is tied to its JSON key
 * by @JsonProperty and is exposed through a getter, a void setter and a chaining method that
 * returns this. All five fields start as null, so a section that was never set stays
 * distinguishable from one that was given values. equals, hashCode and toString hand the three
 * nested sections to those objects' own implementations.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class GetProjectSettingsResponse {
  /**
   * Nested section. Comparing, hashing or printing this response calls SyncSettings' own equals,
   * hashCode and toString, and the other two sections work the same way.
   */
  @JsonProperty("syncSettings")
  private SyncSettings syncSettings = null;

  @JsonProperty("notificationSettings")
  private NotificationSettings notificationSettings = null;

  @JsonProperty("unitSettings")
  private UnitSettings unitSettings = null;

  /**
   * Boxed, so null means not set and is kept apart from false; the invite flag below works the
   * same way.
   */
  @JsonProperty("isTodosRestricted")
  private Boolean isTodosRestricted = null;

  @JsonProperty("isProjectInviteRestricted")
  private Boolean isProjectInviteRestricted = null;

  public GetProjectSettingsResponse syncSettings(SyncSettings syncSettings) {
    this.syncSettings = syncSettings;
    return this;
  }

  /**
   * Get syncSettings
   * @return syncSettings
  **/
  @Schema(description = "")
  public SyncSettings getSyncSettings() {
    return syncSettings;
  }

  public void setSyncSettings(SyncSettings syncSettings) {
    this.syncSettings = syncSettings;
  }

  public GetProjectSettingsResponse notificationSettings(NotificationSettings notificationSettings) {
    this.notificationSettings = notificationSettings;
    return this;
  }

  /**
   * Get notificationSettings
   * @return notificationSettings
  **/
  @Schema(description = "")
  public NotificationSettings getNotificationSettings() {
    return notificationSettings;
  }

  public void setNotificationSettings(NotificationSettings notificationSettings) {
    this.notificationSettings = notificationSettings;
  }

  public GetProjectSettingsResponse unitSettings(UnitSettings unitSettings) {
    this.unitSettings = unitSettings;
    return this;
  }

  /**
   * Get unitSettings
   * @return unitSettings
  **/
  @Schema(description = "")
  public UnitSettings getUnitSettings() {
    return unitSettings;
  }

  public void setUnitSettings(UnitSettings unitSettings) {
    this.unitSettings = unitSettings;
  }

  /**
   * Chaining form that assigns the flag and returns this. For example,
   * isTodosRestricted(true).isProjectInviteRestricted(false) sets both flags and yields the same
   * instance.
   */
  public GetProjectSettingsResponse isTodosRestricted(Boolean isTodosRestricted) {
    this.isTodosRestricted = isTodosRestricted;
    return this;
  }

  /**
   * Get isTodosRestricted
   * @return isTodosRestricted
  **/
  @Schema(description = "")
  public Boolean isIsTodosRestricted() {
    // Returns the boxed value. Unboxing it into a primitive boolean when the flag is unset throws
    // NullPointerException.
    return isTodosRestricted;
  }

  public void setIsTodosRestricted(Boolean isTodosRestricted) {
    this.isTodosRestricted = isTodosRestricted;
  }

  public GetProjectSettingsResponse isProjectInviteRestricted(Boolean isProjectInviteRestricted) {
    this.isProjectInviteRestricted = isProjectInviteRestricted;
    return this;
  }

  /**
   * Get isProjectInviteRestricted
   * @return isProjectInviteRestricted
  **/
  @Schema(description = "")
  public Boolean isIsProjectInviteRestricted() {
    return isProjectInviteRestricted;
  }

  public void setIsProjectInviteRestricted(Boolean isProjectInviteRestricted) {
    this.isProjectInviteRestricted = isProjectInviteRestricted;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GetProjectSettingsResponse getProjectSettingsResponse = (GetProjectSettingsResponse) o;
    // A null section equals only another null section. Two non-null sections are compared by their
    // own equals, so that method decides whether whole responses match.
    return Objects.equals(this.syncSettings, getProjectSettingsResponse.syncSettings) &&
        Objects.equals(this.notificationSettings, getProjectSettingsResponse.notificationSettings) &&
        Objects.equals(this.unitSettings, getProjectSettingsResponse.unitSettings) &&
        Objects.equals(this.isTodosRestricted, getProjectSettingsResponse.isTodosRestricted) &&
        Objects.equals(this.isProjectInviteRestricted, getProjectSettingsResponse.isProjectInviteRestricted);
  }

  @Override
  public int hashCode() {
    // Hashes the five fields that equals compares, so the nested sections' hashCode must agree
    // with their equals for this hash to stay consistent.
    return Objects.hash(syncSettings, notificationSettings, unitSettings, isTodosRestricted, isProjectInviteRestricted);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GetProjectSettingsResponse {\n");
    // A nested section's multi-line toString output is re-indented by toIndentedString. For
    // example, "class S {\n  x\n}" appears with four extra spaces before "x" and before the
    // closing brace.
    sb.append("    syncSettings: ").append(toIndentedString(syncSettings)).append("\n");
    sb.append("    notificationSettings: ").append(toIndentedString(notificationSettings)).append("\n");
    sb.append("    unitSettings: ").append(toIndentedString(unitSettings)).append("\n");
    sb.append("    isTodosRestricted: ").append(toIndentedString(isTodosRestricted)).append("\n");
    sb.append("    isProjectInviteRestricted: ").append(toIndentedString(isProjectInviteRestricted)).append("\n");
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
    // A null field prints as the word null. Anything else is printed through its toString, with
    // four spaces inserted after each newline.
    return o.toString().replace("\n", "\n    ");
  }
}
