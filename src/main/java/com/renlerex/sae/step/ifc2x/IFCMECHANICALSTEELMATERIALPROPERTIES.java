/*
 * Holds a steel material property record as typed attribute objects: six inherited material values
 * plus yield, ultimate and proportional stresses, ultimate and plastic strains, a hardening
 * modulus and a relaxation vector. Values come in through the full constructor or setAllAttributes
 * and go out through getAllAttributes. All three use the same thirteen-slot order, so adding or
 * moving an attribute means changing each of them together. This class's own setters and getters
 * store and return references with no checks, so null is accepted and comes back as null.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCMECHANICALSTEELMATERIALPROPERTIES
    extends IFCMECHANICALMATERIALPROPERTIES {

    protected IFCPRESSUREMEASURE yieldStress;
    protected IFCPRESSUREMEASURE ultimateStress;
    protected IFCPOSITIVERATIOMEASURE ultimateStrain;
    protected IFCMODULUSOFELASTICITYMEASURE hardeningModule;
    protected IFCPRESSUREMEASURE proportionalStress;
    protected IFCPOSITIVERATIOMEASURE plasticStrain;
    /**
     * The only field given a starting value. A default-constructed object returns this fresh
     * vector from getRelaxations, while the six measure fields stay null until set.
     */
    protected IFCRELAXATION_VECTOR relaxations = new IFCRELAXATION_VECTOR();


    public IFCMECHANICALSTEELMATERIALPROPERTIES() {
        super();
    }

    /**
     * Parameters follow the same order as the positional list in setAllAttributes. Passing null
     * for relaxations replaces the default vector with null.
     */
    public IFCMECHANICALSTEELMATERIALPROPERTIES(
        IFCMATERIAL material, 
        IFCDYNAMICVISCOSITYMEASURE dynamicViscosity, 
        IFCMODULUSOFELASTICITYMEASURE youngModulus, 
        IFCMODULUSOFELASTICITYMEASURE shearModulus, 
        IFCPOSITIVERATIOMEASURE poissonRatio, 
        IFCTHERMALEXPANSIONCOEFFICIENTMEASURE thermalExpansionCoefficient, 
        IFCPRESSUREMEASURE yieldStress, 
        IFCPRESSUREMEASURE ultimateStress, 
        IFCPOSITIVERATIOMEASURE ultimateStrain, 
        IFCMODULUSOFELASTICITYMEASURE hardeningModule, 
        IFCPRESSUREMEASURE proportionalStress, 
        IFCPOSITIVERATIOMEASURE plasticStrain, 
        IFCRELAXATION_VECTOR relaxations) {

        super();
        this.setMaterial( material );
        this.setDynamicViscosity( dynamicViscosity );
        this.setYoungModulus( youngModulus );
        this.setShearModulus( shearModulus );
        this.setPoissonRatio( poissonRatio );
        this.setThermalExpansionCoefficient( thermalExpansionCoefficient );
        this.setYieldStress( yieldStress );
        this.setUltimateStress( ultimateStress );
        this.setUltimateStrain( ultimateStrain );
        this.setHardeningModule( hardeningModule );
        this.setProportionalStress( proportionalStress );
        this.setPlasticStrain( plasticStrain );
        this.setRelaxations( relaxations );
    }

    /**
     * Reads slots 0 to 12 by position and casts each to the expected type. A list shorter than
     * thirteen throws IndexOutOfBoundsException and a wrongly typed slot throws
     * ClassCastException, but the setters already called keep their values. For example, a
     * twelve-element list sets the first twelve attributes and then fails at get(12). Extra slots
     * past index 12 are ignored.
     */
    @Override
    public void setAllAttributes( List all ) {
        this.setMaterial((IFCMATERIAL)all.get(0));
        this.setDynamicViscosity((IFCDYNAMICVISCOSITYMEASURE)all.get(1));
        this.setYoungModulus((IFCMODULUSOFELASTICITYMEASURE)all.get(2));
        this.setShearModulus((IFCMODULUSOFELASTICITYMEASURE)all.get(3));
        this.setPoissonRatio((IFCPOSITIVERATIOMEASURE)all.get(4));
        this.setThermalExpansionCoefficient((IFCTHERMALEXPANSIONCOEFFICIENTMEASURE)all.get(5));
        this.setYieldStress((IFCPRESSUREMEASURE)all.get(6));
        this.setUltimateStress((IFCPRESSUREMEASURE)all.get(7));
        this.setUltimateStrain((IFCPOSITIVERATIOMEASURE)all.get(8));
        this.setHardeningModule((IFCMODULUSOFELASTICITYMEASURE)all.get(9));
        this.setProportionalStress((IFCPRESSUREMEASURE)all.get(10));
        this.setPlasticStrain((IFCPOSITIVERATIOMEASURE)all.get(11));
        this.setRelaxations((IFCRELAXATION_VECTOR)all.get(12));
    }

    /**
     * Builds a new thirteen-entry list on every call, in the exact slot order setAllAttributes
     * reads, so passing the result back restores the same references.
     */
    @Override
    public List getAllAttributes( ) {
        List attrs = new ArrayList();
        attrs.add( this.getMaterial() );
        attrs.add( this.getDynamicViscosity() );
        attrs.add( this.getYoungModulus() );
        attrs.add( this.getShearModulus() );
        attrs.add( this.getPoissonRatio() );
        attrs.add( this.getThermalExpansionCoefficient() );
        attrs.add( this.getYieldStress() );
        attrs.add( this.getUltimateStress() );
        attrs.add( this.getUltimateStrain() );
        attrs.add( this.getHardeningModule() );
        attrs.add( this.getProportionalStress() );
        attrs.add( this.getPlasticStrain() );
        attrs.add( this.getRelaxations() );
        return attrs;
    }

    /**
     * Plain assignment with no validation. This setter and the ones below are what the constructor
     * and setAllAttributes call.
     */
    public void setYieldStress(IFCPRESSUREMEASURE attribute) {
        this.yieldStress = attribute;
    }

    public IFCPRESSUREMEASURE getYieldStress() {
        return yieldStress;
    }

    public void setUltimateStress(IFCPRESSUREMEASURE attribute) {
        this.ultimateStress = attribute;
    }

    public IFCPRESSUREMEASURE getUltimateStress() {
        return ultimateStress;
    }

    public void setUltimateStrain(IFCPOSITIVERATIOMEASURE attribute) {
        this.ultimateStrain = attribute;
    }

    public IFCPOSITIVERATIOMEASURE getUltimateStrain() {
        return ultimateStrain;
    }

    public void setHardeningModule(IFCMODULUSOFELASTICITYMEASURE attribute) {
        this.hardeningModule = attribute;
    }

    public IFCMODULUSOFELASTICITYMEASURE getHardeningModule() {
        return hardeningModule;
    }

    public void setProportionalStress(IFCPRESSUREMEASURE attribute) {
        this.proportionalStress = attribute;
    }

    public IFCPRESSUREMEASURE getProportionalStress() {
        return proportionalStress;
    }

    public void setPlasticStrain(IFCPOSITIVERATIOMEASURE attribute) {
        this.plasticStrain = attribute;
    }

    public IFCPOSITIVERATIOMEASURE getPlasticStrain() {
        return plasticStrain;
    }

    public void setRelaxations(IFCRELAXATION_VECTOR attribute) {
        this.relaxations = attribute;
    }

    public IFCRELAXATION_VECTOR getRelaxations() {
        return relaxations;
    }

}
