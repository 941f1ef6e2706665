/*
 * Holds the second point of a text markup together with its text, its text-box width and a
 * screen-space distance, as a mutable bean mapped to JSON through the @JsonProperty keys. Each of
 * the six fields can be set through a chaining method that returns this or a void setter, and read
 * through a Schema-annotated getter. equals, hashCode and toString each cover all six fields in
 * one fixed order, so a new field has to be added in all three places.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

public class MarkUpTextType {
	@JsonProperty("position2X")
	private BigDecimal position2X = null;

	@JsonProperty("position2Y")
	private BigDecimal position2Y = null;

	@JsonProperty("position2Z")
	private BigDecimal position2Z = null;

	/**
	 * Optional in the schema, like width; the three coordinates and the text are the fields marked
	 * required.
	 */
	@JsonProperty("screenSpaceDistance")
	private BigDecimal screenSpaceDistance = null;

	@JsonProperty("text")
	private String text = null;

	@JsonProperty("width")
	private BigDecimal width = null;

	public MarkUpTextType position2X(BigDecimal position2X) {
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

	public MarkUpTextType position2Y(BigDecimal position2Y) {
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

	public MarkUpTextType position2Z(BigDecimal position2Z) {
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

	public MarkUpTextType screenSpaceDistance(BigDecimal screenSpaceDistance) {
		this.screenSpaceDistance = screenSpaceDistance;
		return this;
	}

	/**
	 * screen space distance
	 * 
	 * @return screenSpaceDistance
	 **/
	@Schema(description = "screen space distance")
	public BigDecimal getScreenSpaceDistance() {
		return screenSpaceDistance;
	}

	public void setScreenSpaceDistance(BigDecimal screenSpaceDistance) {
		this.screenSpaceDistance = screenSpaceDistance;
	}

	/**
	 * Stores the text unchanged: the 250-character limit in the schema is not checked here, and
	 * null is accepted.
	 */
	public MarkUpTextType text(String text) {
		this.text = text;
		return this;
	}

	/**
	 * the text, maximum length 250
	 * 
	 * @return text
	 **/
	@Schema(required = true, description = "the text, maximum length 250")
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public MarkUpTextType width(BigDecimal width) {
		this.width = width;
		return this;
	}

	/**
	 * width of text box
	 * 
	 * @return width
	 **/
	@Schema(description = "width of text box")
	public BigDecimal getWidth() {
		return width;
	}

	public void setWidth(BigDecimal width) {
		this.width = width;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		MarkUpTextType markUpTextType = (MarkUpTextType) o;
		// All four BigDecimal fields compare with scale counted, so a width of 10 and a width of
		// 10.0 make two objects unequal; the text compares by exact content, case included.
		return Objects.equals(this.position2X, markUpTextType.position2X)
				&& Objects.equals(this.position2Y, markUpTextType.position2Y)
				&& Objects.equals(this.position2Z, markUpTextType.position2Z)
				&& Objects.equals(this.screenSpaceDistance, markUpTextType.screenSpaceDistance)
				&& Objects.equals(this.text, markUpTextType.text)
				&& Objects.equals(this.width, markUpTextType.width);
	}

	@Override
	public int hashCode() {
		// Hashes the same six fields that equals compares, with BigDecimal hashes also
		// scale-sensitive, so objects that are equal always get the same hash code.
		return Objects.hash(position2X, position2Y, position2Z, screenSpaceDistance, text, width);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class MarkUpTextType {\n");

		sb.append("    position2X: ").append(toIndentedString(position2X)).append("\n");
		sb.append("    position2Y: ").append(toIndentedString(position2Y)).append("\n");
		sb.append("    position2Z: ").append(toIndentedString(position2Z)).append("\n");
		sb.append("    screenSpaceDistance: ").append(toIndentedString(screenSpaceDistance)).append("\n");
		// Text that holds line breaks is printed with four spaces after each break, so a two-line
		// text stays indented under this class's fields.
		sb.append("    text: ").append(toIndentedString(text)).append("\n");
		sb.append("    width: ").append(toIndentedString(width)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// Every field here may be null, since no constructor sets any of them, so this branch is
		// what lets toString run on a fresh instance.
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
