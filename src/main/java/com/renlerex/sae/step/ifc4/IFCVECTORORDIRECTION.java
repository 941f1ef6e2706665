/*
 * Empty marker interface grouping types such as IFCVECTOR under one type.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCVECTORORDIRECTION {}
