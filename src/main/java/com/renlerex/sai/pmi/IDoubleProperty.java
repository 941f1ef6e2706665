package com.renlerex.sai.pmi;

/**
 * Property business logic representation of double properties.
 * Extended with value and calculator handling.
 */
public interface IDoubleProperty extends IProperty
{
    /**
     * Some numbers are physical quantities. The quantity
     * types tell which quantity the number represents; if the
     * number has no quantity UNDEFINED is used.
     */
    public static final int UNDEFINED_QUANTITY = 0;
    /**
     * Quantity codes for setQuantityType and getQuantityType. Callers compare plain int values,
     * not an enum, so keep each number unchanged and add new codes after ANGLE_QUANTITY.
     */
    public static final int LENGTH_QUANTITY = 1;
    public static final int AREA_QUANTITY = 2;
    public static final int VOLUME_QUANTITY = 3;
    public static final int PERCENT_QUANTITY = 4;
	public static final int ANGLE_QUANTITY = 5;

	/**
	 * Gets the quantity type of the double property.
	 */
	int getQuantityType();

	/**
	 * Sets the quantity type of the double property.
	 */
	void setQuantityType(int quantityType);

	/**
	 * Sets the calculator for this property. Only one calculator per property is supported.
	 * In order for this to take effect the property status must be set to CALCULATED.
	 */
	void setDoubleCalculator(IDoubleCalculator calculator);

	/**
	 * Returns the double property value. If a calculator is attached and the property
	 * status is CALCULATED the property is calculated.  If status is REMOVED the property is not
	 * calculated but returned as is.
	 */
	double getDoubleValue();

	/**
	 * Sets the double property value.
	 */
	void setDoubleValue(double value);

	/**
	 * Sets default value for this property.
	 */
	void setDefaultValue(double defaultValue);

	/**
	 * Returns the calculator attached with setDoubleCalculator. It affects getDoubleValue only
	 * while the status is CALCULATED.
	 */
	IDoubleCalculator getDoubleCalculator();
}
