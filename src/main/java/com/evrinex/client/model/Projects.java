/*
 * Carries a JSON:API style response of projects: version info, links and the data list. Fluent
 * setters return this for chaining, and equality, hashing and printing are all built from the same
 * three fields.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Projects {
  @JsonProperty("jsonapi")
  private JsonApiVersionJsonapi jsonapi = null;

  @JsonProperty("links")
  private JsonApiLinks links = null;

  @JsonProperty("data")
  private List<Project> data = new ArrayList<Project>();

  /**
   * Returns this so calls can chain, as in new Projects().jsonapi(v).links(l).data(list).
   */
  public Projects jsonapi(JsonApiVersionJsonapi jsonapi) {
    this.jsonapi = jsonapi;
    return this;
  }

   /**
   * Get jsonapi
   * @return jsonapi
  **/
  @ApiModelProperty(example = "null", value = "")
  public JsonApiVersionJsonapi getJsonapi() {
    return jsonapi;
  }

  public void setJsonapi(JsonApiVersionJsonapi jsonapi) {
    this.jsonapi = jsonapi;
  }

  public Projects links(JsonApiLinks links) {
    this.links = links;
    return this;
  }

   /**
   * Get links
   * @return links
  **/
  @ApiModelProperty(example = "null", required = true, value = "")
  public JsonApiLinks getLinks() {
    return links;
  }

  public void setLinks(JsonApiLinks links) {
    this.links = links;
  }

  /**
   * Stores the given reference as is, so passing null leaves data null.
   */
  public Projects data(List<Project> data) {
    this.data = data;
    return this;
  }

  /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(example = "null", required = true, value = "")
  public List<Project> getData() {
    return data;
  }

  public void setData(List<Project> data) {
    this.data = data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares with getClass rather than instanceof, so an instance of a subclass never equals a
    // plain Projects.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Projects projects = (Projects) o;
    // Objects.equals treats two nulls as equal, so two fresh instances with null jsonapi and links
    // and empty data lists compare equal.
    return Objects.equals(this.jsonapi, projects.jsonapi) &&
        Objects.equals(this.data, projects.data) &&
        Objects.equals(this.links, projects.links);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal objects get equal hash codes.
    return Objects.hash(jsonapi, data, links);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Projects {\n");
    
    sb.append("    jsonapi: ").append(toIndentedString(jsonapi)).append("\n");
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
    sb.append("    links: ").append(toIndentedString(links)).append("\n");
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
    // Indents every line after the first by four spaces so nested output lines up; for example,
    // "a\nb" becomes "a\n    b". A null value prints as the text null.
    return o.toString().replace("\n", "\n    ");
  }
}
