/*
 * Ramp component that exposes a computed bottom area, height and steepest slope, along with
 * read-only API views of its flights and landings. Each quantity is a DoubleProperty: its quantity
 * type is set in the constructor and again after deserialization, and its calculator is attached
 * by setCalculators. The calculators are static and shared by all instances. They receive the
 * component and fetch its RampProperties through the route proxy, the same lookup that the flight
 * and element accessors use. When no RampProperties is found, height and angle are 0, the flight
 * getters return an empty Optional and the element list is empty.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementLanding;
import com.renlerex.saf.plugins.routeplugin.ramp.RampFlight;
import com.renlerex.saf.plugins.routeplugin.ramp.RampProperties;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.components.Ramp;
import com.renlerex.smc.api.model.components.RampElement;
import com.renlerex.smc.services.model.SMCLanding;
import com.renlerex.smc.services.model.SMCRampFlight;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

@ExtensionInterface
public class SRamp extends SElement implements Ramp
{
    private static final long serialVersionUID = -1695975119453412352L;

    /**
     * Casts the component to SRamp, so this calculator can only be attached to properties of an
     * SRamp.
     */
    private static final IDoubleCalculator bottomAreaCalculator = component -> QtoUtils.getBottomArea((SRamp) component);

    /**
     * Height is the absolute rise from the bottom flight's bottom elevation to the top flight's
     * top elevation. For example, 0 and 3000 give 3000. If either flight is absent, the result is
     * 0.
     */
    private static final IDoubleCalculator heightCalculator = component -> {
        RampProperties prop = lookupRampProperties(component);
        if (prop != null) {
            RampFlight bottomaFlight = prop.getBottomFlight();
            RampFlight topFlight = prop.getTopFlight();
            if (bottomaFlight != null && topFlight != null) {
                return Math.abs(topFlight.getTopElevation() - bottomaFlight.getBottomElevation());
            }
        }
        return 0d;
    };

    /**
     * Reports the largest slope among the RampFlight elements and skips landings and any other
     * element types. The maximum starts at 0, so a ramp with no flights, or with only negative
     * slopes, reports 0.
     */
    private static final IDoubleCalculator angleCalculator = component -> {
        RampProperties prop = lookupRampProperties(component);
        if (prop != null) {
            double maxSlope = 0;
            for (VerticalAccessElement vae : prop.getElements()) {
                if (vae instanceof RampFlight rampFlight) {
                    maxSlope = Math.max(rampFlight.getSlope(), maxSlope);
                }
            }
            return maxSlope;
        }
        return 0d;
    };

    private DoubleProperty bottomArea = new DoubleProperty(this);
    private DoubleProperty height = new DoubleProperty(this);
    private DoubleProperty angle = new DoubleProperty(this);

    public SRamp()
    {
        initQuantityTypes();
    }

    @Override
    public void setCalculators()
    {
        super.setCalculators();
        this.bottomArea.setDoubleCalculator(bottomAreaCalculator);
        this.height.setDoubleCalculator(SRamp.heightCalculator);
        this.angle.setDoubleCalculator((SRamp.angleCalculator));
    }

    private void initQuantityTypes()
    {
        this.bottomArea.setQuantityType(2);
        this.height.setQuantityType(1);
        angle.setQuantityType(4);
    }

    /**
     * Creates height and angle when the stream has none. It then reapplies the quantity types,
     * because field initializers and the constructor do not run during deserialization.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        if (height == null) {
            height = new DoubleProperty(this);
        }

        if (angle == null) {
            angle = new DoubleProperty(this);
        }

        initQuantityTypes();
    }

    @Override
    public Optional<com.renlerex.smc.api.model.components.RampFlight> getBottomFlight()
    {
        return wrapFlight(RampProperties::getBottomFlight);
    }

    @Override
    public Optional<com.renlerex.smc.api.model.components.RampFlight> getTopFlight()
    {
        return wrapFlight(RampProperties::getTopFlight);
    }

    /**
     * Both flight getters use this method, and the function chooses which flight to take. A null
     * properties object and a null flight both give an empty Optional; any other flight is wrapped
     * in a new SMCRampFlight on each call.
     */
    private Optional<com.renlerex.smc.api.model.components.RampFlight> wrapFlight(Function<RampProperties, RampFlight> flightFunction)
    {
        final RampProperties prop = lookupRampProperties(this);
        final RampFlight bottomFlight = prop == null ? null : flightFunction.apply(prop);
        if (bottomFlight != null) {
            return Optional.of(new SMCRampFlight(bottomFlight));
        }
        return Optional.empty();
    }

    /**
     * Converts each element, in array order, to its API form: landings become SMCLanding and
     * flights become SMCRampFlight. Any other element type is dropped, so the list can be shorter
     * than the element array.
     */
    public List<RampElement> getRampElements()
    {
        final RampProperties prop = lookupRampProperties(this);
        VerticalAccessElement[] elements = prop == null ? new VerticalAccessElement[0] : prop.getElements();
        List<RampElement> ramps = new ArrayList<>(elements.length);
        for (int i = 0; i < elements.length; i++) {
            final VerticalAccessElement e = elements[i];
            if (e instanceof VerticalAccessElementLanding vael) {
                ramps.add(new SMCLanding(vael));
            } else if (e instanceof RampFlight rf) {
                ramps.add(new SMCRampFlight(rf));
            }
        }
        return ramps;
    }

    /**
     * Static so that the shared calculators can call it with any component. It can return null,
     * and every caller in this class checks for that.
     */
    static RampProperties lookupRampProperties(IComponent component)
    {
        return Proxies.get(component).getRouteProxy().getRampProperties(component);
    }

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.RAMP;
    }

    public final DoubleProperty getBottomAreaProperty()
    {
        return bottomArea;
    }

    public final DoubleProperty getHeightProperty()
    {
        return height;
    }

    public final DoubleProperty getAngleProperty()
    {
        return angle;
    }
}
