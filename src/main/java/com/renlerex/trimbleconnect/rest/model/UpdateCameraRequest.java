/*
 * Holds the camera fields of an update request as nullable values that Jackson maps to and from
 * JSON under the names in each @JsonProperty, with Swagger @Schema text attached to the getters.
 * Each field can be filled by a fluent method that returns this, so calls chain as new
 * UpdateCameraRequest().targetX(x).pitch(p), or by a plain setter. The getters hand back the
 * stored reference unchanged. No field is checked or given a default other than null, so an unset
 * field stays null until a caller sets it. equals, hashCode and toString all walk the same twelve
 * fields, so a new field must go into all three.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * UpdateCameraRequest
 */
public class UpdateCameraRequest   {
  /**
   * The target coordinates, distance, angles and scale are BigDecimal, so equals compares them
   * with BigDecimal.equals, which counts scale: 1.0 and 1.00 make two requests unequal.
   */
  @JsonProperty("targetX")
  private BigDecimal targetX = null;

  @JsonProperty("targetY")
  private BigDecimal targetY = null;

  @JsonProperty("targetZ")
  private BigDecimal targetZ = null;

  /**
   * The up-vector parts are Integer, so they hold only whole numbers, unlike the BigDecimal target
   * coordinates.
   */
  @JsonProperty("upX")
  private Integer upX = null;

  @JsonProperty("upY")
  private Integer upY = null;

  @JsonProperty("upZ")
  private Integer upZ = null;

  @JsonProperty("distance")
  private BigDecimal distance = null;

  @JsonProperty("pitch")
  private BigDecimal pitch = null;

  @JsonProperty("yaw")
  private BigDecimal yaw = null;

  /**
   * Stored as a free string; neither the fluent method nor the setter checks it, so any value,
   * including null, passes through.
   */
  @JsonProperty("projectionType")
  private String projectionType = null;

  @JsonProperty("viewAngle")
  private BigDecimal viewAngle = null;

  @JsonProperty("viewScale")
  private BigDecimal viewScale = null;

  /**
   * Stores the value and returns this, so each later call in a chain writes to the same instance;
   * every other fluent method here follows the same pattern.
   */
  public UpdateCameraRequest targetX(BigDecimal targetX) {
    this.targetX = targetX;
    return this;
  }

   /**
   * camera target’s x coordinate
   * @return targetX
  **/
  @Schema(description = "camera target’s x coordinate")
  public BigDecimal getTargetX() {
    return targetX;
  }

  public void setTargetX(BigDecimal targetX) {
    this.targetX = targetX;
  }

  public UpdateCameraRequest targetY(BigDecimal targetY) {
    this.targetY = targetY;
    return this;
  }

   /**
   * camera target’s y coordinate
   * @return targetY
  **/
  @Schema(description = "camera target’s y coordinate")
  public BigDecimal getTargetY() {
    return targetY;
  }

  public void setTargetY(BigDecimal targetY) {
    this.targetY = targetY;
  }

  public UpdateCameraRequest targetZ(BigDecimal targetZ) {
    this.targetZ = targetZ;
    return this;
  }

   /**
   * camera target’s z coordinate
   * @return targetZ
  **/
  @Schema(description = "camera target’s z coordinate")
  public BigDecimal getTargetZ() {
    return targetZ;
  }

  public void setTargetZ(BigDecimal targetZ) {
    this.targetZ = targetZ;
  }

  public UpdateCameraRequest upX(Integer upX) {
    this.upX = upX;
    return this;
  }

   /**
   * x coordinate of camera’s up vector
   * @return upX
  **/
  @Schema(description = "x coordinate of camera’s up vector")
  public Integer getUpX() {
    return upX;
  }

  public void setUpX(Integer upX) {
    this.upX = upX;
  }

  public UpdateCameraRequest upY(Integer upY) {
    this.upY = upY;
    return this;
  }

   /**
   * y coordinate of camera’s up vector
   * @return upY
  **/
  @Schema(description = "y coordinate of camera’s up vector")
  public Integer getUpY() {
    return upY;
  }

  public void setUpY(Integer upY) {
    this.upY = upY;
  }

  public UpdateCameraRequest upZ(Integer upZ) {
    this.upZ = upZ;
    return this;
  }

   /**
   * z coordinate of camera’s up vector
   * @return upZ
  **/
  @Schema(description = "z coordinate of camera’s up vector")
  public Integer getUpZ() {
    return upZ;
  }

  public void setUpZ(Integer upZ) {
    this.upZ = upZ;
  }

  public UpdateCameraRequest distance(BigDecimal distance) {
    this.distance = distance;
    return this;
  }

   /**
   * distance from camera location to camera target
   * @return distance
  **/
  @Schema(description = "distance from camera location to camera target")
  public BigDecimal getDistance() {
    return distance;
  }

  public void setDistance(BigDecimal distance) {
    this.distance = distance;
  }

  public UpdateCameraRequest pitch(BigDecimal pitch) {
    this.pitch = pitch;
    return this;
  }

