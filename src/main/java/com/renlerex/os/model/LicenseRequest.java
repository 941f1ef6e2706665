/*
 * Holds the body of a license request as a mutable bean whose ten fields are bound to snake_case
 * JSON keys by Jackson's @JsonProperty, so the wire names differ from the Java names. A caller
 * fills it either through the fluent methods, which set one field and return the same instance for
 * chaining, or through the plain setters that bean tools and Jackson can use. Every field starts
 * as null and no method here checks for a value; the required flags in @ApiModelProperty only feed
 * the API description. equals, hashCode and toString all read the same ten fields, so a new field
 * has to be added to all three to keep them consistent.
 */
package com.renlerex.os.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.time.OffsetDateTime;
import java.util.Objects;

public class LicenseRequest {
	@JsonProperty("product_type")
	private String productType = null;

	@JsonProperty("namespace")
	private String namespace = null;

	@JsonProperty("response_type")
	private String responseType = null;

	@JsonProperty("hardware_info")
	private String hardwareInfo = null;

	/**
	 * Boxed Boolean, so an absent key stays null and can be told apart from an explicit false;
	 * code that unboxes it with isBorrowLicense() in a boolean context throws NullPointerException
	 * when it is unset.
	 */
	@JsonProperty("borrow_license")
	private Boolean borrowLicense = null;

	/**
	 * OffsetDateTime keeps the offset along with the date and time, and its equals compares both,
	 * so the same instant written as 12:00+00:00 and 13:00+01:00 makes two requests unequal.
	 */
	@JsonProperty("expiry_time_suggestion")
	private OffsetDateTime expiryTimeSuggestion = null;

	@JsonProperty("product_version")
	private ProductVersion productVersion = null;

	@JsonProperty("description")
	private String description = null;

	/**
	 * Boxed Integer so that an unset count is null rather than 0; no range is checked here, so
	 * negative or zero values pass through as given.
	 */
	@JsonProperty("consume_count")
	private Integer consumeCount = null;

	@JsonProperty("organization_id")
	private String organizationId = null;

	/**
	 * Assigns the field and returns this, so calls chain as new
	 * LicenseRequest().productType(a).hardwareInfo(b); every other fluent method in this class
	 * works the same way.
	 */
	public LicenseRequest productType(String productType) {
		this.productType = productType;
		return this;
	}

	/**
	 * Get productType
	 * @return productType
	 **/
	@ApiModelProperty(required = true, value = "")
	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public LicenseRequest namespace(String namespace) {
		this.namespace = namespace;
		return this;
	}

	/**
	 * Get namespace
	 * @return namespace
	 **/
	@ApiModelProperty(value = "")
	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public LicenseRequest responseType(String responseType) {
		this.responseType = responseType;
		return this;
	}

	/**
	 * Get responseType
	 * @return responseType
	 **/
	@ApiModelProperty(value = "")
	public String getResponseType() {
		return responseType;
	}

	public void setResponseType(String responseType) {
		this.responseType = responseType;
	}

	public LicenseRequest hardwareInfo(String hardwareInfo) {
		this.hardwareInfo = hardwareInfo;
		return this;
	}

	/**
	 * Get hardwareInfo
	 * @return hardwareInfo
	 **/
	@ApiModelProperty(required = true, value = "")
	public String getHardwareInfo() {
		return hardwareInfo;
	}

	public void setHardwareInfo(String hardwareInfo) {
		this.hardwareInfo = hardwareInfo;
	}

	public LicenseRequest borrowLicense(Boolean borrowLicense) {
		this.borrowLicense = borrowLicense;
		return this;
	}

	/**
	 * Get borrowLicense
	 * @return borrowLicense
	 **/
	@ApiModelProperty(required = true, value = "")
	public Boolean isBorrowLicense() {
		return borrowLicense;
	}

	public void setBorrowLicense(Boolean borrowLicense) {
		this.borrowLicense = borrowLicense;
	}

	public LicenseRequest expiryTimeSuggestion(OffsetDateTime expiryTimeSuggestion) {
		this.expiryTimeSuggestion = expiryTimeSuggestion;
		return this;
	}

	/**
	 * Get expiryTimeSuggestion
	 * @return expiryTimeSuggestion
	 **/
	@ApiModelProperty(value = "")
	public OffsetDateTime getExpiryTimeSuggestion() {
		return expiryTimeSuggestion;
	}

