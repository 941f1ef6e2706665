package com.renlerex.sae.greenox;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.schema.ruleset.parameter.ParameterJsonUtils;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A Material test parameter
 */
@ExtensionInterface
public class MaterialParameter extends ConstraintParameter
{
    private static final long serialVersionUID = 4524168753207136342L;

    /**
     * Creates a new Material parameter to a Constraint.
     *
     * @param constraint the constraint to add to
     * @param name the parameter name, unique within the constraint
     */
    public MaterialParameter(Constraint constraint, String name)
    {
        super(constraint, name);
        // Applies the default from the parameter's JSON default string when one exists; otherwise
        // the value stays unset.
        Object defaultValue = getDefaultValue();
        if (defaultValue != null)
        {
            setValue(defaultValue);
        }
    }

    /**
     * Creates a new Material parameter to a Constraint with the provided value.
     *
     * @param constraint the constraint to add to
     * @param name the parameter name, unique within the constraint
     * @param material the default material
     */
    public MaterialParameter(Constraint constraint, String name, MaterialInfo material)
    {
        super(constraint, name);
        setValue(material);
    }

    /**
     * Creates a new Material parameter with the provided name and optional value.
     *
     * @param name the parameter name, unique within the constraint
     * @param displayKey the key to get the name of the parameter as displayed in the UI
     * @param descriptionKey the key to get the description of the parameter as displayed in the UI or tooltip
     * @param material the default material
     */
    public MaterialParameter(String name, LocalizedString displayKey,
                             LocalizedString descriptionKey, Object material)
    {
        super(name, displayKey, descriptionKey, material);
    }

    @Override
    public ConstraintParameterSettingPanel<MaterialParameter> getSettingParameterPanel()
    {
        if (settingPanel == null)
        {
            settingPanel = new MaterialParameterSettingPanel(this);
        }

        return settingPanel;
    }

    @Override
    public ConstraintParameterTypeEnumeration getType()
    {
        // This type value decides how the parameter is classified wherever getType is used.
        return ConstraintParameterTypeEnumeration.COLOR;
    }

    @Override
    public String getValueAsString()
    {
        MaterialInfo materialInfo = getMaterialValue();
        // Returns null, not an empty string, when no material is set.
        return materialInfo != null ? materialInfo.toString() : null;
    }

    /**
     * Returns this parameter's material value.
     *
     * @return the parameter value, or null if not set
     */
    public MaterialInfo getMaterialValue()
    {
        return (MaterialInfo) getValue();
    }

    @Override
    public Object cloneValue()
    {
        // Returns the stored MaterialInfo itself, so the "clone" and the original share one
        // instance.
        return getMaterialValue();
    }

    @Override
    public void clearValue()
    {
        // After this call isEmpty returns true.
        setValue(null);
    }

    @Override
    public boolean isEmpty()
    {
        return getMaterialValue() == null;
    }

    public final Object getDefaultValue()
    {
        // Without a default string the result is null, and the constructor then leaves the value
        // unset.
        return tryGetDefaultValueString()
            .map(value -> ParameterJsonUtils.simpleValueFromJson(value, rule))
            .orElse(null);
    }
}
