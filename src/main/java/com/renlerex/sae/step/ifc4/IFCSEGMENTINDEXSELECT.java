/*
 * Empty marker type; classes implementing it qualify wherever this selection is accepted.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCSEGMENTINDEXSELECT
{
}
