/*
 * Pairs a parsed Resource, which may be null, with any extra text that followed its five fixed
 * fields in a serialized string.
 */
package com.renlerex.resource;

class ResourceParseResult {
	
	private final Resource resource; 
	private final String extra; 
	
	ResourceParseResult(Resource resource, String extra) {
		this.resource = resource;
		this.extra = extra;
	}

	Resource getResource() {
		return resource;
	}

	String getExtra() {
		return extra;
	}
	
}
