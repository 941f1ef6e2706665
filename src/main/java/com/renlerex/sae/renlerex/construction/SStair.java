/*
 * Models a stair component whose bottom area and height are filled in by calculators, with depth
 * and width as plain stored properties. Its flights and landings are not stored here. Each query
 * fetches a StairProperties object through the component's route proxy and wraps the result in SMC
 * model objects. Custom deserialization maps older stream layouts onto the current fields:
 * "thickness" becomes depth, and a standalone volume property is moved into the inherited volume
 * property. Quantity types are set both on construction and after reading.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementLanding;
import com.renlerex.saf.plugins.routeplugin.stair.StairFlight;
import com.renlerex.saf.plugins.routeplugin.stair.StairProperties;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.components.Stair;
import com.renlerex.smc.api.model.components.StairElement;
import com.renlerex.smc.services.model.SMCLanding;
import com.renlerex.smc.services.model.SMCStairFlight;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

@ExtensionInterface
public class SStair extends SElement implements Stair {

    private static final long serialVersionUID = -2297515876719417123L;

    /**
     * Casts the component to SStair, so this calculator must only be attached to stair instances.
     * The geometry work is done by QtoUtils.
     */
    private static final IDoubleCalculator bottomAreaCalculator = component -> QtoUtils.getBottomArea((SStair) component);
    /**
     * Height is the vertical span from the bottom of the bottom flight to the top of the top
     * flight. For example, a top elevation of 3.2 and a bottom elevation of 0.2 give 3.0. Math.abs
     * keeps the result positive even if the elevations are reversed. The result is 0.0 when the
     * properties or either flight are missing.
     */
    private static final IDoubleCalculator heightCalculator = component -> {
        StairProperties stairProperties = getComponentStairProperties(component);

        if (stairProperties != null) {
            StairFlight bottomFlight = stairProperties.getBottomFlight();
            StairFlight topFlight = stairProperties.getTopFlight();
            if ((bottomFlight != null) && (topFlight != null)) {
                return Math.abs(topFlight.getTopElevation() - bottomFlight.getBottomElevation());
            }
        }

        return 0.0;
    };

    private DoubleProperty bottomArea = new DoubleProperty(this);

    private DoubleProperty height = new DoubleProperty(this);

    /**
     * Deserialization restores this from the older "thickness" field when the stream has one.
     */
    private DoubleProperty depth = new DoubleProperty(this);

    private DoubleProperty width = new DoubleProperty(this);

    /**
     * Performs the same route-proxy lookup as getStairProperties but accepts any IComponent, so
     * the static height calculator can use it without a cast.
     */
    static StairProperties getComponentStairProperties(IComponent component) {
        return Proxies.get(component).getRouteProxy().getStairProperties(component);
    }

    /**
     * Only quantity types are set here. Calculators are attached separately, through
     * setCalculators.
     */
    public SStair() {
        initQuantityTypes();
    }

    /**
     * Calls the superclass first so inherited properties get their calculators. Here only
     * bottomArea and height become computed; depth and width keep whatever values are set on them.
     */
    @Override
    public void setCalculators() {
        super.setCalculators();
        bottomArea.setDoubleCalculator(bottomAreaCalculator);
        height.setDoubleCalculator(heightCalculator);
    }

    private void initQuantityTypes() {
        bottomArea.setQuantityType(2);
        height.setQuantityType(1);
        depth.setQuantityType(1);
        width.setQuantityType(1);
    }

    /**
     * Reads the fields by name instead of using defaultReadObject, so that renamed or moved fields
     * from older streams can be mapped. Field initializers do not run during deserialization, so
     * every property is assigned here.
     */
    private void readObject(ObjectInputStream aStream) throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = aStream.readFields();

        bottomArea = (DoubleProperty) fields.get("bottomArea", null);
        height = (DoubleProperty) fields.get("height", null);
        width = (DoubleProperty) fields.get("width", null);

        // Rename thickness to depth
        if (fields.getObjectStreamClass().getField("thickness") != null) {
            depth = (DoubleProperty) fields.get("thickness", null);
        } else {
            depth = (DoubleProperty) fields.get("depth", null);
        }
        // Depth is null when the stream holds neither "thickness" nor "depth". A fresh property
        // ensures that getDepthProperty returns an object for such streams.
        if (depth == null) {
            depth = new DoubleProperty(this);
        }

        // Move the old volume field into the volume property
        if (fields.getObjectStreamClass().getField("volume") != null) {
            DoubleProperty oldVolumeProperty = (DoubleProperty) fields.get("volume", null);
            // Copies the old value and status onto the existing inherited property rather than
            // replacing that property object.
            getVolumeProperty().setValue(oldVolumeProperty.getDoubleValue());
            getVolumeProperty().setStatus(oldVolumeProperty.getStatus());
        }

        readRenamedFields(fields);

        // Reapplied because the property objects were just replaced by the deserialized ones.
        initQuantityTypes();
    }

    /**
     * Nothing is cached: each call goes through the route proxy and may return null, and every
     * caller here checks for that.
     */
    static StairProperties getStairProperties(SStair stair) {
        return Proxies.get(stair).getRouteProxy().getStairProperties(stair);
    }

    @Override
    public Optional<com.renlerex.smc.api.model.components.StairFlight> getBottomFlight() {
        return getFlight(StairProperties::getBottomFlight);
    }

    @Override
    public Optional<com.renlerex.smc.api.model.components.StairFlight> getTopFlight() {
        return getFlight(StairProperties::getTopFlight);
    }


    /**
     * Applies the given selector, either bottom or top flight, to freshly fetched stair
     * properties. The result is empty when the properties or the selected flight are null;
     * otherwise the routing flight is wrapped in a new SMCStairFlight.
     */
    private Optional<com.renlerex.smc.api.model.components.StairFlight> getFlight(
            Function<StairProperties, com.renlerex.saf.plugins.routeplugin.stair.StairFlight> flightFetchFunction) {
        StairProperties stairProperties = getStairProperties(this);
        com.renlerex.saf.plugins.routeplugin.stair.StairFlight bottomFlight =
                stairProperties == null ? null : flightFetchFunction.apply(stairProperties);

        if (bottomFlight !=null){
            return Optional.of(new SMCStairFlight(bottomFlight));
        } else {
            return Optional.empty();
        }
    }

    /**
     * Builds a new list on every call, keeping the order of the routing elements. Landings become
     * SMCLanding objects and flights become SMCStairFlight objects. Any other element kind is
     * skipped, so the list can be shorter than the array. With no stair properties, the result is
     * an empty list.
     */
    public List<StairElement> getStairElements() {
        StairProperties stairProperties = getStairProperties(this);
        if (stairProperties == null) {
            return new ArrayList<>();
        }
        VerticalAccessElement[] landings = stairProperties.getElements();
        List<StairElement> returned = new ArrayList<>(landings.length);

        for (VerticalAccessElement element : landings) {
            if (element instanceof VerticalAccessElementLanding){
                VerticalAccessElementLanding elementLanding =
                        (VerticalAccessElementLanding)element;
                returned.add(new SMCLanding(elementLanding));
            } else if (element instanceof com.renlerex.saf.plugins.routeplugin
                    .stair.StairFlight){
                com.renlerex.saf.plugins.routeplugin.stair.StairFlight safFlight =
                        (com.renlerex.saf.plugins.routeplugin.stair.StairFlight)element;
                returned.add(new SMCStairFlight(safFlight));
            }
        }

        return returned;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.STAIR;
    }

    /**
     * The getters return the live property objects, so changes made through them affect this stair
     * directly.
     */
    public final DoubleProperty getBottomAreaProperty() {
        return bottomArea;
    }

    public final DoubleProperty getHeightProperty() {
        return height;
    }

    public final DoubleProperty getDepthProperty() {
        return depth;
    }

    public final DoubleProperty getWidthProperty() {
        return width;
    }
}
