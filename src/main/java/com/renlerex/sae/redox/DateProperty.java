package com.renlerex.sae.redox;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDateCalculator;
import com.renlerex.sai.pmi.IDateProperty;
import com.renlerex.sai.pmi.IValueCalculator;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends Property class. Used to utilize DateProperty in Entities
 *
 */
@ExtensionInterface
public class DateProperty extends Property implements IDateProperty {

    private static final long serialVersionUID = -6063377163348822486L;

    private static final Logger logger = LoggerFactory.getLogger(DateProperty.class);

    /**
     * Constructor. Sets the owning entity.
     *
     * @param pParent Entity the date holder is a property holder for.
     */
    public DateProperty(Entity pParent) {
        super(pParent);
    }

    public DateProperty(Entity pParent, Date pDate) {
        super(pParent, pDate);
    }

    @Override
    public Date getDateValue() {
        // Throws ClassCastException if a non-Date value was stored through setValue(Object).
        return (Date) getValue();
    }

    /**
     * Returns the String representation of the Date.
     *
     * @return The String representation of the Date.
     */
    public String getStringValue() {
        Date date = getDateValue();
        if (date != null) {
            // Formats with the application's date format from UnitSettingProxy, which
            // setValue(String) also accepts.
            return UnitSettingProxy.get().getDateFormat().format(date);
        }
        // Null when no date is set.
        return null;
    }

    public void setValue(Date pValue) {
        setValue(pValue, false);
    }

    public void setValue(Date pValue, boolean pRecalculate) {
        setValue((Object) pValue, pRecalculate);
    }

    /**
     * Sets the date value from the String. Parses the String according to the
     * default Locale.
     *
     * @param pValue The String representation of the date that the value will
     * be set to.
     */
    public void setValue(String pValue) {
        setValue(pValue, false);
    }

    /**
     * Sets the date value from the String. Parses the String according to the
     * default Locale.
     *
     * @param pValue The String representation of the date that the value will
     * be set to.
     * @param pRecalculate whether the ValueCalculator assigned to this Property
     * should be notified.
     */
    @SneakyThrows
    public void setValue(String pValue, boolean pRecalculate) {
        try {
            // A new instance is made on each call because DateFormat is not thread-safe. The
            // default date-time style is tried first, then the default date-only style, then the
            // application's date format used by getStringValue.
            DateFormat form = DateFormat.getDateTimeInstance();
            Date date = form.parse(pValue, new ParsePosition(0));
            if (date == null) {
                date = DateFormat.getDateInstance().parse(pValue, new ParsePosition(0));
            }
            if (date == null) {
                date = UnitSettingProxy.get().getDateFormat().parse(pValue);
            }
            setValue(date, pRecalculate);
        } catch (ParseException ex) {
            logger.error("{}", ex.getLocalizedMessage());
            // @SneakyThrows lets the checked ParseException reach the caller undeclared. The
            // stored value is left unchanged.
            throw ex;
        }
    }

    @Override
    protected void setValue(Object pValue, boolean pRecalculate) {
        setValuePrimitive(pValue, pRecalculate);
    }

    @Override
    protected Object calculateValue(IValueCalculator pCalculator) {
        // Assumes the calculator is an IDateCalculator and the parent is an IComponent.
        return ((IDateCalculator) pCalculator).calculateValue((IComponent) getParent());
    }

    @Override
    public void setDateCalculator(IDateCalculator pCalculator) {
        super.setCalculator(pCalculator);
    }

    @Override
    public void setDefaultValue(Date pValue) {
        // Sets the value without recalculation, unlike setDateValue.
        setValue(pValue, false);
    }

    @Override
    public void setDateValue(Date pValue) {
        setValue(pValue, true);
    }

    @Override
    public IDateCalculator getDateCalculator() {
        IValueCalculator calculator = super.getCalculator();
        if (calculator instanceof IDateCalculator) {
            // Returns null when no calculator is set or it is not a date calculator.
            return (IDateCalculator) calculator;
        }
        return null;
    }

    @Override
    public PropertyType getPropertyType() {
        return PropertyType.DATE;
    }

    @Override
    public Class<?> getPropertyFormatClass() {
        // Returns the formatter class, not the value type, unlike BooleanProperty.
        return DateFormat.class;
    }
}
