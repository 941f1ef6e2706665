package com.renlerex.saf.plugins.checkingplugin.rule;

import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameSupport;

/**
 * Interface for rule parameters.
 */
public interface RuleParameter
    extends ClassificationRenameSupport
{
    /**
     * The ID of the parameter Name in the resource bundle.
     */
    String NAME_KEY = "NAME";

    /**
     * The ID of the parameter Description in the resource bundle.
     */
    String DESCRIPTION_KEY = "DESCRIPTION";

    /**
     * The ID of the parameter DefaultValue in the resource bundle.
     */
    String DEFAULT_VALUE_KEY = "DEFAULT_VALUE";

    /**
     * Returns the value of the specified resource bundle key.
     * <p>
     * Valid keys (constants) are {@link #NAME_KEY}, {@link #DESCRIPTION_KEY} and
     * {@link #DEFAULT_VALUE_KEY}.
     *
     * @param key
     *        Key to look up
     * @return Value for the specified key
     */
    String getString(String key);

    /**
     * @return The name ID of the parameter
     */
    String getNameID();

    /**
     * @return The hash of this rule parameter
     */
    String getHashForRuleParameter();
}
