/*
 * Wraps a single string, the target parent folder id, bound to the JSON key targetParentFolderId,
 * with a fluent method, a getter and a setter that all work on the one field; equals, hashCode and
 * toString depend only on that value.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class FolderIdMoveBody {
  /**
   * required = true appears only in the Schema annotation for the API description; nothing in this
   * class rejects null, so an instance built without the id keeps null.
   */
  @JsonProperty("targetParentFolderId")
  private String targetParentFolderId = null;

  public FolderIdMoveBody targetParentFolderId(String targetParentFolderId) {
    this.targetParentFolderId = targetParentFolderId;
    return this;
  }

  /**
   * ID of the target parent folder where the folder needs to be moved
   * @return targetParentFolderId
  **/
  @Schema(required = true, description = "ID of the target parent folder where the folder needs to be moved")
  public String getTargetParentFolderId() {
    return targetParentFolderId;
  }

  public void setTargetParentFolderId(String targetParentFolderId) {
    this.targetParentFolderId = targetParentFolderId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FolderIdMoveBody folderIdMoveBody = (FolderIdMoveBody) o;
    // Two bodies with the same id string are equal, and so are two whose id is null.
    return Objects.equals(this.targetParentFolderId, folderIdMoveBody.targetParentFolderId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(targetParentFolderId);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FolderIdMoveBody {\n");
    
    sb.append("    targetParentFolderId: ").append(toIndentedString(targetParentFolderId)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
