package com.renlerex.proxy;

import java.io.File;
import java.util.Optional;

public interface ImageStoreProxy
{
	/**
	 * Creates a new image file from byte array.
	 *
	 * @param imageData byte array of image data
	 * @return image file or an empty optional on error
	 */
	default Optional<File> storeImage(byte[] imageData)
	{
		// The default stores nothing. Callers must treat an empty result as failure.
		return Optional.empty();
	};

	/**
	 * Reads image data from the given file.
	 *
	 * @param imageStorageKey File containing an image
	 *
	 * @return data read from the image as byte[]
	 */
	default byte[] readImage(File imageStorageKey) {
		// The default always throws, so only implementations that override it can read images.
		throw new UnsupportedOperationException("Not implemented");
	}
}
