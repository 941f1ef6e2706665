/*
 * Holds the two picks of an angle markup, start and end, as a JSON model whose keys come from
 * @JsonProperty; the chaining setters return this, and equals, hashCode and toString all use both
 * fields.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(
    description = "Angle markup type would cover the following two cases _two pick_ and _three pick_. On _two pick_ case start and end fields can be considered as first pick and second pick respectively with its schema type followed, and fields like positionX, positionY, positionZ of the markup can be omitted. On _three pick_ case in addition to start and end field, fields like positionX, positionY, positionZ of the markup can be considered as an additional pick of type point.")
public class MarkUpAngleType {
  /**
   * Null until set; the schema marks it required, but nothing here enforces that, so the getter
   * may return null.
   */
  @JsonProperty("start")
  private AnglePickStart start = null;

  @JsonProperty("end")
  private AnglePickEnd end = null;

  public MarkUpAngleType start(AnglePickStart start) {
    this.start = start;
    return this;
  }

  /**
   * Get start
   * 
   * @return start
   **/
  @Schema(required = true, description = "")
  public AnglePickStart getStart() {
    return start;
  }

  public void setStart(AnglePickStart start) {
    this.start = start;
  }

  public MarkUpAngleType end(AnglePickEnd end) {
    this.end = end;
    return this;
  }

  /**
   * Get end
   * 
   * @return end
   **/
  @Schema(required = true, description = "")
  public AnglePickEnd getEnd() {
    return end;
  }

  public void setEnd(AnglePickEnd end) {
    this.end = end;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The getClass check above means a subclass instance is never equal to a MarkUpAngleType, and
    // the cast cannot fail.
    MarkUpAngleType markUpAngleType = (MarkUpAngleType) o;
    return Objects.equals(this.start, markUpAngleType.start)
        && Objects.equals(this.end, markUpAngleType.end);
  }

  @Override
  public int hashCode() {
    // With both picks null this is 31 * 31 = 961, since Objects.hash starts at 1 and adds 0 for
    // each null.
    return Objects.hash(start, end);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MarkUpAngleType {\n");

    sb.append("    start: ").append(toIndentedString(start)).append("\n");
    sb.append("    end: ").append(toIndentedString(end)).append("\n");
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
    // Shifts each continuation line of a nested pick's text right by four spaces; null prints as
    // "null".
    return o.toString().replace("\n", "\n    ");
  }


}
