/*
 * A resource backed by a local file and tagged with the Files provider name, so the base class
 * sends streams and existence checks to that provider. Identity depends on the file alone, and the
 * size and timestamp come from the file system.
 */
package com.renlerex.resource;

import java.io.File;
import java.util.Enumeration;
import java.util.Optional;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResourceFile extends Resource {

	private final File file;

	public ResourceFile(File file, String type) {
		super(file.getName(), file.getPath(), type, file.toURI(), ResourceProvider.FILES_PROVIDER_NAME);
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	@Override
	public Optional<Resource> getParent() {
		final File parentFile = file.getParentFile();
		// The parent gets the child's type lower-cased with -dir added, so type IFC gives ifc-dir.
		// A file with no parent path yields an empty Optional.
		final ResourceFile parent = parentFile != null
				? new ResourceFile(parentFile, getType().toLowerCase() + "-dir")
				: null;
		return Optional.ofNullable(parent);
	}

	@Override
	public int hashCode() {
		// Equality and hashing use only the file, so two instances with the same path but
		// different types are equal.
		return (file == null) ? 0 : file.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (getClass() != obj.getClass()) {
			return false;
		}
		final ResourceFile other = (ResourceFile) obj;
		if (this.file == null) {
			if (other.file != null) {
				return false;
			}
		} else if (!this.file.equals(other.file)) {
			return false;
		}
		return true;
	}

	@Override
	public long getUncompressedSize() {
		long size = 0;
		if (file != null) {
			// When the file opens as a zip, this reports the uncompressed size of its first entry.
			// An empty zip gives 0, and an entry of unknown size gives -1. Any failure, such as a
			// file that is not a zip, falls back to the file length.
			try (ZipFile zipFile = new ZipFile(file)) {
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				if (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					size = entry.getSize();
				}
			} catch (Exception e) {
				size = file.length();
			}
		}
		return size;
	}

	@Override
	public long lastModified() {
		return file != null ? file.lastModified() : 0L;
	}
}
