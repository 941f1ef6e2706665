/*
 * Holds the body for creating a clash report as a Jackson-mapped bean: a name, a BigDecimal
 * tolerance, a type string, a Boolean ignore flag and an ordered list of model version ids. Each
 * field has a chainable fluent method, a setter and a getter; the models list can also be grown
 * with addModelsItem. equals, hashCode and toString cover all five fields. Nothing here checks
 * values against the schema descriptions, such as the allowed type names.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * CreateClashRequest
 */

public class CreateClashRequest   {
  @JsonProperty("name")
  private String name = null;

  /**
   * Tolerance is BigDecimal, so a value typed as 0.05 is held exactly even though the schema
   * describes it as a float.
   */
  @JsonProperty("tolerance")
  private BigDecimal tolerance = null;

  /**
   * Any string is accepted; the allowed type values appear only in the schema annotation on the
   * getter.
   */
  @JsonProperty("type")
  private String type = null;

  /**
   * The boxed Boolean lets null mean "not set", which is distinct from false. Its getter has an is
   * prefix even though it returns the wrapper type.
   */
  @JsonProperty("ignoreSameDiscipline")
  private Boolean ignoreSameDiscipline = null;

  /**
   * Starts empty rather than null, so addModelsItem works right away. The schema calls the list
   * ordered, and list equality also depends on order.
   */
  @JsonProperty("models")
  private List<String> models = new ArrayList<String>();

  public CreateClashRequest name(String name) {
    this.name = name;
    return this;
  }

   /**
   * name for the Clash
   * @return name
  **/
  @Schema(required = true, description = "name for the Clash")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public CreateClashRequest tolerance(BigDecimal tolerance) {
    this.tolerance = tolerance;
    return this;
  }

   /**
   * (float)- Tolerance of the clash
   * @return tolerance
  **/
  @Schema(required = true, description = "(float)- Tolerance of the clash")
  public BigDecimal getTolerance() {
    return tolerance;
  }

  public void setTolerance(BigDecimal tolerance) {
    this.tolerance = tolerance;
  }

  public CreateClashRequest type(String type) {
    this.type = type;
    return this;
  }

   /**
   * Type of Clash report created, valid values are [&#x201C;CLASH&#x201D;, &#x201C;CLEARANCE&#x201D;]
   * @return type
  **/
  @Schema(required = true, description = "Type of Clash report created, valid values are [\u201cCLASH\u201d, \u201cCLEARANCE\u201d]")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public CreateClashRequest ignoreSameDiscipline(Boolean ignoreSameDiscipline) {
    this.ignoreSameDiscipline = ignoreSameDiscipline;
    return this;
  }

   /**
   * (Int)-  Flag check to ignore same discipline in Clash
   * @return ignoreSameDiscipline
  **/
  @Schema(required = true, description = "(Int)-  Flag check to ignore same discipline in Clash")
  public Boolean isIgnoreSameDiscipline() {
    return ignoreSameDiscipline;
  }

  public void setIgnoreSameDiscipline(Boolean ignoreSameDiscipline) {
    this.ignoreSameDiscipline = ignoreSameDiscipline;
  }

  /**
   * Stores the caller's list reference, not a copy; passing null makes a later addModelsItem call
   * throw NullPointerException.
   */
  public CreateClashRequest models(List<String> models) {
    this.models = models;
    return this;
  }

  /**
   * Appends in call order: addModelsItem("a").addModelsItem("b") gives ["a", "b"].
   */
  public CreateClashRequest addModelsItem(String modelsItem) {
    this.models.add(modelsItem);
    return this;
  }

   /**
   * An ordered array of model version ids
   * @return models
  **/
  @Schema(required = true, description = "An ordered array of model version ids")
  public List<String> getModels() {
    // Returns the live list, so changes made through the result change this request.
    return models;
  }

  public void setModels(List<String> models) {
    this.models = models;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CreateClashRequest createClashRequest = (CreateClashRequest) o;
    // Two requests with the same model ids in a different order are unequal, because List.equals
    // compares position by position.
    return Objects.equals(this.name, createClashRequest.name) &&
        Objects.equals(this.tolerance, createClashRequest.tolerance) &&
        Objects.equals(this.type, createClashRequest.type) &&
        Objects.equals(this.ignoreSameDiscipline, createClashRequest.ignoreSameDiscipline) &&
        Objects.equals(this.models, createClashRequest.models);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, including the list, whose hash depends on
    // element order.
    return Objects.hash(name, tolerance, type, ignoreSameDiscipline, models);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CreateClashRequest {\n");
    
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    tolerance: ").append(toIndentedString(tolerance)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    ignoreSameDiscipline: ").append(toIndentedString(ignoreSameDiscipline)).append("\n");
    sb.append("    models: ").append(toIndentedString(models)).append("\n");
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
    // Continuation lines of a nested value, such as a multi-line element text, get four extra
    // spaces so they stay under their key.
    return o.toString().replace("\n", "\n    ");
  }
}
