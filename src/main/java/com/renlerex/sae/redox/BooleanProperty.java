/*
 * Stores a boolean value in the generic Property base, with every public setter boxing or parsing
 * its input and passing it through the protected setValue(Boolean, boolean) into
 * setValuePrimitive. The recalculate flag is what tells the setters apart: setBooleanValue passes
 * true, while setDefaultValue and the one-argument setters pass false. When a calculator is
 * attached, calculateValue evaluates it against the parent entity and boxes the result.
 */
package com.renlerex.sae.redox;

import com.renlerex.sai.pmi.IBooleanCalculator;
import com.renlerex.sai.pmi.IBooleanProperty;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IValueCalculator;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends the Property class and is used for storing boolean property values.
 *
 */
@ExtensionInterface
public class BooleanProperty extends Property<Boolean> implements IBooleanProperty {

    private static final long serialVersionUID = 6576388188074235411L;

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public BooleanProperty(Entity pParent) {
        super(pParent);
    }

    public BooleanProperty(Entity pParent, boolean pBoolean) {
        super(pParent, pBoolean ? Boolean.TRUE : Boolean.FALSE);
    }

    public BooleanProperty(Entity pParent, String pBoolean) {
        // Only "true" in any letter case gives TRUE, so "yes", "1", "" or null all give FALSE.
        super(pParent, "true".equalsIgnoreCase(pBoolean) ? Boolean.TRUE : Boolean.FALSE);
    }

    @Override
    public boolean getBooleanValue() {
        boolean result = false;
        Boolean value = getValue();
        // A null value is logged and reported as false, so callers cannot tell an unset value from
        // false.
        if (value == null) {
            logger.warn("Value for property {} of {} is null.", getName(), getParent().toString());
        } else {
            result = value.booleanValue();
        }
        return result;
    }

    public void setValue(String pValue, boolean pRecalculate) {
        // Uses the same parsing as the string constructor: for example "TRUE" gives Boolean.TRUE
        // and "on" gives Boolean.FALSE.
        setValue("true".equalsIgnoreCase(pValue) ? Boolean.TRUE : Boolean.FALSE, pRecalculate);
    }

    /**
     * Sets the value parsed from the given string.
     * @param pValue value to set
     */
    public void setValue(String pValue) {
        setValue(pValue, false);
    }

    public void setValue(boolean pValue) {
        setValue(pValue ? Boolean.TRUE : Boolean.FALSE, false);
    }

    public void setValue(boolean pValue, boolean pRecalculate) {
        setValue(pValue ? Boolean.TRUE : Boolean.FALSE, pRecalculate);
    }

    @Override
    protected void setValue(Boolean pValue, boolean pRecalculate) {
        super.setValuePrimitive(pValue, pRecalculate);
    }

    @Override
    public void setBooleanCalculator(IBooleanCalculator pCalculator) {
        super.setCalculator(pCalculator);
    }

    @Override
    public IBooleanCalculator getBooleanCalculator() {
        // Returns null if no calculator is set or if the stored calculator is not an
        // IBooleanCalculator.
        IValueCalculator bl = super.getCalculator();
        if (bl instanceof IBooleanCalculator) {
            return (IBooleanCalculator) bl;
        }
        return null;
    }

    @Override
    public void setBooleanValue(boolean pValue) {
        setValue(pValue, true);
    }

    @Override
    public void setDefaultValue(boolean pValue) {
        setValue(pValue, false);
    }

    @Override
    protected Boolean calculateValue(IValueCalculator pCalculator) {
        // Casts the stored calculator to IBooleanCalculator and passes it the parent cast to
        // IComponent, so both the calculator and the parent must have those types.
        return Boolean.valueOf(((IBooleanCalculator) pCalculator).calculateValue((IComponent) getParent()));
    }

    @Override
    public PropertyType getPropertyType() {
        return PropertyType.BOOLEAN;
    }

    @Override
    public Class<?> getPropertyFormatClass() {
        return Boolean.class;
    }
}
