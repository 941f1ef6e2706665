/*
 * Read-only pair of service name and version, filled from the JSON keys name and version; either
 * stays null when absent.
 */
package com.renlerex.os.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A service and version that an external server offers, such as "bcf" "2.1".
 */
public class ExternalServerFlavors {
	@JsonProperty("name")
	private String name = null;

	@JsonProperty("version")
	private String version = null;

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}
}
