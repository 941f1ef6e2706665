package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Methods of soil reinforcement, it may be used to identify a reinforced soil solid and a reinforcing reinforcement solid.
 */
public class IFCREINFORCEDSOILTYPEENUM extends ENUMERATION {
    /**
     * Dynamic compaction (DC) also known as dynamic consolidation or deep dynamic compaction (DDC) is a ground improvement method that employs a repeated dropping of a heavy tamper on the soil.
     */
    public static final IFCREINFORCEDSOILTYPEENUM DYNAMICALLYCOMPACTED = new IFCREINFORCEDSOILTYPEENUM("DYNAMICALLYCOMPACTED");
    /**
     * Grouting (or soil nailing) is a technique to improve the properties of a soil mass where grout is injected into the soil to from a continuous series of poles that bond an excavation continuously, a relatively low cost method. As an anchoring system, grouting consists in forcing a grout under pressure in the rock or soil, along the drilled hole.
     */
    public static final IFCREINFORCEDSOILTYPEENUM GROUTED = new IFCREINFORCEDSOILTYPEENUM("GROUTED");
    /**
     * Replacing is to excavate unsuitable materials and replace them with suitable commonly import fill.
     */
    public static final IFCREINFORCEDSOILTYPEENUM REPLACED = new IFCREINFORCEDSOILTYPEENUM("REPLACED");
    /**
     * Roller compacted concrete(RCC) or soil is a low density concrete that is mechanically placed and compacted. The purpose is to reinforce the strength of the soil.
     */
    public static final IFCREINFORCEDSOILTYPEENUM ROLLERCOMPACTED = new IFCREINFORCEDSOILTYPEENUM("ROLLERCOMPACTED");
    /**
     * The compressibility of a clay soil can be reduced in situ by pre-loading to pre-force the settlement, normally with a short term surcharge or surcharge bank. Pre-loading can reduce the construction time for a fill structure on a compressible surface.
     */
    public static final IFCREINFORCEDSOILTYPEENUM SURCHARGEPRELOADED = new IFCREINFORCEDSOILTYPEENUM("SURCHARGEPRELOADED");
    /**
     * The vertical drainage of a soil is often used to improve the drainage characteristics of the soil. Dewatering is the through application of negative pressure with pumps.
     */
    public static final IFCREINFORCEDSOILTYPEENUM VERTICALLYDRAINED = new IFCREINFORCEDSOILTYPEENUM("VERTICALLYDRAINED");
    /**
     * User defined reinforcement type.
     */
    public static final IFCREINFORCEDSOILTYPEENUM USERDEFINED = new IFCREINFORCEDSOILTYPEENUM("USERDEFINED");
    /**
     * Undefined reinforcement type.
     */
    public static final IFCREINFORCEDSOILTYPEENUM NOTDEFINED = new IFCREINFORCEDSOILTYPEENUM("NOTDEFINED");

    /**
     * Private, so these eight constants are the whole value set. A new reinforcement method needs
     * a new constant here. Each passes its own name as its text, e.g. GROUTED carries "GROUTED".
     */
    private IFCREINFORCEDSOILTYPEENUM(String param) {
        // The text goes to ENUMERATION unchanged, so a constant's name and its string must be
        // renamed together.
        super(param);
    }
}
