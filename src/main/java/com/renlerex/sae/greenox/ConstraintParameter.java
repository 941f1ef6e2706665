package com.renlerex.sae.greenox;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.renlerex.proxy.RSMBasedRuleProvider;
import com.renlerex.rule.ui.RuleParameterInterface;
import com.renlerex.ruleset.CustomJsonNodeHasher;
import com.renlerex.ruleset.RulesExporter;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.core.util.reporting.SafElement;
import com.renlerex.saf.plugins.checkingplugin.rule.Rule;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleParameter;
import com.renlerex.schema.ruleset.RootRuleset;
import com.renlerex.schema.ruleset.parameter.Parameter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serializable: value, nameID, display strings and the containing rule are written, while the
 * setting panel is transient and is null after deserialization.
 */
@ExtensionInterface
public abstract class ConstraintParameter implements RuleParameterInterface, RuleParameter, Serializable {
  private static final long serialVersionUID = -6150689967178799312L;
  private static final Logger logger = LoggerFactory.getLogger(ConstraintParameter.class);

  protected transient ConstraintParameterSettingPanel settingPanel;

  private String nameID;

  /**
   * Name of the constraint parameter.
   */
  private LocalizedString displayName;

  /**
   * Description of the constraint parameter.
   */
  private LocalizedString displayDescription;

  private Object value;

  /**
   * The containing Constraint object.
   */
  protected Constraint rule = null;

  /**
   * Creates a new Constraint Parameter associated with the specified Constraint object.
   *
   * @param rule The Constraint object that contains this parameter.
   *
   */
  public ConstraintParameter(Constraint rule, String nameID) {
    // rule must be non-null. Fields are set before the parameter registers itself with the rule,
    // so the rule receives a parameter whose nameID is already in place.
    this.rule = rule;
    this.nameID = nameID;
    this.displayName = null;
    this.displayDescription = null;
    rule.addControlParameter(this);
  }

  /**
   * Creates a new constraint parameter with the specified (possibly localized) displayName and
   * displayDescription.
   *
   * @param nameID Internal name identifier of this ConstraintParameter.
   *
   * @param displayName The name of the parameter.
   *
   * @param displayDescription The description of the parameter.
   *
   * @param value The parameter value.
   * @see #ConstraintParameter(Constraint, String)
   */
  public ConstraintParameter(String nameID, LocalizedString displayName, LocalizedString displayDescription,
      final Object value) {
    this.nameID = nameID;
    this.displayName = displayName;
    this.displayDescription = displayDescription;
    // This constructor leaves rule null, so name, description and strings use the fallbacks in
    // getName() and getString(). setValue() here only assigns, since no setting panel exists yet.
    setValue(value);
  }

  /**
   * Returns the setting parameter panel component for this ConstraintParameter.
   */
  public abstract <T extends ConstraintParameter> ConstraintParameterSettingPanel<T> getSettingParameterPanel();


  /**
   * The parameter as a report element with its name and value.
   */
  public Element getDOMElement() {
    Element element = new SafElement("Parameter");
    element.addContent(new SafElement("Name").addContent(getName()));
    element.addContent(new SafElement("Value").addContent(getValueAsString()));
    return element;
  }

  @Override
  public String getNameID() {
    return this.nameID;
  }

  public void setRule(Constraint rule) {
    this.rule = rule;
  }

  public Rule getRule() {
    return this.rule;
  }

  /**
   * Returns the string of the extensive parameter specific string identified by the specified ID
   * string. The ID string will be prefixed by translation key of this constraint parameter
   * (nameID), in order to make the IDs reside their respective parameter.
   *
   * @return The requested string in the translation of this constraint, or null if there is no
   * containing constraint.
   */
  @Override
  public String getString(String ID) {
    if (this.rule != null) {
      // Keys are scoped per parameter: nameID "height" with ID "NAME" looks up "height.NAME".
      return this.rule.getString(this.nameID + "." + ID);
    } else {
      return null;
    }
  }

  /**
   * Returns the string of the extensive parameter specific string identified by the specified ID
   * string. The ID string will be prefixed by translation key of this constraint parameter
   * (nameID), in order to make the IDs reside their respective parameter.
   *
   * @return The requested string in the translation of this constraint or Optional.empty() if it is
   * not found.
   */
  public Optional<String> tryGetString(String ID) {
    return Optional.ofNullable(rule)
        .flatMap(r -> r.tryGetString(this.nameID + "." + ID));
  }

