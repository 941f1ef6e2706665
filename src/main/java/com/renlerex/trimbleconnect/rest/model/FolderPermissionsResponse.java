/*
 * Holds a folder's permission reply: a default permission string and a list of PermissionResponse
 * entries, each bound to its JSON key by Jackson annotations and reachable through getters, void
 * setters and chaining methods that return this. Unlike the request model, the list starts as an
 * empty ArrayList, so addPermissionsItem appends without a null check. Equality, hashing and the
 * debug text all cover exactly the two fields.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FolderPermissionsResponse {
  /**
   * Adding default access to the folder like NO_ACCESS, FULL_ACCESS
  */
  @JsonProperty("defaultPermission")
  private String defaultPermission = null;

  /**
   * Begins empty, so two freshly built responses are equal and hash alike. After a list is set
   * through permissions or setPermissions, later addPermissionsItem calls append to that
   * caller-supplied list.
   */
  @JsonProperty("permissions")
  private List<PermissionResponse> permissions = new ArrayList<PermissionResponse>();

  public FolderPermissionsResponse defaultPermission(String defaultPermission) {
    this.defaultPermission = defaultPermission;
    return this;
  }

  /**
   * Adding default access to the folder like NO_ACCESS, FULL_ACCESS
  * @return defaultPermission
  **/
  @Schema(required = true, description = "Adding default access to the folder like NO_ACCESS, FULL_ACCESS")
  public String getDefaultPermission() {
    // The required flag in the schema annotation only describes the field; nothing in this class
    // rejects a null value.
    return defaultPermission;
  }

  public void setDefaultPermission(String defaultPermission) {
    this.defaultPermission = defaultPermission;
  }

  public FolderPermissionsResponse permissions(List<PermissionResponse> permissions) {
    this.permissions = permissions;
    return this;
  }

  public FolderPermissionsResponse addPermissionsItem(PermissionResponse permissionsItem) {
    this.permissions.add(permissionsItem);
    return this;
  }

  /**
   * Get permissions
   * @return permissions
  **/
  @Schema(required = true, description = "")
  public List<PermissionResponse> getPermissions() {
    // Returns the live list, not a copy, so edits made through it show up in equals, hashCode and
    // toString.
    return permissions;
  }

  public void setPermissions(List<PermissionResponse> permissions) {
    this.permissions = permissions;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FolderPermissionsResponse folderPermissionsResponse = (FolderPermissionsResponse) o;
    // Two responses match only when the permission strings match and the lists are equal element
    // by element in the same order.
    return Objects.equals(this.defaultPermission, folderPermissionsResponse.defaultPermission) &&
        Objects.equals(this.permissions, folderPermissionsResponse.permissions);
  }

  @Override
  public int hashCode() {
    return Objects.hash(defaultPermission, permissions);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FolderPermissionsResponse {\n");
    sb.append("    defaultPermission: ").append(toIndentedString(defaultPermission)).append("\n");
    // The list prints through its own toString, and any newlines inside it are re-indented by
    // toIndentedString.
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
    return o.toString().replace("\n", "\n    ");
  }
}
