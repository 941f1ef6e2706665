package com.renlerex.smc.api.info;

/**
 * Information Parameter.
 * @param <T> Generic of type of the value
 */
public interface InformationParameter<T>
{
    /**
     * Returns the id of the parameter
     * @return ID.
     */
    String getId();

    /**
     * Gets the parameter value.
     * @return InformationParameter.
     */
    T getValue();

    /**
     * Sets value to the parameter.
     * @param value of the parameter.
     */
    void setValue(T value);

    /**
     * Sets value that is in String format.
     * Expected to be used when providing value from a user interface
     * since it is automatically stored using parameter specific formatter.
     */
    void setStringValue(String value);
}
