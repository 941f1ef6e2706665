/*
 * Railing element with two calculated quantities: height, taken as top minus bottom elevation, and
 * bottom area from QtoUtils. setCalculators attaches the shared stateless calculators to the
 * properties. Quantity types are set in both the constructor and readObject.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;

@ExtensionInterface
public class SRailing
    extends SElement
{

    private static final long serialVersionUID = 3763101847137039922L;

    private static final IDoubleCalculator heightCalculator =
        ( IComponent component ) -> {
            SRailing railing = (SRailing) component;

            // Reads both inherited elevation properties; for example, a top of 3.9 and a bottom of
            // 3.0 give a height of 0.9 in the elevations' unit.
            return railing.getTopElevationProperty().getDoubleValue()
                   - railing.getBottomElevationProperty().getDoubleValue();
        };


    private static final IDoubleCalculator bottomAreaCalculator = (
        IComponent component ) -> QtoUtils
            .getBottomArea( (SEntity) component );

    private DoubleProperty bottomArea = new DoubleProperty(this);

    private DoubleProperty height = new DoubleProperty(this);

    public SRailing()
    {
        initQuantityTypes();
    }

    @Override
    public void setCalculators()
    {
        super.setCalculators();
        height.setDoubleCalculator( heightCalculator );
        bottomArea.setDoubleCalculator( bottomAreaCalculator );
    }

    private void initQuantityTypes()
    {
        height.setQuantityType(1);
        bottomArea.setQuantityType(2);
    }

    private void readObject( ObjectInputStream in )
        throws IOException,
        ClassNotFoundException
    {
        in.defaultReadObject();
        // Streams written without bottomArea leave it null after defaultReadObject, so a new
        // property is created before quantity types are applied.
        if ( bottomArea == null )
        {
            bottomArea = new DoubleProperty(this);
        }

        initQuantityTypes();
    }

    public final DoubleProperty getBottomAreaProperty()
    {
        return bottomArea;
    }

    public final DoubleProperty getHeightProperty()
    {
        return height;
    }

}
