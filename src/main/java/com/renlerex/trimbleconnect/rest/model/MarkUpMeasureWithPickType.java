/*
 * Describes a measurement picked between two points: a start object, an end object, three optional
 * unit strings and a second picking reference, held as a mutable bean whose JSON keys come from
 * the @JsonProperty annotations. The start and end values are other model types, so equals,
 * hashCode and toString reach into them by calling their own equals, hashCode and toString. Every
 * field can be filled through a chaining method that returns this or a void setter, and read
 * through a getter carrying Schema metadata.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class MarkUpMeasureWithPickType {
	/**
	 * Start and end are the only fields the schema marks required; all six fields begin null and
	 * this class checks none of them.
	 */
	@JsonProperty("start")
	private MeasureWithPickStart start = null;

	@JsonProperty("end")
	private MeasureWithPickEnd end = null;

	@JsonProperty("unitType")
	private String unitType = null;

	@JsonProperty("quantityUnit")
	private String quantityUnit = null;

	@JsonProperty("quantityUnitFormat")
	private String quantityUnitFormat = null;

	@JsonProperty("referenceObject2")
	private String referenceObject2 = null;

	/**
	 * Returns this, so a full value can be built in one expression, e.g. new
	 * MarkUpMeasureWithPickType().start(s).end(e).unitType(u).
	 */
	public MarkUpMeasureWithPickType start(MeasureWithPickStart start) {
		this.start = start;
		return this;
	}

	/**
	 * Get start
	 * 
	 * @return start
	 **/
	@Schema(required = true, description = "")
	public MeasureWithPickStart getStart() {
		return start;
	}

	public void setStart(MeasureWithPickStart start) {
		this.start = start;
	}

	public MarkUpMeasureWithPickType end(MeasureWithPickEnd end) {
		this.end = end;
		return this;
	}

	/**
	 * Get end
	 * 
	 * @return end
	 **/
	@Schema(required = true, description = "")
	public MeasureWithPickEnd getEnd() {
		return end;
	}

	public void setEnd(MeasureWithPickEnd end) {
		this.end = end;
	}

	public MarkUpMeasureWithPickType unitType(String unitType) {
		this.unitType = unitType;
		return this;
	}

	/**
	 * unit type
	 * 
	 * @return unitType
	 **/
	@Schema(description = "unit type")
	public String getUnitType() {
		return unitType;
	}

	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}

	public MarkUpMeasureWithPickType quantityUnit(String quantityUnit) {
		this.quantityUnit = quantityUnit;
		return this;
	}

	/**
	 * quantity unit
	 * 
	 * @return quantityUnit
	 **/
	@Schema(description = "quantity unit")
	public String getQuantityUnit() {
		return quantityUnit;
	}

	public void setQuantityUnit(String quantityUnit) {
		this.quantityUnit = quantityUnit;
	}

	public MarkUpMeasureWithPickType quantityUnitFormat(String quantityUnitFormat) {
		this.quantityUnitFormat = quantityUnitFormat;
		return this;
	}

	/**
	 * unit format
	 * 
	 * @return quantityUnitFormat
	 **/
	@Schema(description = "unit format")
	public String getQuantityUnitFormat() {
		return quantityUnitFormat;
	}

	public void setQuantityUnitFormat(String quantityUnitFormat) {
		this.quantityUnitFormat = quantityUnitFormat;
	}

	public MarkUpMeasureWithPickType referenceObject2(String referenceObject2) {
		this.referenceObject2 = referenceObject2;
		return this;
	}

	/**
	 * second picking reference
	 * 
	 * @return referenceObject2
	 **/
	@Schema(description = "second picking reference")
	public String getReferenceObject2() {
		return referenceObject2;
	}

	public void setReferenceObject2(String referenceObject2) {
		this.referenceObject2 = referenceObject2;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		MarkUpMeasureWithPickType markUpMeasureWithPickType = (MarkUpMeasureWithPickType) o;
		// Start and end are compared through their own equals methods, so equality here goes only
		// as deep as theirs does; the four strings compare by content, with two nulls counting as
		// equal.
		return Objects.equals(this.start, markUpMeasureWithPickType.start)
				&& Objects.equals(this.end, markUpMeasureWithPickType.end)
				&& Objects.equals(this.unitType, markUpMeasureWithPickType.unitType)
				&& Objects.equals(this.quantityUnit, markUpMeasureWithPickType.quantityUnit)
				&& Objects.equals(this.quantityUnitFormat, markUpMeasureWithPickType.quantityUnitFormat)
				&& Objects.equals(this.referenceObject2, markUpMeasureWithPickType.referenceObject2);
	}

	@Override
	public int hashCode() {
		return Objects.hash(start, end, unitType, quantityUnit, quantityUnitFormat, referenceObject2);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class MarkUpMeasureWithPickType {\n");

		// The nested start and end objects print through toIndentedString, so any line breaks in
		// their output get four extra spaces and sit one level deeper than this class's own
		// fields.
		sb.append("    start: ").append(toIndentedString(start)).append("\n");
		sb.append("    end: ").append(toIndentedString(end)).append("\n");
		sb.append("    unitType: ").append(toIndentedString(unitType)).append("\n");
		sb.append("    quantityUnit: ").append(toIndentedString(quantityUnit)).append("\n");
		sb.append("    quantityUnitFormat: ").append(toIndentedString(quantityUnitFormat)).append("\n");
		sb.append("    referenceObject2: ").append(toIndentedString(referenceObject2)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// For nested fields such as start, a null yields the text null rather than a
		// NullPointerException from calling toString.
		if (o == null) {
			return "null";
		}
		// Example: a nested value printing as class A {\n    x: 1\n} gains four spaces after each
		// break, so x lands at eight spaces and its closing brace at four.
		return o.toString().replace("\n", "\n    ");
	}
}
