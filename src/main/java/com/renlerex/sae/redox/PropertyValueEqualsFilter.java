package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Filter accepting entities whose property value equals a given value.
 *
 */
@ExtensionInterface
public class PropertyValueEqualsFilter extends PropertyComparisonFilter {

    private static final long serialVersionUID = -6331552597019664607L;

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    
    /**
     * Empty constructor.
     */
    public PropertyValueEqualsFilter() {
        super();
    }
    
    /**
     * Constructs a property filter.
     * 
     * @param propertyName name of the property that should be compared
     * @param propertyValue value of the property that should be matched
     * @param calculateValue true to compare the calculated value, false to compare the stored value.
     */
    public PropertyValueEqualsFilter(
            String propertyName,
            Object propertyValue, boolean calculateValue) {
        super(propertyName, propertyValue, calculateValue);
    }

    @Override 
    public boolean accept(Entity entity) {
        boolean result = false;
        try {
            // Reads the named property field reflectively. Only IllegalAccessException is caught;
            // it is logged and the entity is rejected.
            Property<?> property = (Property<?>) getPropertyField().get(entity);
            // calculateValue picks the calculated value via getValue, or the stored value via
            // checkValue.
            Object propertyValue = calculateValue ? property.getValue() : property.checkValue();

            // A null target matches only a null property value.
            if (value == null) {
                result = value == propertyValue;
            } else if (value.equals(propertyValue)) {
                result = true;
            }
        } catch (IllegalAccessException e) {
            logger.error("{} could not be accessed in {}.", getProperty(), entity.toString(), e);
        }

        return result;
    }
}
