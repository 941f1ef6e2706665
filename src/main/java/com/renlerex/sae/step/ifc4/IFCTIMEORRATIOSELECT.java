/*
 * Empty marker interface; implementing types can be passed wherever this select is expected.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCTIMEORRATIOSELECT
{
}
