/*
 * Supplies rule resources shared by all rules. Instead of a concrete rule's class, it uses the
 * Rule type itself and loads the bundle named after Rule's fully qualified name for the requested
 * locale. A missing bundle is logged and yields null, so string lookups fall back to returning
 * their keys.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.Rule;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonRuleResources extends AbstractRuleResources {

	private static final Logger LOG = LoggerFactory.getLogger(CommonRuleResources.class);

	@Override
	protected ResourceBundle retrieveJavaResourceBundle(Locale locale) {
		Class<?> ruleClass = Rule.class;
		String bundleName = ruleClass.getName();
		try {
			return ResourceBundle.getBundle(bundleName, locale, ruleClass.getClassLoader());
		} catch (MissingResourceException e) {
			LOG.warn("Missing ResourceBundle {}", bundleName, e);
			return null;
		}
	}

	@Override
	protected Class<?> getRuleClass() {
		return Rule.class;
	}
}
