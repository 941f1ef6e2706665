package com.renlerex.resource;

import java.io.InputStream;
import java.net.URI;
import java.util.Comparator;
import java.util.Optional;

/**
 * Ordering and equality use different fields: compareTo looks at provider name, type and location
 * only, while equals and hashCode also include name and URI.
 */
public class Resource implements Comparable<Resource> {

	private final String name;
	private final String location;
	private final URI uri;
	private final String type;
	private final String resourceProviderName;
	protected final static String SEPARATOR = "##";

	/*
	 * Serializes the resource into a SEPARATOR-delimited string that
	 * ResourceProvider can parse back.
	 */
	public String getString() {
		// Fields must not contain "##". A null field is written as the text "null", and parsing
		// turns that text back into null, so a field whose real value is "null" also comes back as
		// null.
		return name + SEPARATOR +
			   location + SEPARATOR +
			   type + SEPARATOR + 
			   resourceProviderName + SEPARATOR +
			   (uri != null ? uri.toASCIIString() : "null");
	}

	public Resource(final String name, final String location, final String type, URI uri, final String resourceProviderName) {
		this.name = name;
		this.location = location;
		this.uri = uri;
		this.type = type;
		this.resourceProviderName = resourceProviderName;
	}

	public URI getURI() {
		return uri;
	}

	/**
	 * This is the name of the resource file.
	 * @return The name of this resource.
	 */
	public String getName() {
		return name;
	}

	/**
	 * The location is a string that the resource provider can use to locate this resource. The contents of 
	 * the string are implementation-dependent. 
	 * @return The location of this resource.
	 */
	public String getLocation() {
		return location;
	}

	public String getType() {
		return type;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Returns the name of this resource.
	 * @return the name of this resource.
	 */
	@Deprecated 
	public String getFileName() {
		return getName();
	}

	public String getResourceProviderName() {
		return resourceProviderName;
	}

	/**
	 * @return the uncompressed file size.
	 */
	public long getUncompressedSize() {
		// The base class has no size, time, lock or parent data; subclasses such as ResourceFile
		// override these.
		return 0;
	}

	/**
	 * @return the last modified time.
	 */
	public long lastModified() {
		return 0;
	}

	/**
	 * @return if the file is locked.
	 */
	public boolean isLocked() {
		return false;
	}

	/**
	 * @return the parent resource if one exists.
	 */
	public Optional<Resource> getParent() {
		return Optional.empty();
	}

	public Optional<String> getVersion() {
		return Optional.empty();
	}

	/**
	 * This method obtains a new InputStream for the resource every time it is
	 * called. Hence, the caller must remember to close the stream.
	 * 
	 * @return InputStream of the resource.
	 */
	public InputStream getInputStream() {
		// Returns null when no provider is registered under resourceProviderName.
		final ResourceProvider resourceProvider = ResourceProvider.getResourceProvider(resourceProviderName);
		return resourceProvider != null ? resourceProvider.getInputStream(this) : null;
	}

	/**
	 * Whether the resource is protected, i.e. encrypted.
	 * @return true if the resource is protected, false otherwise
	 */
	public boolean isProtected() {
		final ResourceProvider resourceProvider = ResourceProvider.getResourceProvider(resourceProviderName);
		return resourceProvider != null ? resourceProvider.isProtected(this) : false;
	}

	/**
	 * Whether the resource is connected.
	 * @return true if the resource is connected, false otherwise.
	 */
	public boolean isConnected() {
		ResourceProvider resourceProvider = ResourceProvider.getResourceProvider(resourceProviderName);
		return resourceProvider != null ? resourceProvider.isConnected(this) : false;
	}

	/**
	 * Attempts to connect to the resource.
	 * @return true if the connect succeeded, or the resource is already connected, false otherwise.
	 */
	public boolean connect() {
		ResourceProvider resourceProvider = ResourceProvider.getResourceProvider(resourceProviderName);
		return resourceProvider != null ? resourceProvider.connect(this) : false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((location == null) ? 0 : location.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((resourceProviderName == null) ? 0 : resourceProviderName.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((uri == null) ? 0 : uri.hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		// Both objects must be exactly the same class, so a Resource never equals a ResourceFile
		// with the same fields.
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (getClass() != obj.getClass()) {
			return false;
		}

		final Resource other = (Resource) obj;
		if (this.location == null) {
			if (other.location != null) {
				return false;
			}
		} else if (!this.location.equals(other.location)) {
			return false;
		}
		if (this.name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!this.name.equals(other.name)) {
			return false;
		}
		if (this.resourceProviderName == null) {
			if (other.resourceProviderName != null) {
				return false;
			}
		} else if (!this.resourceProviderName.equals(other.resourceProviderName)) {
			return false;
		}
		if (this.type == null) {
			if (other.type != null) {
				return false;
			}
		} else if (!this.type.equals(other.type)) {
			return false;
		}
		if (this.uri == null) {
			if (other.uri != null) {
				return false;
			}
		} else if (!this.uri.equals(other.uri)) {
			return false;
		}
		return true;
	}

	public boolean exists() {
		final ResourceProvider resourceProvider = ResourceProvider.getResourceProvider(resourceProviderName);
		return resourceProvider != null ? resourceProvider.exists(this) : false;
	}

	private static int compareNullableStrings(String s1, String s2) {
		if (s1 == s2) {
			return 0;
		} else if (s2 == null) {
			return -1;
		} else if (s1 == null) {
			return 1;
		}
		return s1.compareTo(s2);
	}
	
	@Override
	public int compareTo(Resource obj) {
		if (!(obj instanceof Resource)) {
			return -1;
		}
		
		Resource res = obj;
		// compareTo returns 0 for resources that differ only in name or URI.
		int result = compareNullableStrings(this.getResourceProviderName(), res.getResourceProviderName());
		if (result != 0) {
			return result;
		}
		
		result = compareNullableStrings(this.getType(), res.getType());
		if (result != 0) {
			return result;
		}

		result = compareNullableStrings(this.getLocation(), res.getLocation());
		return result;
	}
	
	/**
	 * Null resources sort after non-null ones.
	 */
	public final static Comparator<Resource> RESOURCE_COMPARATOR = new Comparator() {
		public int compareResources(Resource r1, Resource r2) {
			if (r1 == r2) {
				return 0;
			} else if (r2 == null) {
				return -1;
			} else if (r1 == null) {
				return 1;
			}
			return r1.compareTo(r2);
		}

		@Override
		public int compare(Object obj1, Object obj2) {
			return compareResources((Resource) obj1, (Resource) obj2);
		}
	};
	
	public static Resource parse(String resourceString) {
		return ResourceProvider.parseResourceString(resourceString);
	}
}
