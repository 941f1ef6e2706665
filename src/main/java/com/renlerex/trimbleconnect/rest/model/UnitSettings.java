/*
 * Holds a set of unit choices as thirteen text fields: one unit system, plus a unit and a matching
 * format for each of length, length measurement, area, volume, weight and angle. Each field maps
 * to an all-lowercase JSON key equal to its field name. Values are stored exactly as given, and no
 * list of allowed units or formats is checked here. equals, hashCode and toString each span all
 * thirteen fields in declaration order.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class UnitSettings {
  /**
   * The unit system is stored separately from the per-quantity units below. Changing it leaves
   * those fields untouched, and nothing here keeps them consistent with one another.
   */
  @JsonProperty("unitsystem")
  private String unitsystem = null;

  /**
   * Each quantity has a unit field followed by its format field. The two are separate strings and
   * can be set, cleared or compared independently.
   */
  @JsonProperty("lengthunit")
  private String lengthunit = null;

  @JsonProperty("lengthunitformat")
  private String lengthunitformat = null;

  /**
   * The length-measurement pair is kept apart from the plain length pair, so the two pairs can
   * hold different values.
   */
  @JsonProperty("lengthmeasurementunit")
  private String lengthmeasurementunit = null;

  @JsonProperty("lengthmeasurementunitformat")
  private String lengthmeasurementunitformat = null;

  @JsonProperty("areaunit")
  private String areaunit = null;

  @JsonProperty("areaunitformat")
  private String areaunitformat = null;

  @JsonProperty("volumeunit")
  private String volumeunit = null;

  @JsonProperty("volumeunitformat")
  private String volumeunitformat = null;

  @JsonProperty("weightunit")
  private String weightunit = null;

  @JsonProperty("weightunitformat")
  private String weightunitformat = null;

  @JsonProperty("angularunit")
  private String angularunit = null;

  @JsonProperty("angularunitformat")
  private String angularunitformat = null;

  /**
   * Returns this instance so a whole setting can be built in one expression. For example, new
   * UnitSettings().unitsystem(a).lengthunit(b).lengthunitformat(c) fills three fields of one
   * object.
   */
  public UnitSettings unitsystem(String unitsystem) {
    this.unitsystem = unitsystem;
    return this;
  }

   /**
   * Get unitsystem
   * @return unitsystem
  **/
  @Schema(required = true, description = "")
  public String getUnitsystem() {
    // Getters return the stored string directly, or null when the field is unset. The required
    // flag in the schema annotation is not enforced by this class.
    return unitsystem;
  }

  /**
   * The setter and the chained method above write the same field; they differ only in their return
   * value.
   */
  public void setUnitsystem(String unitsystem) {
    this.unitsystem = unitsystem;
  }

  public UnitSettings lengthunit(String lengthunit) {
    this.lengthunit = lengthunit;
    return this;
  }

   /**
   * Get lengthunit
   * @return lengthunit
  **/
  @Schema(required = true, description = "")
  public String getLengthunit() {
    return lengthunit;
  }

  public void setLengthunit(String lengthunit) {
    this.lengthunit = lengthunit;
  }

  public UnitSettings lengthunitformat(String lengthunitformat) {
    this.lengthunitformat = lengthunitformat;
    return this;
  }

   /**
   * Get lengthunitformat
   * @return lengthunitformat
  **/
  @Schema(required = true, description = "")
  public String getLengthunitformat() {
    return lengthunitformat;
  }

  public void setLengthunitformat(String lengthunitformat) {
    this.lengthunitformat = lengthunitformat;
  }

  public UnitSettings lengthmeasurementunit(String lengthmeasurementunit) {
    this.lengthmeasurementunit = lengthmeasurementunit;
    return this;
  }

   /**
   * Get lengthmeasurementunit
   * @return lengthmeasurementunit
  **/
  @Schema(required = true, description = "")
  public String getLengthmeasurementunit() {
    return lengthmeasurementunit;
  }

  public void setLengthmeasurementunit(String lengthmeasurementunit) {
    this.lengthmeasurementunit = lengthmeasurementunit;
  }

  public UnitSettings lengthmeasurementunitformat(String lengthmeasurementunitformat) {
    this.lengthmeasurementunitformat = lengthmeasurementunitformat;
    return this;
  }

   /**
   * Get lengthmeasurementunitformat
   * @return lengthmeasurementunitformat
  **/
  @Schema(required = true, description = "")
  public String getLengthmeasurementunitformat() {
    return lengthmeasurementunitformat;
  }

  public void setLengthmeasurementunitformat(String lengthmeasurementunitformat) {
    this.lengthmeasurementunitformat = lengthmeasurementunitformat;
  }

  /**
   * Setting the area unit does not derive or change the area format; each format must be set on
   * its own.
   */
  public UnitSettings areaunit(String areaunit) {
    this.areaunit = areaunit;
    return this;
  }

   /**
   * Get areaunit
   * @return areaunit
  **/
  @Schema(required = true, description = "")
  public String getAreaunit() {
    return areaunit;
  }

  public void setAreaunit(String areaunit) {
    this.areaunit = areaunit;
  }

  public UnitSettings areaunitformat(String areaunitformat) {
    this.areaunitformat = areaunitformat;
    return this;
  }

   /**
   * Get areaunitformat
   * @return areaunitformat
  **/
  @Schema(required = true, description = "")
  public String getAreaunitformat() {
    return areaunitformat;
  }

  public void setAreaunitformat(String areaunitformat) {
    this.areaunitformat = areaunitformat;
  }

  public UnitSettings volumeunit(String volumeunit) {
    this.volumeunit = volumeunit;
    return this;
  }

   /**
   * Get volumeunit
   * @return volumeunit
  **/
  @Schema(required = true, description = "")
  public String getVolumeunit() {
    return volumeunit;
  }

  public void setVolumeunit(String volumeunit) {
    this.volumeunit = volumeunit;
  }

  public UnitSettings volumeunitformat(String volumeunitformat) {
    this.volumeunitformat = volumeunitformat;
    return this;
  }

   /**
   * Get volumeunitformat
   * @return volumeunitformat
  **/
  @Schema(required = true, description = "")
  public String getVolumeunitformat() {
    return volumeunitformat;
  }

  public void setVolumeunitformat(String volumeunitformat) {
    this.volumeunitformat = volumeunitformat;
  }

  /**
   * The weight pair follows the same pattern, one unit string and one format string, both stored
   * unchecked.
   */
  public UnitSettings weightunit(String weightunit) {
    this.weightunit = weightunit;
    return this;
  }

   /**
   * Get weightunit
   * @return weightunit
  **/
  @Schema(required = true, description = "")
  public String getWeightunit() {
    return weightunit;
  }

  public void setWeightunit(String weightunit) {
    this.weightunit = weightunit;
  }

  public UnitSettings weightunitformat(String weightunitformat) {
    this.weightunitformat = weightunitformat;
    return this;
  }

   /**
   * Get weightunitformat
   * @return weightunitformat
  **/
  @Schema(required = true, description = "")
  public String getWeightunitformat() {
    return weightunitformat;
  }

  public void setWeightunitformat(String weightunitformat) {
    this.weightunitformat = weightunitformat;
  }

  public UnitSettings angularunit(String angularunit) {
    this.angularunit = angularunit;
    return this;
  }

   /**
   * Get angularunit
   * @return angularunit
  **/
  @Schema(required = true, description = "")
  public String getAngularunit() {
    return angularunit;
  }

  public void setAngularunit(String angularunit) {
    this.angularunit = angularunit;
  }

  /**
   * This is the last of the pairs. Any field added after it also has to be added by hand to
   * equals, hashCode and toString, because each lists every field explicitly.
   */
  public UnitSettings angularunitformat(String angularunitformat) {
    this.angularunitformat = angularunitformat;
    return this;
  }

   /**
   * Get angularunitformat
   * @return angularunitformat
  **/
  @Schema(required = true, description = "")
  public String getAngularunitformat() {
    return angularunitformat;
  }

  public void setAngularunitformat(String angularunitformat) {
    this.angularunitformat = angularunitformat;
  }

  /**
   * Stops at the first differing field, checking in declaration order from unitsystem to
   * angularunitformat. Because of the getClass test, an instance of a subclass is never equal to a
   * plain instance.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UnitSettings unitSettings = (UnitSettings) o;
    return Objects.equals(this.unitsystem, unitSettings.unitsystem) &&
        Objects.equals(this.lengthunit, unitSettings.lengthunit) &&
        Objects.equals(this.lengthunitformat, unitSettings.lengthunitformat) &&
        Objects.equals(this.lengthmeasurementunit, unitSettings.lengthmeasurementunit) &&
        Objects.equals(this.lengthmeasurementunitformat, unitSettings.lengthmeasurementunitformat) &&
        Objects.equals(this.areaunit, unitSettings.areaunit) &&
        Objects.equals(this.areaunitformat, unitSettings.areaunitformat) &&
        Objects.equals(this.volumeunit, unitSettings.volumeunit) &&
        Objects.equals(this.volumeunitformat, unitSettings.volumeunitformat) &&
        Objects.equals(this.weightunit, unitSettings.weightunit) &&
        Objects.equals(this.weightunitformat, unitSettings.weightunitformat) &&
        Objects.equals(this.angularunit, unitSettings.angularunit) &&
        Objects.equals(this.angularunitformat, unitSettings.angularunitformat);
  }

  @Override
  public int hashCode() {
    // Objects.hash builds a fresh array of the thirteen values on each call, so the hash is
    // recomputed every time rather than cached. An instance used as a map key must keep its fields
    // unchanged while it is in the map.
    return Objects.hash(unitsystem, lengthunit, lengthunitformat, lengthmeasurementunit, lengthmeasurementunitformat, areaunit, areaunitformat, volumeunit, volumeunitformat, weightunit, weightunitformat, angularunit, angularunitformat);
  }


  @Override
  public String toString() {
    // The output is a header line, thirteen field lines and a closing brace. For example, with
    // only unitsystem set to x, its line reads "    unitsystem: x" and the other twelve end in
    // null.
    StringBuilder sb = new StringBuilder();
    sb.append("class UnitSettings {\n");

    sb.append("    unitsystem: ").append(toIndentedString(unitsystem)).append("\n");
    sb.append("    lengthunit: ").append(toIndentedString(lengthunit)).append("\n");
    sb.append("    lengthunitformat: ").append(toIndentedString(lengthunitformat)).append("\n");
    sb.append("    lengthmeasurementunit: ").append(toIndentedString(lengthmeasurementunit)).append("\n");
    sb.append("    lengthmeasurementunitformat: ").append(toIndentedString(lengthmeasurementunitformat)).append("\n");
    sb.append("    areaunit: ").append(toIndentedString(areaunit)).append("\n");
    sb.append("    areaunitformat: ").append(toIndentedString(areaunitformat)).append("\n");
    sb.append("    volumeunit: ").append(toIndentedString(volumeunit)).append("\n");
    sb.append("    volumeunitformat: ").append(toIndentedString(volumeunitformat)).append("\n");
    sb.append("    weightunit: ").append(toIndentedString(weightunit)).append("\n");
    sb.append("    weightunitformat: ").append(toIndentedString(weightunitformat)).append("\n");
    sb.append("    angularunit: ").append(toIndentedString(angularunit)).append("\n");
    sb.append("    angularunitformat: ").append(toIndentedString(angularunitformat)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as null, so a partly filled instance can still be printed.
    if (o == null) {
      return "null";
    }
    // Indents each line after the first by four more spaces. A plain single-line string comes back
    // unchanged.
    return o.toString().replace("\n", "\n    ");
  }
  
}
