/*
 * Lists five fixed model type values as shared constants whose text matches each constant's name,
 * including USERDEFINED and NOTDEFINED.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCANALYSISMODELTYPEENUM extends ENUMERATION
{
    public final static IFCANALYSISMODELTYPEENUM
        IN_PLANE_LOADING_2D=new IFCANALYSISMODELTYPEENUM("IN_PLANE_LOADING_2D");
    public final static IFCANALYSISMODELTYPEENUM
        LOADING_3D=new IFCANALYSISMODELTYPEENUM("LOADING_3D");
    public final static IFCANALYSISMODELTYPEENUM
        OUT_PLANE_LOADING_2D=new IFCANALYSISMODELTYPEENUM("OUT_PLANE_LOADING_2D");
    public final static IFCANALYSISMODELTYPEENUM
        USERDEFINED=new IFCANALYSISMODELTYPEENUM("USERDEFINED");
    public final static IFCANALYSISMODELTYPEENUM
        NOTDEFINED=new IFCANALYSISMODELTYPEENUM("NOTDEFINED");
    
    /**
     * Private, so the five constants above are the only instances, and code elsewhere picks one
     * rather than creating its own.
     */
    private IFCANALYSISMODELTYPEENUM(String inputstring)
    {
        super(inputstring);
    }
}
