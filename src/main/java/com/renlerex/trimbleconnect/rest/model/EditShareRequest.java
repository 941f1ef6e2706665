/*
 * Holds the fields of a share-edit request body, each mapped by @JsonProperty to the JSON key of
 * the same name and starting as null. Values are set through fluent methods that return this, so
 * calls can be chained, or through plain setters, and the two list fields can also grow one item
 * at a time. equals, hashCode and toString all read the same six fields, so a new field has to be
 * added to all three to keep them in step.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EditShareRequest {
  @JsonProperty("mode")
  private String mode = null;

  @JsonProperty("expiryDate")
  private String expiryDate = null;

  @JsonProperty("permission")
  private String permission = null;

  @JsonProperty("notify")
  private List<Notify> notify = null;

  @JsonProperty("message")
  private String message = null;

  @JsonProperty("objects")
  private List<ShareObjectRequest> objects = null;

  /**
   * Fluent form of setMode: it stores the value and returns this same object, so new
   * EditShareRequest().mode(a).permission(b) builds one request without making copies.
   */
  public EditShareRequest mode(String mode) {
    this.mode = mode;
    return this;
  }

   /**
   * Get mode
   * @return mode
  **/
  @Schema(description = "")
  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  /**
   * The expiry date is kept as plain text, and nothing here parses or checks its format, so any
   * string is accepted.
   */
  public EditShareRequest expiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
    return this;
  }

   /**
   * Share expiry date
   * @return expiryDate
  **/
  @Schema(description = "")
  public String getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public EditShareRequest permission(String permission) {
    this.permission = permission;
    return this;
  }

   /**
   * Get permission
   * @return permission
  **/
  @Schema(description = "")
  public String getPermission() {
    return permission;
  }

  public void setPermission(String permission) {
    this.permission = permission;
  }

  public EditShareRequest notify(List<Notify> notify) {
    this.notify = notify;
    return this;
  }

  /**
   * Creates the ArrayList on first use, so a request that never adds a recipient keeps notify as
   * null rather than an empty list. A list supplied through notify or setNotify is kept as given,
   * so this call appends to that same list.
   */
  public EditShareRequest addNotifyItem(Notify notifyItem) {
    if (this.notify == null) {
      this.notify = new ArrayList<Notify>();
    }
    this.notify.add(notifyItem);
    return this;
  }

   /**
   * Get notify
   * @return notify
  **/
  @Schema(description = "")
  public List<Notify> getNotify() {
    return notify;
  }

  public void setNotify(List<Notify> notify) {
    this.notify = notify;
  }

  public EditShareRequest message(String message) {
    this.message = message;
    return this;
  }

   /**
   * Get message
   * @return message
  **/
  @Schema(description = "")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public EditShareRequest objects(List<ShareObjectRequest> objects) {
    this.objects = objects;
    return this;
  }

  /**
   * Creates the list lazily like addNotifyItem. Items keep insertion order, and null items are
   * accepted because ArrayList allows them.
   */
  public EditShareRequest addObjectsItem(ShareObjectRequest objectsItem) {
    if (this.objects == null) {
      this.objects = new ArrayList<ShareObjectRequest>();
    }
    this.objects.add(objectsItem);
    return this;
  }

   /**
   * Share object list
   * @return objects
  **/
  @Schema(description = "")
  public List<ShareObjectRequest> getObjects() {
    return objects;
  }

  public void setObjects(List<ShareObjectRequest> objects) {
    this.objects = objects;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EditShareRequest editShareRequest = (EditShareRequest) o;
    // Lists compare element by element in order, so two requests with the same objects in a
    // different order are not equal. A null list also differs from an empty one.
    return Objects.equals(this.mode, editShareRequest.mode) &&
        Objects.equals(this.expiryDate, editShareRequest.expiryDate) &&
        Objects.equals(this.permission, editShareRequest.permission) &&
        Objects.equals(this.notify, editShareRequest.notify) &&
        Objects.equals(this.message, editShareRequest.message) &&
        Objects.equals(this.objects, editShareRequest.objects);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields as equals, so equal requests share a hash, and each null field
    // contributes zero.
    return Objects.hash(mode, expiryDate, permission, notify, message, objects);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EditShareRequest {\n");
    
    sb.append("    mode: ").append(toIndentedString(mode)).append("\n");
    sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
    sb.append("    permission: ").append(toIndentedString(permission)).append("\n");
    sb.append("    notify: ").append(toIndentedString(notify)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    objects: ").append(toIndentedString(objects)).append("\n");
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
    // Indents continuation lines of a nested value. A value that prints as a, a newline, then b
    // comes out with four spaces before b, so it lines up under its field label.
    return o.toString().replace("\n", "\n    ");
  }

}
