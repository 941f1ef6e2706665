/*
 * Component that wraps an image location given at construction; the URL never changes afterwards.
 */
package com.renlerex.api.impl.ui;

import com.renlerex.smc.api.ui.UIImage;

import java.net.URL;

/**
 * Implementation of an image component.
 */
final class ImageComponent extends AbstractUIComponent implements UIImage {

	/**
	 * Stored exactly as given, with no null check.
	 */
	private final URL imageUrl;

	ImageComponent(URL imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public URL getImageUrl() {
		return this.imageUrl;
	}

}
