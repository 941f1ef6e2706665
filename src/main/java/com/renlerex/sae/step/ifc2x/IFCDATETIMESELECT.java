/*
 * Empty marker interface that IFCDATEANDTIME implements to fit this select type.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCDATETIMESELECT 
{
}
