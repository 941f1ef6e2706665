package com.renlerex.sae.step.ifc2x;

//Select type
public interface IFCGEOMETRICSETSELECT
{
}
