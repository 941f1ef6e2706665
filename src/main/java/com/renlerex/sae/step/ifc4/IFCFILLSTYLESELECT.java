/*
 * Empty marker interface; IFCFILLAREASTYLETILES implements it to be usable as this type.
 */
package com.renlerex.sae.step.ifc4;

public
interface IFCFILLSTYLESELECT
{

}
