/*
 * Holds the three BigDecimal coordinates of a markup line's second point as a mutable bean that
 * Jackson reads and writes under the keys given in each @JsonProperty. Each value can be set
 * through a chaining method that returns this or through a void setter, and read through a getter
 * carrying Schema metadata; equals, hashCode and toString all walk the same three fields in the
 * same order.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

public class MarkUpLineType {
	/**
	 * All three coordinates start null, and nothing in this class rejects null even though the
	 * schema marks them required.
	 */
	@JsonProperty("position2X")
	private BigDecimal position2X = null;

	@JsonProperty("position2Y")
	private BigDecimal position2Y = null;

	@JsonProperty("position2Z")
	private BigDecimal position2Z = null;

	/**
	 * Returns this so calls chain, e.g. new
	 * MarkUpLineType().position2X(x).position2Y(y).position2Z(z).
	 */
	public MarkUpLineType position2X(BigDecimal position2X) {
		this.position2X = position2X;
		return this;
	}

	/**
	 * second x coordinate, the text coordinate
	 * 
	 * @return position2X
	 **/
	@Schema(required = true, description = "second x coordinate, the text coordinate")
	public BigDecimal getPosition2X() {
		return position2X;
	}

	public void setPosition2X(BigDecimal position2X) {
		this.position2X = position2X;
	}

	public MarkUpLineType position2Y(BigDecimal position2Y) {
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

	public MarkUpLineType position2Z(BigDecimal position2Z) {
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

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass rather than using instanceof keeps equality symmetric: a subclass
		// instance never equals a plain MarkUpLineType.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		MarkUpLineType lineType = (MarkUpLineType) o;
		// BigDecimal equality counts scale, so coordinates of 1.0 and 1.00 make two objects
		// unequal.
		return Objects.equals(this.position2X, lineType.position2X)
				&& Objects.equals(this.position2Y, lineType.position2Y)
				&& Objects.equals(this.position2Z, lineType.position2Z);
	}

	@Override
	public int hashCode() {
		return Objects.hash(position2X, position2Y, position2Z);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class MarkUpLineType {\n");

		sb.append("    position2X: ").append(toIndentedString(position2X)).append("\n");
		sb.append("    position2Y: ").append(toIndentedString(position2Y)).append("\n");
		sb.append("    position2Z: ").append(toIndentedString(position2Z)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
