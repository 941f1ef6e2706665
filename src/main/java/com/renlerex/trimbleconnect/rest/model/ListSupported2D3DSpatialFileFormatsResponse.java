/*
 * Carries three lists of file-extension strings, one per kind of format, for mapping to and from
 * JSON through Jackson, whose @JsonProperty names fix each JSON key. Each list has a chaining
 * setter that replaces it and returns this, an add method that appends one item to the held list,
 * a plain setter and a getter; equals, hashCode and toString all read the same three fields.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListSupported2D3DSpatialFileFormatsResponse {
  /**
   * Starts as an empty mutable list, so a new instance can take addExtensions3DItem calls without
   * any set call first.
   */
  @JsonProperty("extensions3D")
  private List<String> extensions3D = new ArrayList<String>();

  @JsonProperty("extensions2D")
  private List<String> extensions2D = new ArrayList<String>();

  @JsonProperty("extensionsSpatial")
  private List<String> extensionsSpatial = new ArrayList<String>();

  /**
   * Stores the given list by reference, so later add calls also change the caller's list; after
   * passing null the next addExtensions3DItem throws NullPointerException, and an unmodifiable
   * list makes it throw UnsupportedOperationException.
   */
  public ListSupported2D3DSpatialFileFormatsResponse extensions3D(List<String> extensions3D) {
    this.extensions3D = extensions3D;
    return this;
  }

  public ListSupported2D3DSpatialFileFormatsResponse addExtensions3DItem(String extensions3DItem) {

    this.extensions3D.add(extensions3DItem);
    return this;
  }

  /**
   * Get extensions3D
   * 
   * @return extensions3D
   **/
  @Schema(required = true, description = "")
  public List<String> getExtensions3D() {
    return extensions3D;
  }

  public void setExtensions3D(List<String> extensions3D) {
    this.extensions3D = extensions3D;
  }

  public ListSupported2D3DSpatialFileFormatsResponse extensions2D(List<String> extensions2D) {
    this.extensions2D = extensions2D;
    return this;
  }

  public ListSupported2D3DSpatialFileFormatsResponse addExtensions2DItem(String extensions2DItem) {

    this.extensions2D.add(extensions2DItem);
    return this;
  }

  /**
   * Get extensions2D
   * 
   * @return extensions2D
   **/
  @Schema(required = true, description = "")
  public List<String> getExtensions2D() {
    return extensions2D;
  }

  public void setExtensions2D(List<String> extensions2D) {
    this.extensions2D = extensions2D;
  }

  public ListSupported2D3DSpatialFileFormatsResponse extensionsSpatial(
      List<String> extensionsSpatial) {
    this.extensionsSpatial = extensionsSpatial;
    return this;
  }

  public ListSupported2D3DSpatialFileFormatsResponse addExtensionsSpatialItem(
      String extensionsSpatialItem) {

    this.extensionsSpatial.add(extensionsSpatialItem);
    return this;
  }

  /**
   * Get extensionsSpatial
   * 
   * @return extensionsSpatial
   **/
  @Schema(required = true, description = "")
  public List<String> getExtensionsSpatial() {
    return extensionsSpatial;
  }

  public void setExtensionsSpatial(List<String> extensionsSpatial) {
    this.extensionsSpatial = extensionsSpatial;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ListSupported2D3DSpatialFileFormatsResponse listSupported2D3DSpatialFileFormatsResponse =
        (ListSupported2D3DSpatialFileFormatsResponse) o;
    // Lists compare element by element in order, so ["ifc","dwg"] and ["dwg","ifc"] are unequal; a
    // null list equals only another null list.
    return Objects.equals(this.extensions3D,
        listSupported2D3DSpatialFileFormatsResponse.extensions3D)
        && Objects.equals(this.extensions2D,
            listSupported2D3DSpatialFileFormatsResponse.extensions2D)
        && Objects.equals(this.extensionsSpatial,
            listSupported2D3DSpatialFileFormatsResponse.extensionsSpatial);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal instances give equal hashes.
    return Objects.hash(extensions3D, extensions2D, extensionsSpatial);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ListSupported2D3DSpatialFileFormatsResponse {\n");

    sb.append("    extensions3D: ").append(toIndentedString(extensions3D)).append("\n");
    sb.append("    extensions2D: ").append(toIndentedString(extensions2D)).append("\n");
    sb.append("    extensionsSpatial: ").append(toIndentedString(extensionsSpatial)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces, so a nested value whose toString spans
    // lines stays under its field name; for example "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }


}
