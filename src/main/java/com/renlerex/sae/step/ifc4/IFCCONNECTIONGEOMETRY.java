package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

/**
 * Defines the basic concepts for the geometrical connection of one element connecting to another
 * element. The concrete setting of the geometrical connection by the type of geometry intersection
 * is given by the subtypes, such as IfcConnectionCurveGeometry.
 */
public class IFCCONNECTIONGEOMETRY extends SuperRoot {

}
