package com.renlerex.sae.step.ifc4;

/**
 * IFC4 MATERIALSELECT.
 */
@SuppressWarnings( {
    "serial",
    "UnusedDeclaration",
    "ProtectedField",
    "AbstractClassNeverImplemented",
    "MissingSerialVersion",
    "InterfaceNeverImplemented"
} )
public interface IFCMATERIALSELECT {
}
