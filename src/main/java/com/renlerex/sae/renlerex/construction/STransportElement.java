/*
 * Models a transport element with computed height and bottom area, plus an operation type chosen
 * from a fixed enum. Both computed properties start at 0.0 and get their calculators in
 * setCalculators. The enum's display text comes from the construction resource bundle.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.res.ConstructionRes;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class STransportElement extends SElement {

    /**
     * toString returns a localized label looked up under the constant's name. For example,
     * ELEVATOR reads the key "STransportElement.OperationType.ELEVATOR".
     */
    public enum OperationType {
        ELEVATOR, ESCALATOR, MOVINGWALKWAY, USERDEFINED, NOTDEFINED;

        @Override
        public String toString() {
            return ConstructionRes.getString("STransportElement.OperationType." + name());
        }
    }

    private static final long serialVersionUID = 1276052013108838557L;

    /**
     * Subtracts bottom elevation from top elevation without taking an absolute value. For example,
     * 12.5 minus 2.5 gives 10.0, and a top below the bottom yields a negative height.
     */
    private static final IDoubleCalculator heightCalculator = component -> {
        STransportElement obj = (STransportElement) component;
        return obj.getTopElevationProperty().getDoubleValue()
               - obj.getBottomElevationProperty().getDoubleValue();
    };
    private static final IDoubleCalculator bottomAreaCalculator = component -> QtoUtils.getBottomArea((SEntity) component);

    /**
     * Area.
     */
    private DoubleProperty bottomArea = new DoubleProperty(this, 0.0, 2);

    private DoubleProperty height = new DoubleProperty(this, 0.0, 1);

    /**
     * No calculator is set for this property, so its value is only what callers assign.
     */
    private ObjectProperty<OperationType> operationType = new ObjectProperty<>(this);

    @Override
    public void setCalculators() {
        super.setCalculators();
        height.setDoubleCalculator(heightCalculator);
        bottomArea.setDoubleCalculator(bottomAreaCalculator);
    }

    public final DoubleProperty getBottomAreaProperty() {
        return bottomArea;
    }

    public final DoubleProperty getHeightProperty() {
        return height;
    }

    public final ObjectProperty<OperationType> getOperationTypeProperty() {
        return operationType;
    }
}
