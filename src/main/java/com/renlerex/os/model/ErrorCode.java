/*
 * Lists the error codes the backend can send; through getValue each code's JSON form is its code
 * text.
 */
package com.renlerex.os.model;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Error codes the backend returns in the body of a refused request.
 */
public enum ErrorCode {
	VERSIONNOTASSIGNED("VERSIONNOTASSIGNED"),
	NOLICENSEASSIGNMENT("NOLICENSEASSIGNMENT"),
	POOLMISSING("POOLMISSING"),
	NOFREELICENSES("NOFREELICENSES"),
	LICENSEEXPIRED("LICENSEEXPIRED"),
	NOACTIVELICENSE("NOACTIVELICENSE"),
	UNKNOWN("UNKNOWN");

	private final String value;

	ErrorCode(String value) {
		this.value = value;
	}

	@JsonValue
	public String getValue() {
		return value;
	}

	/**
	 * Null for a text that names no code.
	 */
	public static ErrorCode fromValue(String text) {
		// Exact, case-sensitive match against every code; a null or unknown text gives null, never
		// UNKNOWN.
		for (ErrorCode code : values()) {
			if (code.value.equals(text)) {
				return code;
			}
		}
		return null;
	}
}
