/*
 * A provider that serves resources packed in the jar or directory this class was loaded from.
 * Entries are read through a JarFile opened in the constructor, or by class-path lookup when that
 * jar could not be opened. Entries outside the unprotected prefixes are read through
 * XorInputStream with the package key. The resource list is built once by scanning the code source
 * as a zip stream. The product id is read once from a fixed entry and decoded with the same key.
 */
package com.renlerex.resource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resource provider that wraps all Resources in a Jar package.
 */
public class ResourcePackage extends ResourceProvider {

	private final static Logger logger = LoggerFactory.getLogger(ResourcePackage.class);
	private final byte key;
	private ArrayList<Resource> resources = null;
	private String productId;
	private JarFile jarFile;

	public ResourcePackage(final String name, final byte key) {
		// The superclass registers this provider by name even if opening the jar fails. In that
		// case jarFile stays null and every lookup goes through getResourceAsStream.
		super(name);
		this.key = key;
		URL url = this.getClass().getProtectionDomain().getCodeSource().getLocation();
		try {
			File jar = new File(url.toURI());
			jarFile = new JarFile(jar);
		} catch (IOException ioe) {
			logger.error("Resources read from file for class: {}", this.getClass(), ioe);
		} catch (URISyntaxException sue) {
			logger.error("Wrong URI", sue);
		}
	}

	public byte getKey() {
		return key;
	}

	/**
	 * Locations that end in .class, or start with META-INF, Sample or Document with or without a
	 * leading slash, are read as stored. Every other non-null location goes through the key, so
	 * /Product/x is protected and /Sample/a.ifc is not. A null location counts as unprotected.
	 */
	public boolean isProtected(String location) {
		if (location != null) {
			if (location.endsWith(".class")
					|| location.startsWith("/META-INF") || location.startsWith("META-INF")
					|| location.startsWith("/Sample") || location.startsWith("Sample")
					|| location.startsWith("/Document") || location.startsWith("Document") ) {
				return false; // class and resource files are not protected
			} else {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean isProtected(Resource resource) {
		return isProtected(resource.getLocation());
	}

	@Override
	public InputStream getInputStream(final Resource resource) {
		InputStream is = openEntryStream(resource.getLocation());

		// Only a stream that was found gets wrapped, so a missing entry still returns null to the
		// caller.
		if (is != null && isProtected(resource)) {
			is = new XorInputStream(is, key);
		}

		return is;
	}
	
	private InputStream openEntryStream(String location) {
		InputStream inputStream = null;

		if (jarFile != null) {
			// Jar entry names carry no leading slash, so /Sample/a.ifc is looked up as
			// Sample/a.ifc. A missing entry returns null.
			if (location.startsWith("/")) {
				location = location.substring(1);
			}
			ZipEntry zipEntry = jarFile.getEntry(location);
			if (zipEntry == null) {
				return inputStream;
			}
			try {
				inputStream = jarFile.getInputStream(zipEntry);
			} catch (IOException e) {
				logger.error("Error in getting the InputStream from Jar: {}", location, e);
			}
		} else {
			// With a leading slash the lookup starts at the class-path root; without one it is
			// relative to this class's package.
			inputStream = getClass().getResourceAsStream(location);
		}

		return inputStream;
	}

	@Override
	public boolean exists(Resource resource) {
		// A resource exists if a stream could be opened for it. The stream is closed at once, and
		// any close error is only printed.
		boolean exists = false;
		InputStream is = null;

		try {
			is = getInputStream(resource);
			exists = (is != null);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException closeException) {
					closeException.printStackTrace();
				}
			}
		}

		return exists;
	}

	@Override
	public List<Resource> getResources() {
		// The list is built on the first call and cached, so later calls return the same mutable
		// list.
		if (resources == null) {
			resources = new ArrayList<>();
			final CodeSource src = getClass().getProtectionDomain().getCodeSource();
			if (src != null) {
				collectResources(src, resources);
			}
		}
		return resources;
	}

	private void collectResources(CodeSource src, ArrayList<Resource> results) {
		try {
			final URL fileUrl = src.getLocation();
			final InputStream inputStream = fileUrl.openStream();
			final ZipInputStream zip = new ZipInputStream(inputStream);
			ZipEntry entry = null;
			while ((entry = zip.getNextEntry()) != null) {
				String entryName = entry.getName();
				// Skips META-INF entries, class files, directories and any entry named exactly
				// product.id.
				if (!entryName.startsWith("META-INF") && !entryName.endsWith(".class") 
						&& !"product.id".equals(entryName) && !entry.isDirectory()) {
					results.add(parseResourceEntry(entryName));
				}
			}
			zip.close();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Resource parseResourceEntry(String name) throws URISyntaxException {
		// For Sample/walls/a.ifc the name is a.ifc, the location is /Sample/walls/a.ifc and the
		// type is Sample, the first path segment. An entry without a slash gets the type unknown.
		final int fileNameIndex = name.lastIndexOf('/');
		final String fileName = fileNameIndex >= 0 ? name.substring(fileNameIndex + 1) : name;
		final String location = "/" + name;
		final URL url = getClass().getResource(location);
		final URI uri = url.toURI();
		final int typeIndex = name.indexOf('/');
		final String type = typeIndex >= 0 ? name.substring(0, typeIndex) : "unknown";
		return new Resource(fileName, location, type, uri, getName()); // since the resource is inside a package
	}

	@Override
	public final String getProductId() {
		// Once set, the value stays cached. If the entry is missing, the result is an empty
		// string, which is cached too. An IOException leaves the field null, so the next call
		// reads again.
		if (productId == null) {
			try {
				productId = readProductIdFile();
			} catch (IOException ioException) {
				ioException.printStackTrace();
			}
		}
		return productId;
	}

	private String readProductIdFile() throws IOException {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final InputStream is = openEntryStream("/Product/product.id");

		if (is != null) {
			final InputStream decryptStream = new XorInputStream(is, key);
	
			final byte[] buffer = new byte[20];
			// Reads in chunks of up to 20 bytes while the stream reports data available, decoding
			// each chunk with the package key before collecting it.
			while (decryptStream.available() > 0) {
				int bytesread = decryptStream.read(buffer);
				baos.write(buffer, 0, bytesread);
			}
			
			decryptStream.close();
		}
		return new String(baos.toByteArray(), StandardCharsets.UTF_8);
	}

}
