package com.renlerex.sai.geometry;

/**
 * Extension that represents generic csg solids.
 */
public interface ICsgSolid extends ISolid
{
	/**
	 * @return First solid.
	 */
	ISolid getFirstSolid();

	/**
	 * @return Second solid.
	 */
	ISolid getSecondSolid();

	/**
	 * @return Operation.
	 */
	CsgOperationEnum getOperation();

	/**
	 * Sets the operation.
	 */
	void setOperation(CsgOperationEnum operation);

}
