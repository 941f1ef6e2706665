/*
 * Reads its content from the given file while getFilename reports the separate name passed in;
 * Spring's multipart writing puts that name in the part's Content-Disposition.
 */
package com.renlerex.sap.rest;

import java.io.File;

import org.springframework.core.io.FileSystemResource;

/**
 * A file sent as a multipart part under a name of its own rather than the name of the file on disk.
 */
public class SapFileSystemResource extends FileSystemResource
{
	private final String filename;

	public SapFileSystemResource(File file, String filename)
	{
		super(file);
		this.filename = filename;
	}

	@Override
	public String getFilename()
	{
		return filename;
	}
}
