/*
 * Adds no members; it only makes a SuperRoot subtype usable as IFCRESOURCEOBJECTSELECT.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

public class IFCEXTERNALINFORMATION extends SuperRoot implements IFCRESOURCEOBJECTSELECT
{
}
