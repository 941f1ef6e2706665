/*
 * Lists the CSG operation kinds and turns an operation name into its constant, returning null
 * instead of throwing when the name matches no constant.
 */
package com.renlerex.sai.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extension that represents possible csg operations.
 */
@ExtensionInterface
public enum CsgOperationEnum
{
	UNION,
	DIFFERENCE,
	INTERSECTION,
	DIFFERENCE_UP,
	DIFFERENCE_DOWN,
	LAZY_UNION;

	private static final Logger logger = LoggerFactory.getLogger(CsgOperationEnum.class);

	public static CsgOperationEnum getOperation(String operation)
	{
		CsgOperationEnum csgOperation = null;
		try
		{
			// valueOf needs an exact, case-sensitive match, so "union" fails, is logged and yields
			// null; a null name throws NullPointerException, which is caught the same way.
			csgOperation = CsgOperationEnum.valueOf(operation);
		}
		catch (Exception e)
		{
			logger.error("No enum constant: {}", operation, e);
		}
		return csgOperation;
	}
}
