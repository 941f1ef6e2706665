/*
 * Wraps a list of DesktopUsageMetricsData records as the JSON object's data array. The list starts
 * null and is created on the first addDataItem call. A fresh object therefore serializes data as
 * null unless the mapper omits nulls, while one that has had items added holds an ArrayList.
 * equals, hashCode and toString all depend on that single list.
 */
package com.renlerex.os.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DesktopUsageMetrics {

  @JsonProperty("data")
  private List<DesktopUsageMetricsData> data = null;

  public DesktopUsageMetrics data(List<DesktopUsageMetricsData> data) {
    this.data = data;
    return this;
  }

  /**
   * Creating the list lazily means an object that was never given items keeps data as null.
   */
  public DesktopUsageMetrics addDataItem(DesktopUsageMetricsData dataItem) {
    if (this.data == null) {
      this.data = new ArrayList<DesktopUsageMetricsData>();
    }
    this.data.add(dataItem);
    return this;
  }

   /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public List<DesktopUsageMetricsData> getData() {
    return data;
  }

  public void setData(List<DesktopUsageMetricsData> data) {
    this.data = data;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DesktopUsageMetrics desktopUsageMetrics = (DesktopUsageMetrics) o;
    // A null list and an empty list are not equal, so an object whose items were all removed
    // differs from a fresh one.
    return Objects.equals(this.data, desktopUsageMetrics.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(data);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class DesktopUsageMetrics {\n");
    
    // The list's toString embeds each element's multi-line text, and toIndentedString indents it
    // again, so nested record fields appear eight spaces deep.
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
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
