/*
 * Major and minor version numbers as sent in JSON under the keys major and minor; both start out
 * null.
 */
package com.renlerex.os.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Major and minor number of a product version.
 */
public class ProductVersion {
	@JsonProperty("major")
	private Integer major = null;

	@JsonProperty("minor")
	private Integer minor = null;

	/**
	 * Chainable setters that return this, e.g. new ProductVersion().major(2).minor(1).
	 */
	public ProductVersion major(Integer major) {
		this.major = major;
		return this;
	}

	public ProductVersion minor(Integer minor) {
		this.minor = minor;
		return this;
	}

	public void setMajor(Integer major) {
		this.major = major;
	}

	public void setMinor(Integer minor) {
		this.minor = minor;
	}
}
