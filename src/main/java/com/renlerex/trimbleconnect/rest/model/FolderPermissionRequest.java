/*
 * Holds the body of a folder permission change: a default permission string, a cascade string and
 * a list of PermissionRequest items, each tied to its JSON key by a Jackson @JsonProperty on the
 * field. Callers fill it either through the chaining methods, which assign a field and return the
 * same object, or through the void setters. The getters return the stored values. The permissions
 * list starts as null and is created only when addPermissionsItem first runs or a caller supplies
 * one. equals, hashCode and toString all cover the same three fields.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FolderPermissionRequest {
  /**
   * Adding default access to the folder like NO_ACCESS, FULL_ACCESS
  */
  @JsonProperty("defaultPermission")
  private String defaultPermission = null;

  /**
   * Apply permission changes to sub-folders
  */
  @JsonProperty("cascade")
  private String cascade = null;

  /**
   * Starts as null rather than empty, so a request with no items differs in equals and hashCode
   * from one given an empty list (a null hashes as 0, an empty list as 1).
   */
  @JsonProperty("permissions")
  private List<PermissionRequest> permissions = null;

  public FolderPermissionRequest defaultPermission(String defaultPermission) {
    this.defaultPermission = defaultPermission;
    return this;
  }

  /**
   * Adding default access to the folder like NO_ACCESS, FULL_ACCESS
  * @return defaultPermission
  **/
  @Schema(description = "Adding default access to the folder like NO_ACCESS, FULL_ACCESS")
  public String getDefaultPermission() {
    return defaultPermission;
  }

  public void setDefaultPermission(String defaultPermission) {
    this.defaultPermission = defaultPermission;
  }

  /**
   * Cascade is held as a String, not a Boolean, so whatever text the caller passes is stored as
   * given.
   */
  public FolderPermissionRequest cascade(String cascade) {
    this.cascade = cascade;
    return this;
  }

  /**
   * Apply permission changes to sub-folders
  * @return cascade
  **/
  @Schema(description = "Apply permission changes to sub-folders")
  public String getCascade() {
    return cascade;
  }

  public void setCascade(String cascade) {
    this.cascade = cascade;
  }

  public FolderPermissionRequest permissions(List<PermissionRequest> permissions) {
    this.permissions = permissions;
    return this;
  }

  /**
   * Creates the list on first use, so two chained calls on a fresh request leave a two-item
   * ArrayList. If a list was already set through permissions or setPermissions, the item is
   * appended to that same list object, which must then accept additions.
   */
  public FolderPermissionRequest addPermissionsItem(PermissionRequest permissionsItem) {
    if (this.permissions == null) {
      this.permissions = new ArrayList<PermissionRequest>();
    }
    this.permissions.add(permissionsItem);
    return this;
  }

  /**
   * Get permissions
   * @return permissions
  **/
  @Schema(description = "")
  public List<PermissionRequest> getPermissions() {
    // Returns the stored list itself, so adding to or removing from it changes this request.
    return permissions;
  }

  public void setPermissions(List<PermissionRequest> permissions) {
    this.permissions = permissions;
  }


  /**
   * Uses getClass rather than instanceof, so a subclass instance never equals an instance of this
   * class; each field matches only a value that is equal to it, and a null matches only a null.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FolderPermissionRequest folderPermissionRequest = (FolderPermissionRequest) o;
    return Objects.equals(this.defaultPermission, folderPermissionRequest.defaultPermission) &&
        Objects.equals(this.cascade, folderPermissionRequest.cascade) &&
        Objects.equals(this.permissions, folderPermissionRequest.permissions);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal requests always get equal hash
    // codes.
    return Objects.hash(defaultPermission, cascade, permissions);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FolderPermissionRequest {\n");
    sb.append("    defaultPermission: ").append(toIndentedString(defaultPermission)).append("\n");
    sb.append("    cascade: ").append(toIndentedString(cascade)).append("\n");
    sb.append("    permissions: ").append(toIndentedString(permissions)).append("\n");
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
    // Inserts four spaces after every newline, so nested multi-line output lines up under its
    // label; for example "a\nb" becomes "a\n    b", and a null field prints as the word null.
    return o.toString().replace("\n", "\n    ");
  }
}
