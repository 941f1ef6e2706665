/*
 * A provider registered under the Files name that treats each resource location as a plain
 * file-system path. It opens, checks and rebuilds resources from that path and lists none up
 * front.
 */
package com.renlerex.resource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

final class FilesResourceProvider extends ResourceProvider {

	FilesResourceProvider() {
		super(FILES_PROVIDER_NAME);
	}

	@Override
	@SneakyThrows
	public InputStream getInputStream(Resource resource) {
		// SneakyThrows lets a missing-file exception escape unchecked instead of returning null.
		return new BufferedInputStream(new FileInputStream(resource.getLocation()));
	}

	@Override
	public List<Resource> getResources() {
		return Collections.emptyList();
	}

	@Override
	public boolean exists(Resource resource) {
		File file = new File(resource.getLocation());
		// A directory or an unreadable file counts as not existing.
		return file.exists() && file.canRead() && file.isFile();
	}

	@Override
	public boolean isProtected(Resource resource) {
		return false;
	}
	
	@Override
	public String getProductId() {
		return null;
	}

	public ResourceFile createResourceFile(Resource resource, String extra) {
		// The extra text is ignored. Name, location and URI are rebuilt from the file path, and
		// only the type is kept from the parsed resource.
		return new ResourceFile(new File(resource.getLocation()), resource.getType());
	}

	@Override
	public Resource parse(Resource resource, String extra) {
		return createResourceFile(resource, extra);
	}
}
