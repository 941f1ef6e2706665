/*
 * The base for named resource providers, all held in one static registry. Each constructor adds
 * its provider by name, replacing any earlier one with that name, and Resource finds providers by
 * the name it stores. The class also turns the ##-separated text from Resource.getString back into
 * a Resource. Any extra fields are handed to the named provider's parse, so a subclass can return
 * a richer type.
 */
package com.renlerex.resource;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ResourceProvider {

	private final static Logger logger = LoggerFactory.getLogger(ResourceProvider.class.getName());

	public final static String FILES_PROVIDER_NAME = "Files";
	protected final static String SEPARATOR = "##"; 

	private final static HashMap<String, ResourceProvider> providers = new HashMap<>();
	
	static {
		// Loading this class registers the file provider, so resources naming Files resolve with
		// no further setup.
		new FilesResourceProvider();
	}
	
	private final String name;
	
	public static ResourceProvider getResourceProvider(String name) {
		return providers.get(name);
	}

	protected ResourceProvider(String name) {
		this.name = name;
		providers.put(name, this);
	}

	public final String getName() {
		return name;
	}

	public abstract InputStream getInputStream(Resource resource);

	public abstract List<Resource> getResources();

	public List<Resource> getResources(String type) {
		List<Resource> typeResources = new ArrayList<>();
		for (Resource resource : getResources()) {
			// The match is exact and case-sensitive. The type argument must not be null whenever
			// any resources exist.
			if (type.equals(resource.getType())) {
				typeResources.add(resource);
			}
		}
		return typeResources;
	}

	public abstract boolean exists(Resource resource);

	public abstract boolean isProtected(Resource resource);
	
	public abstract String getProductId();
	
	public String toString() {
		return getName();
	}
	
	// Override this method to return a dynamic type of resource object
	public Resource parse(Resource resource, String extra) {
		return resource;
	}

	private static ResourceParseResult parseResourceEntry(String resourceEntry) {
		Resource resource = null;
		String extra = ""; 
		try {
			String[] tempResource = resourceEntry.split(SEPARATOR);
			// Fewer than five fields leaves the resource null. The text null in any field becomes
			// a null value, so a resource without a URI round-trips.
			if (tempResource.length >= 5) {
				for (int i=0; i<tempResource.length; i++) {
					tempResource[i] = nullIfLiteralNull(tempResource[i]);
				}
			
				String name = tempResource[0]; 
				String location = tempResource[1];
				String type = tempResource[2];
				String resourceProviderName = tempResource[3];
				URI uri = tempResource[4] != null ? new URI(tempResource[4]) : null;
				resource = new Resource(name, location, type, uri, resourceProviderName);
				
				// Fields after the fifth are joined again with the separator, so
				// a##b##c##d##null##p##q gives the extra text p##q.
				if (tempResource.length > 5) {
					for (int i = 5; i < tempResource.length; i++) {
						extra += tempResource[i] + SEPARATOR;
					}
					extra = extra.substring(0, extra.lastIndexOf(SEPARATOR)); 
				}
			}
		} catch (Exception e) {
			// Any failure, such as a malformed URI, is logged and returns a null resource.
			logger.error("Exception in parsing string to resource", e);
		}
		
	    return new ResourceParseResult(resource, extra);
	}

	private static String nullIfLiteralNull(String input) {
		return "null".equals(input) ? null : input;
	}
	
	static Resource parseResourceString(String resourceString) {
		ResourceParseResult result = parseResourceEntry(resourceString);
		Resource resource = result.getResource();
		if (resource != null) {
			String resourceProviderName = resource.getResourceProviderName();
			// A null or unregistered provider name returns the plain Resource unchanged.
			if (resourceProviderName != null && providers.containsKey(resourceProviderName)) {
				//extra data if necessary
				return providers.get(resourceProviderName).parse(resource, result.getExtra());
			}
		}
		return resource;
	}

	public boolean isConnected(Resource resource) {
		// By default any non-null resource counts as connected, and connecting to it succeeds.
		return resource != null;
	}

	public boolean connect(Resource resource) {
		return resource != null;
	}
}
