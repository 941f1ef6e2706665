/*
 * Holds six BigDecimal values for a cloud markup, the four plane values planeA to planeD plus
 * width and height, as a JSON model keyed by @JsonProperty names. Each field has a chaining setter
 * returning this, a plain setter and a getter, and equals, hashCode and toString cover all six in
 * the same order. No method relates one field to another, so any mix of values, including nulls,
 * can be stored.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

public class MarkUpCloudType {
  /**
   * All six fields start null; the schema lists them as required, yet an instance built with only
   * some chaining setters serializes the rest as null unless the Jackson mapper is set to omit
   * nulls.
   */
  @JsonProperty("planeA")
  private BigDecimal planeA = null;

  @JsonProperty("planeB")
  private BigDecimal planeB = null;

  @JsonProperty("planeC")
  private BigDecimal planeC = null;

  @JsonProperty("planeD")
  private BigDecimal planeD = null;

  @JsonProperty("width")
  private BigDecimal width = null;

  @JsonProperty("height")
  private BigDecimal height = null;

  /**
   * Stores the value as given, with no range or sign check; the same holds for the other five
   * setters.
   */
  public MarkUpCloudType planeA(BigDecimal planeA) {
    this.planeA = planeA;
    return this;
  }

  /**
   * first projective coordinate
   * 
   * @return planeA
   **/
  @Schema(required = true, description = "first projective coordinate")
  public BigDecimal getPlaneA() {
    return planeA;
  }

  public void setPlaneA(BigDecimal planeA) {
    this.planeA = planeA;
  }

  public MarkUpCloudType planeB(BigDecimal planeB) {
    this.planeB = planeB;
    return this;
  }

  /**
   * second projective coordinate
   * 
   * @return planeB
   **/
  @Schema(required = true, description = "second projective coordinate")
  public BigDecimal getPlaneB() {
    return planeB;
  }

  public void setPlaneB(BigDecimal planeB) {
    this.planeB = planeB;
  }

  public MarkUpCloudType planeC(BigDecimal planeC) {
    this.planeC = planeC;
    return this;
  }

  /**
   * third projective coordinate
   * 
   * @return planeC
   **/
  @Schema(required = true, description = "third projective coordinate")
  public BigDecimal getPlaneC() {
    return planeC;
  }

  public void setPlaneC(BigDecimal planeC) {
    this.planeC = planeC;
  }

  public MarkUpCloudType planeD(BigDecimal planeD) {
    this.planeD = planeD;
    return this;
  }

  /**
   * fourth projective coordinate
   * 
   * @return planeD
   **/
  @Schema(required = true, description = "fourth projective coordinate")
  public BigDecimal getPlaneD() {
    return planeD;
  }

  public void setPlaneD(BigDecimal planeD) {
    this.planeD = planeD;
  }

  public MarkUpCloudType width(BigDecimal width) {
    this.width = width;
    return this;
  }

  /**
   * the width of the cloud
   * 
   * @return width
   **/
  @Schema(required = true, description = "the width of the cloud")
  public BigDecimal getWidth() {
    return width;
  }

  public void setWidth(BigDecimal width) {
    this.width = width;
  }

  public MarkUpCloudType height(BigDecimal height) {
    this.height = height;
    return this;
  }

  /**
   * the height of the cloud
   * 
   * @return height
   **/
  @Schema(required = true, description = "the height of the cloud")
  public BigDecimal getHeight() {
    return height;
  }

  public void setHeight(BigDecimal height) {
    this.height = height;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MarkUpCloudType markUpCloudType = (MarkUpCloudType) o;
    // Compares with BigDecimal.equals, which counts scale, so a width of 2.5 and one of 2.50 make
    // two clouds unequal.
    return Objects.equals(this.planeA, markUpCloudType.planeA)
        && Objects.equals(this.planeB, markUpCloudType.planeB)
        && Objects.equals(this.planeC, markUpCloudType.planeC)
        && Objects.equals(this.planeD, markUpCloudType.planeD)
        && Objects.equals(this.width, markUpCloudType.width)
        && Objects.equals(this.height, markUpCloudType.height);
  }

  @Override
  public int hashCode() {
    // Objects.hash folds fields left to right as 31 * result + hash, starting at 1; with all six
    // null it returns 31^6 = 887503681.
    return Objects.hash(planeA, planeB, planeC, planeD, width, height);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MarkUpCloudType {\n");

    // Fields print in declaration order, one per line with four leading spaces, closed by "}" on
    // its own line.
    sb.append("    planeA: ").append(toIndentedString(planeA)).append("\n");
    sb.append("    planeB: ").append(toIndentedString(planeB)).append("\n");
    sb.append("    planeC: ").append(toIndentedString(planeC)).append("\n");
    sb.append("    planeD: ").append(toIndentedString(planeD)).append("\n");
    sb.append("    width: ").append(toIndentedString(width)).append("\n");
    sb.append("    height: ").append(toIndentedString(height)).append("\n");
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
    // BigDecimal text holds no line breaks, so for these fields this only maps null to "null" and
    // otherwise returns toString unchanged.
    return o.toString().replace("\n", "\n    ");
  }


}
