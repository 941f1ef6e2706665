package com.renlerex.smc.api.model;

/**
 * Enumerator for different discipline definitions.
 */
public enum Discipline
{
    /**
     * Air conditioning discipline.
     */
    AirConditioning,
    /**
     * Any discipline.
     */
    Any,
    /**
     * Architectural discipline.
     */
    Architectural,
    /**
     * Building services discipline.
     */
    BuildingServices,
    /**
     * Electrical discipline.
     */
    Electrical,
    /**
     * Heat discipline.
     */
    Heat,
    /**
     * Structural discipline.
     */
    Structural,
    /**
     * Ventilation discipline.
     */
    Ventilation,
    /**
     * Plumbing discipline.
     */
    Plumbing,
    /**
     * Facility management discipline.
     */
    FacilityManagement,
    /**
     * Inventory discipline.
     */
    Inventory,
    /**
     * Landscape discipline.
     */
    Landscape,
    /**
     * Sprinkler discipline.
     */
    Sprinkler,
    /**
     * Prefab concrete discipline.
     */
    PrefabConcrete,
    /**
     * Steel structure discipline.
     */
    SteelStructure,
    /**
     * Site operations discipline.
     */
    SiteOperations,
    /**
     * Cooling discipline.
     */
    Cooling,
    /**
     * Special piping discipline.
     */
    SpecialPiping,
    /**
     * Process discipline.
     */
    Process,
    /**
     * Heating Ventilation and Air Conditioning discipline.
     */
    HVAC;

    /**
     * Returns true only for the ten disciplines listed, including HVAC and SpecialPiping. Any,
     * Architectural, Structural and the rest give false, and so does null because no constant
     * equals it. A newly added constant counts as outside the domain until it is added to this
     * list.
     */
    public static boolean isBuildingServiceDomain(Discipline discipline)
    {
        return (discipline == AirConditioning
            || discipline == Cooling
            || discipline == BuildingServices
            || discipline == Electrical
            || discipline == Heat
            || discipline == HVAC
            || discipline == Plumbing
            || discipline == SpecialPiping
            || discipline == Sprinkler
            || discipline == Ventilation);
    }
}
