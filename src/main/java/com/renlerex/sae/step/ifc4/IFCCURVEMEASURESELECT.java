/*
 * Declares no members; IFCCURVESEGMENT uses it as the type of its start and length values.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCCURVEMEASURESELECT
{
}
