/*
 * Marker interface without members; implementing classes such as IFCPRODUCTDEFINITIONSHAPE can be
 * used wherever this type is expected.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCPRODUCTREPRESENTATIONSELECT
{
}
