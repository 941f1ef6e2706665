/*
 * Base class for spatial components. It holds height, perimeter, area and volume properties plus
 * composition-type and long-name text properties. Each numeric property gets a static calculator
 * that calls an overridable method, and each of those methods delegates to QtoUtils by default, so
 * a subclass changes one quantity by overriding its method, as SSpaceBoundary does for area.
 * setCalculators wires these after the superclass's calculators. readObject recreates missing text
 * properties and sets the quantity types again.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.smc.api.model.SpatialElement;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Optional;

@ExtensionInterface
public class SSpatialElement
    extends SProduct
    implements SpatialElement
{
    private static final long serialVersionUID = 4062955312700429825L;

    /**
     * Shared stateless calculators that cast their component to SSpatialElement and call the
     * overridable methods below, so subclass overrides take effect.
     */
    private static final IDoubleCalculator areaCalculator =
        component -> ((SSpatialElement) component).areaGetValue();
    private static final IDoubleCalculator volumeCalculator =
        component -> ((SSpatialElement) component).volumeGetValue();
    private static final IDoubleCalculator heightCalculator =
        component -> ((SSpatialElement) component).heightGetValue();
    private static final IDoubleCalculator perimeterCalculator =
        component -> ((SSpatialElement) component).perimeterGetValue();

    private DoubleProperty height;
    private DoubleProperty perimeter;
    private DoubleProperty area;
    private DoubleProperty volume;
    private StringProperty compositionType;
    private StringProperty longName;

    public SSpatialElement()
    {
        this.height = new DoubleProperty(this);
        this.perimeter = new DoubleProperty(this);
        this.area = new DoubleProperty(this);
        this.volume = new DoubleProperty(this);
        this.compositionType = new StringProperty(this);
        this.longName = new StringProperty(this);

        initQuantityTypes();
    }

    @Override
    public void setCalculators()
    {
        super.setCalculators();
        this.area.setDoubleCalculator(areaCalculator);
        this.volume.setDoubleCalculator(volumeCalculator);
        this.height.setDoubleCalculator(heightCalculator);
        this.perimeter.setDoubleCalculator(perimeterCalculator);
    }

    /**
     * Default area is the bottom area without holes, as QtoUtils computes it.
     */
    protected double areaGetValue()
    {
        return QtoUtils.getBottomAreaWithoutHoles(this);
    }

    protected double volumeGetValue()
    {
        return QtoUtils.getVolume(this);
    }

    protected double heightGetValue()
    {
        return QtoUtils.getHeight(this);
    }

    protected double perimeterGetValue()
    {
        return QtoUtils.getPerimeter(this);
    }

    private void initQuantityTypes()
    {
        // Area gets quantity type 2, height and perimeter get 1, and volume gets 3.
        this.area.setQuantityType(2);
        this.height.setQuantityType(1);
        this.perimeter.setQuantityType(1);
        this.volume.setQuantityType(3);
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // compositionType and longName come back null when they are missing from the stream and
        // are recreated empty; the quantity types are then set as in the constructor.
        in.defaultReadObject();
        if (this.compositionType == null)
        {
            this.compositionType = new StringProperty(this);
        }
        if (this.longName == null)
        {
            this.longName = new StringProperty(this);
        }
        initQuantityTypes();
    }

    final public DoubleProperty getHeightProperty()
    {
        return height;
    }

    final public DoubleProperty getPerimeterProperty()
    {
        return perimeter;
    }

    final public DoubleProperty getAreaProperty()
    {
        return area;
    }

    final public DoubleProperty getVolumeProperty()
    {
        return volume;
    }

    final public StringProperty getCompositionTypeProperty()
    {
        return compositionType;
    }

    final public StringProperty getLongNameProperty()
    {
        return longName;
    }

    @Override
    public Optional<String> getLongName()
    {
        // Reads the longName property; SSpace overrides this method to return its name property
        // instead.
        return Optional.ofNullable(getLongNameProperty().getValue());
    }
}
