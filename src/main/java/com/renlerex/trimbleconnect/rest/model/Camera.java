/*
 * Carries camera settings as a mutable bean that Jackson maps to JSON. It holds an id, a target
 * point, an integer up vector, distance, pitch and yaw, a projection type, and an optional view
 * id, view angle and view scale. Every field has a chaining setter that returns this, a plain
 * setter and a getter with OpenAPI schema metadata, and all of them act on the same field without
 * validation. equals, hashCode and toString each list all fourteen fields, so a new field must be
 * added to all three.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

public class Camera  {
  
  /**
   * Every field defaults to null and stays null when the JSON leaves it out. The required flags on
   * the getters are schema documentation only, and nothing here checks them.
   */
  @JsonProperty("cameraId")
  private String cameraId = null;
  @JsonProperty("targetX")
  private BigDecimal targetX = null;
  @JsonProperty("targetY")
  private BigDecimal targetY = null;
  @JsonProperty("targetZ")
  private BigDecimal targetZ = null;
  /**
   * The up vector components are Integer, unlike the BigDecimal fields around them, so they hold
   * whole numbers only and compare through Integer.equals.
   */
  @JsonProperty("upX")
  private Integer upX = null;
  @JsonProperty("upY")
  private Integer upY = null;
  @JsonProperty("upZ")
  private Integer upZ = null;
  /**
   * The schema requires distance, pitch and yaw, which are stored exactly as given; no unit or
   * range is enforced here.
   */
  @JsonProperty("distance")
  private BigDecimal distance = null;
  @JsonProperty("pitch")
  private BigDecimal pitch = null;
  @JsonProperty("yaw")
  private BigDecimal yaw = null;
  /**
   * A free string: the schema lists ortho and perspective as valid, but any value, including null
   * or a different letter case, is stored and sent back as is.
   */
  @JsonProperty("projectionType")
  private String projectionType = null;
  @JsonProperty("viewId")
  private String viewId = null;
  @JsonProperty("viewAngle")
  private BigDecimal viewAngle = null;
  @JsonProperty("viewScale")
  private BigDecimal viewScale = null;

  /**
   * Chaining setter: stores the id and returns this, so a camera can be built in one expression
   * such as new Camera().cameraId(id).targetX(x).
   */
  public Camera cameraId(String cameraId) {
    this.cameraId = cameraId;
    return this;
  }

   /**
   * camera’s identifier
   * @return cameraId
  **/
  @Schema(required = true, description = "camera’s identifier")
  public String getCameraId() {
    return cameraId;
  }

  public void setCameraId(String cameraId) {
    this.cameraId = cameraId;
  }

  public Camera targetX(BigDecimal targetX) {
    this.targetX = targetX;
    return this;
  }

   /**
   * camera target’s x coordinate
   * @return targetX
  **/
  @Schema(required = true, description = "camera target’s x coordinate")
  public BigDecimal getTargetX() {
    return targetX;
  }

  public void setTargetX(BigDecimal targetX) {
    this.targetX = targetX;
  }

  public Camera targetY(BigDecimal targetY) {
    this.targetY = targetY;
    return this;
  }

   /**
   * camera target’s y coordinate
   * @return targetY
  **/
  @Schema(required = true, description = "camera target’s y coordinate")
  public BigDecimal getTargetY() {
    return targetY;
  }

  public void setTargetY(BigDecimal targetY) {
    this.targetY = targetY;
  }

  public Camera targetZ(BigDecimal targetZ) {
    this.targetZ = targetZ;
    return this;
  }

   /**
   * camera target’s z coordinate
   * @return targetZ
  **/
  @Schema(required = true, description = "camera target’s z coordinate")
  public BigDecimal getTargetZ() {
    return targetZ;
  }

  public void setTargetZ(BigDecimal targetZ) {
    this.targetZ = targetZ;
  }

  public Camera upX(Integer upX) {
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

  public Camera upY(Integer upY) {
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

  public Camera upZ(Integer upZ) {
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

  public Camera distance(BigDecimal distance) {
    this.distance = distance;
    return this;
  }

   /**
   * distance from camera location to camera target
   * @return distance
  **/
  @Schema(required = true, description = "distance from camera location to camera target")
  public BigDecimal getDistance() {
    // Getters return the stored reference itself; BigDecimal is immutable, so a caller cannot
    // change the camera through the returned value.
    return distance;
  }

  public void setDistance(BigDecimal distance) {
    this.distance = distance;
  }

  public Camera pitch(BigDecimal pitch) {
    this.pitch = pitch;
    return this;
  }

   /**
   * camera pitch value
   * @return pitch
  **/
  @Schema(required = true, description = "camera pitch value")
  public BigDecimal getPitch() {
    return pitch;
  }

  public void setPitch(BigDecimal pitch) {
    this.pitch = pitch;
  }

  public Camera yaw(BigDecimal yaw) {
    this.yaw = yaw;
    return this;
  }

   /**
   * camera yaw value
   * @return yaw
  **/
  @Schema(required = true, description = "camera yaw value")
  public BigDecimal getYaw() {
    return yaw;
  }

  public void setYaw(BigDecimal yaw) {
    this.yaw = yaw;
  }

  public Camera projectionType(String projectionType) {
    this.projectionType = projectionType;
    return this;
  }

   /**
   * camera’s projection type. Valid values are ortho, perspective.
   * @return projectionType
  **/
  @Schema(required = true, description = "camera’s projection type. Valid values are ortho, perspective.")
  public String getProjectionType() {
    return projectionType;
  }

  public void setProjectionType(String projectionType) {
    this.projectionType = projectionType;
  }

  public Camera viewId(String viewId) {
    this.viewId = viewId;
    return this;
  }

   /**
   * view identifier
   * @return viewId
  **/
  @Schema(description = "view identifier")
  public String getViewId() {
    return viewId;
  }

  public void setViewId(String viewId) {
    this.viewId = viewId;
  }

  /**
   * The view angle and view scale are each optional and independent, and nothing here requires
   * either one based on projectionType.
   */
  public Camera viewAngle(BigDecimal viewAngle) {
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

  public Camera viewScale(BigDecimal viewScale) {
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
   * Two cameras are equal only if they have exactly the same runtime class and all fourteen fields
   * match through the null-safe Objects.equals. BigDecimal comparison includes scale, so a targetX
   * of 0 on one camera and 0.0 on another makes otherwise identical cameras unequal, while the
   * Integer up components compare by value alone.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Camera camera = (Camera) o;
    return Objects.equals(this.cameraId, camera.cameraId) &&
        Objects.equals(this.targetX, camera.targetX) &&
        Objects.equals(this.targetY, camera.targetY) &&
        Objects.equals(this.targetZ, camera.targetZ) &&
        Objects.equals(this.upX, camera.upX) &&
        Objects.equals(this.upY, camera.upY) &&
        Objects.equals(this.upZ, camera.upZ) &&
        Objects.equals(this.distance, camera.distance) &&
        Objects.equals(this.pitch, camera.pitch) &&
        Objects.equals(this.yaw, camera.yaw) &&
        Objects.equals(this.projectionType, camera.projectionType) &&
        Objects.equals(this.viewId, camera.viewId) &&
        Objects.equals(this.viewAngle, camera.viewAngle) &&
        Objects.equals(this.viewScale, camera.viewScale);
  }

  @Override
  public int hashCode() {
    // Combines the same fourteen fields that equals checks, so equal cameras share a hash.
    // Changing a camera after it is stored as a map key or set element leaves it under its old
    // hash.
    return Objects.hash(cameraId, targetX, targetY, targetZ, upX, upY, upZ, distance, pitch, yaw, projectionType, viewId, viewAngle, viewScale);
  }


  @Override
  public String toString()  {
    // Produces a header line, one indented line per field and a closing brace. The result is text
    // for logs, not JSON.
    StringBuilder sb = new StringBuilder();
    sb.append("class Camera {\n");
    
    sb.append("    cameraId: ").append(toIndentedString(cameraId)).append("\n");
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
    sb.append("    viewId: ").append(toIndentedString(viewId)).append("\n");
    sb.append("    viewAngle: ").append(toIndentedString(viewAngle)).append("\n");
    sb.append("    viewScale: ").append(toIndentedString(viewScale)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A field that was never set prints as null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Numbers print unchanged. A string field with embedded newlines gets its later lines indented
    // by four spaces, so "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
