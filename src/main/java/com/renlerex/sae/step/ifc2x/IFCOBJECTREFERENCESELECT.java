package com.renlerex.sae.step.ifc2x;

// Define Interface
public interface IFCOBJECTREFERENCESELECT
{
}
