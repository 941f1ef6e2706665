/*
 * Holds a list of FolderObjects under the JSON key objects and a Boolean under hasMoreItems, and
 * it implements InlineResponse200. The JsonTypeInfo annotation tells Jackson to use a property
 * named type to pick the subtype, with FolderList as the default when no usable type id is found.
 * The list starts null and is created lazily by addObjectsItem, while objects and setObjects
 * replace it with the caller's list reference.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@JsonTypeInfo(
  use = JsonTypeInfo.Id.NAME,
  include = JsonTypeInfo.As.PROPERTY,
  property = "type",
  defaultImpl = FolderList.class)
public class FolderList implements InlineResponse200  {
  /**
   * null and an empty list are different states: null means the list was never set, and equals
   * treats the two as unequal.
   */
  @JsonProperty("objects")
  private List<FolderObjects> objects = null;

  @JsonProperty("hasMoreItems")
  private Boolean hasMoreItems = null;

  public FolderList objects(List<FolderObjects> objects) {
    this.objects = objects;
    return this;
  }

  /**
   * Creates an ArrayList on first use, so the first call on a fresh object succeeds; after
   * objects(list) or setObjects(list), new items are appended to the very list the caller passed
   * in.
   */
  public FolderList addObjectsItem(FolderObjects objectsItem) {
    if (this.objects == null) {
      this.objects = new ArrayList<FolderObjects>();
    }
    this.objects.add(objectsItem);
    return this;
  }

  /**
   * Get objects
   * @return objects
  **/
  @Schema(description = "")
  public List<FolderObjects> getObjects() {
    return objects;
  }

  public void setObjects(List<FolderObjects> objects) {
    this.objects = objects;
  }

  public FolderList hasMoreItems(Boolean hasMoreItems) {
    this.hasMoreItems = hasMoreItems;
    return this;
  }

  /**
   * Get hasMoreItems
   * @return hasMoreItems
  **/
  @Schema(description = "")
  public Boolean isHasMoreItems() {
    // A boxed Boolean, so null is a third state besides true and false, and callers unboxing it
    // must handle null.
    return hasMoreItems;
  }

  public void setHasMoreItems(Boolean hasMoreItems) {
    this.hasMoreItems = hasMoreItems;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FolderList folderList = (FolderList) o;
    // List equality checks elements one by one in order, so the same folders in a different order
    // make two FolderLists unequal.
    return Objects.equals(this.objects, folderList.objects) &&
        Objects.equals(this.hasMoreItems, folderList.hasMoreItems);
  }

  @Override
  public int hashCode() {
    return Objects.hash(objects, hasMoreItems);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FolderList {\n");
    
    sb.append("    objects: ").append(toIndentedString(objects)).append("\n");
    sb.append("    hasMoreItems: ").append(toIndentedString(hasMoreItems)).append("\n");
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
