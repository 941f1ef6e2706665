package com.renlerex.sae.step.ifc4;

/**
 * IFC4 MEASUREVALUE.
 */
@SuppressWarnings( {
    "serial",
    "UnusedDeclaration",
    "AbstractClassNeverImplemented",
    "MissingSerialVersion",
    "InterfaceNeverImplemented"
} )
public interface IFCMEASUREVALUE extends IFCVALUE {
}
