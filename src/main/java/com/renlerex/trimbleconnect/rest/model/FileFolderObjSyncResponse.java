package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One page of a file/folder sync stream. The items are this page's entries, and next points to the
 * following page.
 */
public class FileFolderObjSyncResponse implements InlineResponse200 {
  @JsonProperty("items")
  private List<FileFolderItem> items = null;

  @JsonProperty("next")
  private String next = null;

  @JsonProperty("type")
  private String type = null;

  /**
   * Keeps the caller's list itself, not a copy, so later changes to that list show up here.
   */
  public FileFolderObjSyncResponse items(List<FileFolderItem> items) {
    this.items = items;
    return this;
  }

  /**
   * Creates the list on the first add, so items stays null until then. After items(list), adding
   * writes into the caller's list, and it fails if that list cannot be modified.
   */
  public FileFolderObjSyncResponse addItemsItem(FileFolderItem itemsItem) {
    if (this.items == null) {
      this.items = new ArrayList<FileFolderItem>();
    }
    this.items.add(itemsItem);
    return this;
  }

  /**
   * List of file/folder details
   * @return items
   **/
  @Schema(description = "List of file/folder details")
  public List<FileFolderItem> getItems() {
    return items;
  }

  public void setItems(List<FileFolderItem> items) {
    this.items = items;
  }

  /**
   * Store the link exactly as received. Per the description below, the only allowed change is
   * prefixing a host when the link is a path.
   */
  public FileFolderObjSyncResponse next(String next) {
    this.next = next;
    return this;
  }

  /**
   * Responses that include only a partial set of the items identified by the request will contain a link that allows retrieving the next partial set of items. &lt;br/&gt;This link is called a next link. Clients should treat the URL of the next link as opaque, and should not append system query options to the URL of a next link. &lt;br/&gt;The url returned by server might be an absolute url or path with query parameters. &lt;br/&gt;If it is a path, client is responsible for adding a hostname to form a full url. &lt;br/&gt;Otherwise no transformations must be applied by client to the url and it should be sent as is to the server to fetch next page of items.
   * @return next
   **/
  @Schema(description = "Responses that include only a partial set of the items identified by the request will contain a link that allows retrieving the next partial set of items. <br/>This link is called a next link. Clients should treat the URL of the next link as opaque, and should not append system query options to the URL of a next link. <br/>The url returned by server might be an absolute url or path with query parameters. <br/>If it is a path, client is responsible for adding a hostname to form a full url. <br/>Otherwise no transformations must be applied by client to the url and it should be sent as is to the server to fetch next page of items.")
  public String getNext() {
    return next;
  }

  public void setNext(String next) {
    this.next = next;
  }

  public FileFolderObjSyncResponse type(String type) {
    this.type = type;
    return this;
  }

  /**
   * Type of the stream. In this case, FSOBJECT
   * @return type
   **/
  @Schema(description = "Type of the stream. In this case, FSOBJECT")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FileFolderObjSyncResponse fileFolderObjSyncResponse = (FileFolderObjSyncResponse) o;
    // List equality compares elements in order, so the same items in another order are unequal.
    return Objects.equals(this.items, fileFolderObjSyncResponse.items) &&
        Objects.equals(this.next, fileFolderObjSyncResponse.next) &&
        Objects.equals(this.type, fileFolderObjSyncResponse.type);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items, next, type);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FileFolderObjSyncResponse {\n");

    sb.append("    items: ").append(toIndentedString(items)).append("\n");
    sb.append("    next: ").append(toIndentedString(next)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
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
