/*
 * Keeps the setting panels of dependent parameters enabled only while a boolean parameter is true
 * and its own panel is enabled. bind creates an instance that registers itself as a change
 * listener on the toggle's panel and applies the state once right away. After that, each change to
 * the toggle re-applies the state to every dependent.
 */
package com.renlerex.constraints.construction.componentinsidecomponentrule;

import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
final class ParameterEnabler implements ParameterChangedListener<ConstraintParameter>
{
    static void bind(BooleanParameter src, ConstraintParameter... destinations)
    {
        new ParameterEnabler(src, destinations);
    }

    private final BooleanParameter toggle;
    private final ConstraintParameter[] dependents;

    private ParameterEnabler(BooleanParameter src, ConstraintParameter... destinations)
    {
        toggle = src;
        dependents = destinations;

        src.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        // Applies the current state at once instead of waiting for the first change event.
        parameterChanged(null);
    }

    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event)
    {
        // The event itself is never read, which is why null can be passed; the state is always
        // taken from the toggle.
        boolean isEnabled = toggle.getBooleanValue() && toggle.getSettingParameterPanel().isEnabled();
        for (ConstraintParameter dependent : dependents)
        {
            dependent.getSettingParameterPanel().setEnabled(isEnabled);
        }
    }
}
