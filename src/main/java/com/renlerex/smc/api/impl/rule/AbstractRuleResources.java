package com.renlerex.smc.api.impl.rule;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An abstract class for accessing resources belonging to a rule class.
 */
abstract class AbstractRuleResources implements com.renlerex.smc.api.checking.RuleResources {

	/**
	 * Caches a resource bundle per default locale and returns keys in place of missing strings.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(AbstractRuleResources.class);

	private ResourceBundle bundle;
	private Locale       locale = null;

	@Override
	public String getString(String key) {
		ResourceBundle bundle = getJavaResourceBundle();
		if (bundle != null) {
			try {
				return bundle.getString(key);
			} catch (MissingResourceException e) {
				// Only the key is logged, without the stack trace; the key itself is returned as
				// the fallback text.
				LOG.warn("{} can't find resource string for key: {}", getRuleClass().getName(), key);
			}
		}
		return key;
	}

	/**
	 * Retrieves string resource from the rule bundle and formats it with the given arguments.
	 * Formatting should use MessageFormat.format. If bundle is not present, or it does not
	 * contain the given key, the key as the String return value.
	 *
	 * @param key Key name of the resource (e.g. the String with the name
	 *            <code>RULE_EXPLANATION</code>
	 *
	 * @param arguments
	 *            Arguments for formatting the resource. Arguments will be converted to string,
	 *            so this works only with user-understandable objects such as numbers, Strings
	 *            or guids.
	 * @return the requested resource string, or key if the resource cannot be found
	 */
	@Override
	public String getString(String key, Object... arguments) {
		// A missing key is formatted as well. In MessageFormat, single quotes escape text, and {0}
		// style placeholders are filled. Example: "{0} walls" with 3 gives "3 walls".
		return MessageFormat.format(getString(key), arguments);
	}

	/**
	 * This returns a localized resource bundle, or null in cases when the backing
	 * bundle is missing.
	 *
	 * Be advised that methods like getString(String key) are safer to use.
	 */
	@Override
	public ResourceBundle getJavaResourceBundle() {
		// The cache is tested through a local copy and then refilled through the field.
		ResourceBundle bundle = this.bundle; // Local variable.
		Locale languageLocale = Locale.getDefault();
		// Reload the bundle when the default locale has changed.
		if (locale != languageLocale) {
			// A change of default locale discards the cached bundle so the next lookup uses the
			// new language.
			bundle = null;
			this.locale = languageLocale;
		}

		// A null bundle from retrieveJavaResourceBundle is not remembered, so the lookup is tried
		// again on every call.
		if (bundle == null) { // Not initialized.
			this.bundle = retrieveJavaResourceBundle(languageLocale);
		}
		return this.bundle;
	}

	/**
	 * This returns backing resource bundle, or null in cases when the backing resource bundle is
	 * missing.
	 */
	protected abstract ResourceBundle retrieveJavaResourceBundle(Locale locale);

	/**
	 * Returns the class whose resource bundle will be used to lookup strings.
	 *
	 * @return the rule class whose bundle will be used.
	 */
	protected abstract Class<?> getRuleClass();

	@Override
	public URL getImageUrl(String path) {
		Class<?> ruleClass = getRuleClass();
		String className = ruleClass.getName();
		int paketSeparatorIndex = className.lastIndexOf('.');
		// The class's package name is turned into a folder path. Example: com.x.MyRule with
		// "img/a.png" gives "/com/x/img/a.png".
		String noClassNamePart = className.substring(0, paketSeparatorIndex);
		String folderName = noClassNamePart.replace('.', '/');
		// The leading slash resolves the path from the class loader root rather than relative to
		// the class.
		return ruleClass.getResource("/" + folderName + "/" + path);
	}
}
