/*
 * Empty marker interface: implementing it, as IFCSOLIDMODEL does, makes a class usable wherever
 * this select type is expected.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCSOLIDORSHELL
{
}
