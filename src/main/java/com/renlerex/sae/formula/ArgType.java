package com.renlerex.sae.formula;

/**
 * Represents an allowed parameter type.
 */
enum ArgType
{
	NUMBER, // A single number/integer
	NUMBERS, // A variable amount of numbers/integers
	ANY // Anything
}