   /**
   * camera pitch value
   * @return pitch
  **/
  @Schema(description = "camera pitch value")
  public BigDecimal getPitch() {
    return pitch;
  }

  public void setPitch(BigDecimal pitch) {
    this.pitch = pitch;
  }

  public UpdateCameraRequest yaw(BigDecimal yaw) {
    this.yaw = yaw;
    return this;
  }

   /**
   * camera yaw value
   * @return yaw
  **/
  @Schema(description = "camera yaw value")
  public BigDecimal getYaw() {
    return yaw;
  }

  public void setYaw(BigDecimal yaw) {
    this.yaw = yaw;
  }

  public UpdateCameraRequest projectionType(String projectionType) {
    this.projectionType = projectionType;
    return this;
  }

   /**
   * camera’s projection type. Valid values are ortho, perspective.
   * @return projectionType
  **/
  @Schema(description = "camera’s projection type. Valid values are ortho, perspective.")
  public String getProjectionType() {
    return projectionType;
  }

  public void setProjectionType(String projectionType) {
    this.projectionType = projectionType;
  }

  public UpdateCameraRequest viewAngle(BigDecimal viewAngle) {
    this.viewAngle = viewAngle;
    return this;
  }

   /**
   * camera’s view angle
   * @return viewAngle
  **/
  @Schema(description = "camera’s view angle")
  public BigDecimal getViewAngle() {
    return viewAngle;
  }

  public void setViewAngle(BigDecimal viewAngle) {
    this.viewAngle = viewAngle;
  }

  public UpdateCameraRequest viewScale(BigDecimal viewScale) {
    this.viewScale = viewScale;
    return this;
  }

   /**
   * camera’s view scale
   * @return viewScale
  **/
  @Schema(description = "camera’s view scale")
  public BigDecimal getViewScale() {
    return viewScale;
  }

  public void setViewScale(BigDecimal viewScale) {
    this.viewScale = viewScale;
  }


  /**
   * Two requests are equal only when they have the same runtime class and all twelve fields match
   * by Objects.equals, where two nulls count as equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Using getClass rather than instanceof means an instance of a subclass is never equal to a
    // plain UpdateCameraRequest, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UpdateCameraRequest updateCameraRequest = (UpdateCameraRequest) o;
    return Objects.equals(this.targetX, updateCameraRequest.targetX) &&
        Objects.equals(this.targetY, updateCameraRequest.targetY) &&
        Objects.equals(this.targetZ, updateCameraRequest.targetZ) &&
        Objects.equals(this.upX, updateCameraRequest.upX) &&
        Objects.equals(this.upY, updateCameraRequest.upY) &&
        Objects.equals(this.upZ, updateCameraRequest.upZ) &&
        Objects.equals(this.distance, updateCameraRequest.distance) &&
        Objects.equals(this.pitch, updateCameraRequest.pitch) &&
        Objects.equals(this.yaw, updateCameraRequest.yaw) &&
        Objects.equals(this.projectionType, updateCameraRequest.projectionType) &&
        Objects.equals(this.viewAngle, updateCameraRequest.viewAngle) &&
        Objects.equals(this.viewScale, updateCameraRequest.viewScale);
  }

  @Override
  public int hashCode() {
    // Built from the same twelve fields as equals, so equal requests give equal hashes; a null
    // field contributes zero through Objects.hash.
    return Objects.hash(targetX, targetY, targetZ, upX, upY, upZ, distance, pitch, yaw, projectionType, viewAngle, viewScale);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UpdateCameraRequest {\n");
    
    // Each value passes through toIndentedString so that a multi-line value stays indented under
    // its label.
    sb.append("    targetX: ").append(toIndentedString(targetX)).append("\n");
    sb.append("    targetY: ").append(toIndentedString(targetY)).append("\n");
    sb.append("    targetZ: ").append(toIndentedString(targetZ)).append("\n");
    sb.append("    upX: ").append(toIndentedString(upX)).append("\n");
    sb.append("    upY: ").append(toIndentedString(upY)).append("\n");
    sb.append("    upZ: ").append(toIndentedString(upZ)).append("\n");
    sb.append("    distance: ").append(toIndentedString(distance)).append("\n");
    sb.append("    pitch: ").append(toIndentedString(pitch)).append("\n");
    sb.append("    yaw: ").append(toIndentedString(yaw)).append("\n");
    sb.append("    projectionType: ").append(toIndentedString(projectionType)).append("\n");
    sb.append("    viewAngle: ").append(toIndentedString(viewAngle)).append("\n");
    sb.append("    viewScale: ").append(toIndentedString(viewScale)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null instead of failing inside toString.
    if (o == null) {
      return "null";
    }
    // Every newline gets four spaces after it, so "a\nb" becomes "a\n    b" and continuation lines
    // line up under the field label; the first line is left alone because the caller has already
    // indented it.
    return o.toString().replace("\n", "\n    ");
  }

}
