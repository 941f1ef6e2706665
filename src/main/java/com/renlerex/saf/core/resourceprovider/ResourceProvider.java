package com.renlerex.saf.core.resourceprovider;

import com.renlerex.sae.redox.Session;
import com.renlerex.saf.core.ui.ApplicationTheme;
import com.renlerex.saf.core.ui.SMCApplicationTheme;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * ResourceProvider can be used to get localized strings based on the product.
 */
public interface ResourceProvider {

	/**
	 * Gets the instance on the resource provider based on the currently running product.
	 *
	 * @return The instance on the resource provider for the currently running product.
	 */
	static ResourceProvider getInstance() {
		// The provider is chosen again on every call from the session's product. Any product other
		// than site or office gets the default provider.
		switch (Session.getProduct()) {
			case SITE:
				return SiteResourceProvider.getInstance();
			case OFFICE:
				return OfficeResourceProvider.getInstance();
			default:
				return DefaultResourceProvider.getInstance();
		}
	}

	/**
	 * Gets the application theme.
	 *
	 * @return The application theme.
	 */
	default ApplicationTheme getApplicationTheme() {
		// All products share this theme unless an implementation overrides it.
		return SMCApplicationTheme.getInstance();
	}

	/**
	 * Gets the product name.
	 *
	 * @return The product name.
	 */
	String getProductName();

	/**
	 * Gets the value to string mapping for a string key.
	 *
	 * @return The value to string mapping from a resource file.
	 */
	String getString(String stringKey);

	/**
	 * Gets the license text for the current product.
	 *
	 * @return The license text for the current product.
	 */
	default String getLicenseText() {
		// Every product reads the same bundle and key unless this is overridden. A missing bundle
		// or key throws MissingResourceException.
		return ResourceBundle.getBundle("com.renlerex.saf.core.res.license.License")
				.getString("RENLEREX_LICENSE_TXT");
	}

	/**
	 * Gets the product icon for the current product.
	 *
	 * @return The product icon for the current product.
	 */
	ImageIcon getProductIcon();
}
