package com.renlerex.analytics;

/**
 * Exception type for desktop usage metrics errors.
 */
public class DesktopUsageMetricsException extends RuntimeException {

	/**
	 * Constructor for a new exception.
	 * 
	 * @param message The error message
	 */
	public DesktopUsageMetricsException(String message) {
		super(message);
	}

	/**
	 * Fixed serial version; change it only when the serialized form must stop matching older
	 * copies.
	 */
	private static final long serialVersionUID = 1L;
}
