/*
 * A type with no members, used for the boundary shells of shell-based surface models.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCSHELL {}
