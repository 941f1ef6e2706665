/*
 * Member-free subtype of IFCCURVEFONTORSCALEDCURVEFONTSELECT; IFCCURVESTYLEFONT implements it.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCCURVESTYLEFONTSELECT
extends IFCCURVEFONTORSCALEDCURVEFONTSELECT
{
}
