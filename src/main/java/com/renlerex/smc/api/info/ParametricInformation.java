package com.renlerex.smc.api.info;

/**
 * Parametric information that extends information.
 *
 * @param <T> The type of information.
 */
public interface ParametricInformation<T> extends Information<T>
{
}