	public void setExpiryTimeSuggestion(OffsetDateTime expiryTimeSuggestion) {
		this.expiryTimeSuggestion = expiryTimeSuggestion;
	}

	public LicenseRequest productVersion(ProductVersion productVersion) {
		this.productVersion = productVersion;
		return this;
	}

	/**
	 * Get productVersion
	 * @return productVersion
	 **/
	@ApiModelProperty(required = true, value = "")
	public ProductVersion getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(ProductVersion productVersion) {
		this.productVersion = productVersion;
	}

	public LicenseRequest description(String description) {
		this.description = description;
		return this;
	}

	/**
	 * Get description
	 * @return description
	 **/
	@ApiModelProperty(value = "")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public LicenseRequest consumeCount(Integer consumeCount) {
		this.consumeCount = consumeCount;
		return this;
	}

	/**
	 * Get consumeCount
	 * @return consumeCount
	 **/
	@ApiModelProperty(value = "")
	public Integer getConsumeCount() {
		return consumeCount;
	}

	public void setConsumeCount(Integer consumeCount) {
		this.consumeCount = consumeCount;
	}

	public LicenseRequest organizationId(String organizationId) {
		this.organizationId = organizationId;
		return this;
	}

	/**
	 * Get organizationId
	 * @return organizationId
	 **/
	@ApiModelProperty(value = "")
	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass() instead of using instanceof means an instance of a subclass never
		// equals a plain LicenseRequest, even with identical fields, which keeps equals symmetric.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		LicenseRequest licenseRequest = (LicenseRequest) o;
		// Objects.equals treats two nulls as equal, so two freshly created requests with no fields
		// set are equal; productVersion is compared through ProductVersion's own equals.
		return Objects.equals(this.productType, licenseRequest.productType) &&
				Objects.equals(this.namespace, licenseRequest.namespace) &&
				Objects.equals(this.responseType, licenseRequest.responseType) &&
				Objects.equals(this.hardwareInfo, licenseRequest.hardwareInfo) &&
				Objects.equals(this.borrowLicense, licenseRequest.borrowLicense) &&
				Objects.equals(this.expiryTimeSuggestion, licenseRequest.expiryTimeSuggestion) &&
				Objects.equals(this.productVersion, licenseRequest.productVersion) &&
				Objects.equals(this.description, licenseRequest.description) &&
				Objects.equals(this.consumeCount, licenseRequest.consumeCount) &&
				Objects.equals(this.organizationId, licenseRequest.organizationId);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares, so equal requests always produce equal
		// hash codes; null fields contribute 0 to the combined hash instead of throwing.
		return Objects.hash(productType, namespace, responseType, hardwareInfo, borrowLicense, expiryTimeSuggestion, productVersion, description, consumeCount, organizationId);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class LicenseRequest {\n");

		// Every value goes through toIndentedString so that a nested object with a multi-line
		// toString, such as productVersion, stays indented under its label.
		sb.append("    productType: ").append(toIndentedString(productType)).append("\n");
		sb.append("    namespace: ").append(toIndentedString(namespace)).append("\n");
		sb.append("    responseType: ").append(toIndentedString(responseType)).append("\n");
		sb.append("    hardwareInfo: ").append(toIndentedString(hardwareInfo)).append("\n");
		sb.append("    borrowLicense: ").append(toIndentedString(borrowLicense)).append("\n");
		sb.append("    expiryTimeSuggestion: ").append(toIndentedString(expiryTimeSuggestion)).append("\n");
		sb.append("    productVersion: ").append(toIndentedString(productVersion)).append("\n");
		sb.append("    description: ").append(toIndentedString(description)).append("\n");
		sb.append("    consumeCount: ").append(toIndentedString(consumeCount)).append("\n");
		sb.append("    organizationId: ").append(toIndentedString(organizationId)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces (except the first line).
	 */
	private String toIndentedString(Object o) {
		// Returns the text null instead of calling toString on a null reference, so unset fields
		// print as null rather than throwing.
		if (o == null) {
			return "null";
		}
		// Adds four spaces after each newline, so a nested value "a\nb" becomes "a\n    b"; the
		// first line gets none because it already follows the label on the same line.
		return o.toString().replace("\n", "\n    ");
	}
}
