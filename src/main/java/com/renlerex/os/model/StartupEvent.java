/*
 * Describes the environment a product reports when it starts: product type and version, operating
 * system, Java version, RAM size, GPU and CPU, each under a snake_case JSON key. It has the same
 * mutable-bean shape as the other models in this package, with fluent methods returning this,
 * plain setters, and equals, hashCode and toString over all seven fields. Only productVersion is a
 * nested model, so its comparison and text form come from ProductVersion itself.
 */
package com.renlerex.os.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class StartupEvent {
	@JsonProperty("product_type")
	private String productType = null;

	/**
	 * The only nested model here; toString prints it through toIndentedString so its multi-line
	 * text stays indented.
	 */
	@JsonProperty("product_version")
	private ProductVersion productVersion = null;

	@JsonProperty("operating_system")
	private String operatingSystem = null;

	@JsonProperty("java_version")
	private String javaVersion = null;

	/**
	 * Boxed Integer holding whole gigabytes per its annotation, so a machine with 15.5 GB cannot
	 * be stored exactly and an unset size stays null.
	 */
	@JsonProperty("ram_size")
	private Integer ramSize = null;

	@JsonProperty("gpu")
	private String gpu = null;

	@JsonProperty("cpu")
	private String cpu = null;

	/**
	 * Assigns the field and returns this for chaining; every other fluent method in this class
	 * does the same.
	 */
	public StartupEvent productType(String productType) {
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

	public StartupEvent productVersion(ProductVersion productVersion) {
		this.productVersion = productVersion;
		return this;
	}

	/**
	 * Get productVersion
	 * @return productVersion
	 **/
	@ApiModelProperty(value = "")
	public ProductVersion getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(ProductVersion productVersion) {
		this.productVersion = productVersion;
	}

	public StartupEvent operatingSystem(String operatingSystem) {
		this.operatingSystem = operatingSystem;
		return this;
	}

	/**
	 * Get operatingSystem
	 * @return operatingSystem
	 **/
	@ApiModelProperty(required = true, value = "")
	public String getOperatingSystem() {
		return operatingSystem;
	}

	public void setOperatingSystem(String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

	public StartupEvent javaVersion(String javaVersion) {
		this.javaVersion = javaVersion;
		return this;
	}

	/**
	 * Get javaVersion
	 * @return javaVersion
	 **/
	@ApiModelProperty(required = true, value = "")
	public String getJavaVersion() {
		return javaVersion;
	}

	public void setJavaVersion(String javaVersion) {
		this.javaVersion = javaVersion;
	}

	public StartupEvent ramSize(Integer ramSize) {
		this.ramSize = ramSize;
		return this;
	}

	/**
	 * Total RAM size in gigabytes
	 * @return ramSize
	 **/
	@ApiModelProperty(required = true, value = "Total RAM size in gigabytes")
	public Integer getRamSize() {
		return ramSize;
	}

	public void setRamSize(Integer ramSize) {
		this.ramSize = ramSize;
	}

	public StartupEvent gpu(String gpu) {
		this.gpu = gpu;
		return this;
	}

	/**
	 * Get gpu
	 * @return gpu
	 **/
	@ApiModelProperty(required = true, value = "")
	public String getGpu() {
		return gpu;
	}

	public void setGpu(String gpu) {
		this.gpu = gpu;
	}

	public StartupEvent cpu(String cpu) {
		this.cpu = cpu;
		return this;
	}

	/**
	 * Get cpu
	 * @return cpu
	 **/
	@ApiModelProperty(required = true, value = "")
	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass() means a subclass instance never equals a StartupEvent, even when
		// all seven fields match.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		StartupEvent startupEvent = (StartupEvent) o;
		// Objects.equals counts two nulls as equal, so events reporting the same values, with the
		// same fields left unset, are equal.
		return Objects.equals(this.productType, startupEvent.productType) &&
				Objects.equals(this.productVersion, startupEvent.productVersion) &&
				Objects.equals(this.operatingSystem, startupEvent.operatingSystem) &&
				Objects.equals(this.javaVersion, startupEvent.javaVersion) &&
				Objects.equals(this.ramSize, startupEvent.ramSize) &&
				Objects.equals(this.gpu, startupEvent.gpu) &&
				Objects.equals(this.cpu, startupEvent.cpu);
	}

	@Override
	public int hashCode() {
		// Hashes the same seven fields that equals compares, so equal events always share a hash
		// code.
		return Objects.hash(productType, productVersion, operatingSystem, javaVersion, ramSize, gpu, cpu);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class StartupEvent {\n");

		sb.append("    productType: ").append(toIndentedString(productType)).append("\n");
		sb.append("    productVersion: ").append(toIndentedString(productVersion)).append("\n");
		sb.append("    operatingSystem: ").append(toIndentedString(operatingSystem)).append("\n");
		sb.append("    javaVersion: ").append(toIndentedString(javaVersion)).append("\n");
		sb.append("    ramSize: ").append(toIndentedString(ramSize)).append("\n");
		sb.append("    gpu: ").append(toIndentedString(gpu)).append("\n");
		sb.append("    cpu: ").append(toIndentedString(cpu)).append("\n");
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
		// Adds four spaces after every newline so nested text, such as a multi-line
		// productVersion, stays indented under its label.
		return o.toString().replace("\n", "\n    ");
	}
}
