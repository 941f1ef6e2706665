package com.renlerex.sae.step.ifc2x;

// SELECT
public interface IFCUNIT
{}
