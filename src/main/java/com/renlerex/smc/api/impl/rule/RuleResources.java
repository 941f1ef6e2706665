/*
 * Resources for one specific rule. The bundle is looked up under the fully qualified name of the
 * rule's runtime class, through that class's own class loader, so the bundle must be visible to
 * that loader. A missing bundle is logged and null is returned.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.Rule;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RuleResources extends AbstractRuleResources {

	private static final Logger LOG = LoggerFactory.getLogger(RuleResources.class);
	private final Rule rule;

	RuleResources(Rule rule) {
		this.rule = rule;
	}

	@Override
	protected ResourceBundle retrieveJavaResourceBundle(Locale locale) {
		Class<?> ruleClass = getRuleClass();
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
		return rule.getClass();
	}
}
