/*
 * Holds what the two ramp rectangle requirements share: which components may block the area, a
 * fixed bottom tolerance, how a violation is assembled and how a ramp's flight is found.
 * Subclasses pick the bottom or top flight and supply related components through
 * getInfoComponents, which createRequirementViolation calls for each violation it builds.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.ramp;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AbstractRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ViolatingComponent;
import com.renlerex.saf.plugins.routeplugin.ramp.RampFlight;
import com.renlerex.saf.plugins.routeplugin.ramp.RampProperties;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;

/**
 * Abstract base of the ramp rectangle requirements; only classes in this package can extend it.
 */
@ExtensionInterface
public abstract class RampRectangleRequirement extends AbstractRectangleRequirement
{
    private static final long serialVersionUID = -8589104226171247152L;

    RampRectangleRequirement()
    {
        // Package-private so that only this package can subclass
    }

    /**
     * Only construction elements count as obstacles, and slabs, openings and stairs never do,
     * whatever the requirement instance.
     */
    @Override
    public boolean isViolatingComponent(IComponent requirementInstance, IComponent candidate)
    {
        return candidate instanceof SElement &&
               !(candidate instanceof SSlab) &&
               !(candidate instanceof SOpening) &&
               !(candidate instanceof SStair);
    }

    /**
     * Fixed at 20.0 for every ramp rectangle requirement, regardless of the instance.
     */
    @Override
    public double getBottomTolerance()
    {
        return 20.0;
    }

    /**
     * Implementations return the components to show beside a violation of the given ramp, or an
     * empty collection.
     */
    protected abstract Collection<IComponent> getInfoComponents(IComponent instance);

    /**
     * Attaches the subclass's info components, so the violation carries them alongside the
     * blocking components.
     */
    @Override
    protected RequirementViolation createRequirementViolation(IComponent requirementInstance,
                                                              Collection<ViolatingComponent> violatingComponents,
                                                              String description)
    {
        Collection<IComponent> infoComponents = getInfoComponents(requirementInstance);
        return new RequirementViolation(requirementInstance, infoComponents,
                                        violatingComponents, description);
    }

    /**
     * Returns the ramp flight for a ramp component.
     * 
     * @param ramp
     *            Ramp component.
     * @param bottomFlight
     *            Should the bottom or top ramp flight be returned.
     * @return The ramp flight, or null if the component has no ramp properties.
     */
    protected static RampFlight getRampFlight(IComponent ramp, boolean bottomFlight)
    {
        RampFlight rampFlight = null;
        // When the route proxy has no ramp properties for the component, this method returns null,
        // and every caller shown checks for that.
        RampProperties rampProperties = Proxies.get(ramp).getRouteProxy().getRampProperties(ramp);
        if (rampProperties != null)
        {
            rampFlight = bottomFlight ? rampProperties.getBottomFlight() : rampProperties.getTopFlight();
        }
        return rampFlight;
    }
}