  /**
   * Fallback order: explicit display name, then the rule's NAME string, then the raw nameID.
   */
  public String getName() {
    if (this.displayName != null) {
      return this.displayName.getValue();
    } else if (this.rule != null) {
      return getString("NAME");
    } else {
      return this.nameID;
    }
  }

  public String getDescription() {
    if (this.displayDescription != null) {
      return this.displayDescription.getValue();
    } else if (this.rule != null) {
      return getString("DESCRIPTION");
    } else {
      return this.nameID;
    }
  }

  /**
   * Returns the default value of this parameter as string. null is returned if no default value is
   * specified.
   */
  protected String getDefaultValueString() {
    if (this.rule != null) {
      String defaultValue = getString("DEFAULT_VALUE");
      // Null, empty, or a string ending in DEFAULT_VALUE all mean there is no default.
      if (defaultValue != null && !defaultValue.isEmpty() && !defaultValue
          .endsWith("DEFAULT_VALUE")) {
        return defaultValue;
      }
    }
    return null;
  }

  /**
   * Returns the default value of this parameter as Optional string. Is Optional.empty() if no
   * default value is specified.
   */
  protected Optional<String> tryGetDefaultValueString() {
    // Same rules as getDefaultValueString(); the Optional on rule only guards against a missing
    // rule.
    return Optional.ofNullable(rule)
        .flatMap(r -> tryGetString("DEFAULT_VALUE"))
        .filter(value -> !value.isEmpty() && !value.endsWith("DEFAULT_VALUE"));
  }

  @Deprecated
  public LocalizedString getDisplayName() {
    return this.displayName;
  }

  @Deprecated
  public void setDisplayName(LocalizedString displayName) {
    this.displayName = displayName;
  }

  /**
   * Deprecated method to set extensively defined display descriptions to this Constraint parameter.
   */
  @Deprecated
  public void setDisplayDescription(LocalizedString displayDescription) {
    this.displayDescription = displayDescription;
  }

  @Deprecated
  public LocalizedString getDisplayDescription() {
    return this.displayDescription;
  }

  public abstract ConstraintParameterTypeEnumeration getType();

  public void setValue(Object value) {
    // Assigns only when the value differs by equals(), including null to non-null and back. Only
    // then is the panel flagged, so its next getValueComponent() call refreshes the component.
    if (((this.value != null) && !this.value.equals(value)) ||
        ((this.value == null) && (value != null))) {
      this.value = value;
      if (settingPanel != null) {
        settingPanel.setValueChanged(true);
      }
    }
  }

  public Object getValue() {
    return value;
  }

  public abstract String getValueAsString();

  @Override
  public String toString() {
    return getName();
  }

  /**
   * @return a deep clone of the value of this ConstraintParameter depending on the type of the
   * value (e.g. Double, List of Objects)
   */
  public abstract Object cloneValue();

  /**
   * Clears the value of this ConstraintParameter, separately for different type of values (e.g.
   * Strings are cleared to empty strings, Lists are emptied)
   */
  public abstract void clearValue();

  /**
   * @return true if no value is set to this ConstraintParameter
   */
  public abstract boolean isEmpty();


  public void setNameID(String nameID) {
    this.nameID = nameID;
  }

  @Override
  public String getHashForRuleParameter() {
    // Hashes every property, none is ignored.
    return getHashForRuleParameter(Collections.emptySet());
  }

  /**
   * Map keys are sorted and indentation is off, so the same parameter always serializes to the
   * same JSON text before hashing. Any failure is logged and yields null, so callers must handle a
   * null hash.
   */
  public String getHashForRuleParameter(Set<String> ruleParameterPropertiesToIgnore) {
    try {
      RSMBasedRuleProvider ruleProvider = new RSMBasedRuleProvider();
      RulesExporter rulesExporter = new RulesExporter(ruleProvider);
      Parameter converted = rulesExporter.convertToParameter(this);
      ObjectMapper mapper = RootRuleset.newParameterObjectMapper(rule);
      mapper.configure(SerializationFeature.INDENT_OUTPUT, false);
      mapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
      CustomJsonNodeHasher hasher = new CustomJsonNodeHasher(mapper, ruleParameterPropertiesToIgnore);
      String hash = hasher.generateJsonNodeHash(mapper.valueToTree(converted));
      return hash;
    } catch (Exception e) {
      logger.error("Failed to compute hash for rule parameter: {} : {}", getNameID(), e.toString());
      return null;
    }
  }
}
