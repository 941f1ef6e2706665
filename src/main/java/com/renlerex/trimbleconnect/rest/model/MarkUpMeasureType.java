/*
 * Carries the second point of a markup measurement, three BigDecimal coordinates plus an optional
 * String reference, as a mutable bean mapped to JSON through the @JsonProperty keys. Values go in
 * through chaining methods or void setters and come out through Schema-annotated getters. equals,
 * hashCode and toString each cover all four fields in the same order, so two equal instances
 * always hash alike.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

public class MarkUpMeasureType {
	@JsonProperty("position2X")
	private BigDecimal position2X = null;

	@JsonProperty("position2Y")
	private BigDecimal position2Y = null;

	@JsonProperty("position2Z")
	private BigDecimal position2Z = null;

	/**
	 * Unlike the coordinates, the schema does not mark this field required, so null is an expected
	 * value here.
	 */
	@JsonProperty("referenceObject2")
	private String referenceObject2 = null;

	public MarkUpMeasureType position2X(BigDecimal position2X) {
		this.position2X = position2X;
		return this;
	}

	/**
	 * second x coordinate
	 * 
	 * @return position2X
	 **/
	@Schema(required = true, description = "second x coordinate")
	public BigDecimal getPosition2X() {
		return position2X;
	}

	public void setPosition2X(BigDecimal position2X) {
		this.position2X = position2X;
	}

	public MarkUpMeasureType position2Y(BigDecimal position2Y) {
		this.position2Y = position2Y;
		return this;
	}

	/**
	 * second y coordinate
	 * 
	 * @return position2Y
	 **/
	@Schema(required = true, description = "second y coordinate")
	public BigDecimal getPosition2Y() {
		return position2Y;
	}

	public void setPosition2Y(BigDecimal position2Y) {
		this.position2Y = position2Y;
	}

	public MarkUpMeasureType position2Z(BigDecimal position2Z) {
		this.position2Z = position2Z;
		return this;
	}

	/**
	 * second z coordinate
	 * 
	 * @return position2Z
	 **/
	@Schema(required = true, description = "second z coordinate")
	public BigDecimal getPosition2Z() {
		return position2Z;
	}

	public void setPosition2Z(BigDecimal position2Z) {
		this.position2Z = position2Z;
	}

	/**
	 * Returns this so it can end a chain such as
	 * position2X(x).position2Y(y).position2Z(z).referenceObject2(ref).
	 */
	public MarkUpMeasureType referenceObject2(String referenceObject2) {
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
		MarkUpMeasureType markUpMeasureType = (MarkUpMeasureType) o;
		// Objects.equals treats two nulls as equal, so instances with no reference set still
		// compare equal; BigDecimal comparison counts scale, so 2.5 and 2.50 differ.
		return Objects.equals(this.position2X, markUpMeasureType.position2X)
				&& Objects.equals(this.position2Y, markUpMeasureType.position2Y)
				&& Objects.equals(this.position2Z, markUpMeasureType.position2Z)
				&& Objects.equals(this.referenceObject2, markUpMeasureType.referenceObject2);
	}

	@Override
	public int hashCode() {
		// Objects.hash feeds the fields to Arrays.hashCode, where a null field contributes 0;
		// keeping this list matched to equals is what keeps hash-based collections working.
		return Objects.hash(position2X, position2Y, position2Z, referenceObject2);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class MarkUpMeasureType {\n");

		sb.append("    position2X: ").append(toIndentedString(position2X)).append("\n");
		sb.append("    position2Y: ").append(toIndentedString(position2Y)).append("\n");
		sb.append("    position2Z: ").append(toIndentedString(position2Z)).append("\n");
		sb.append("    referenceObject2: ").append(toIndentedString(referenceObject2)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// Null fields print as the word null instead of throwing.
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
