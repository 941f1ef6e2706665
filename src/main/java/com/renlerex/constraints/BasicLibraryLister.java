/*
 * Registers a fixed set of rule classes as one named library by implementing RuleLibraryLister.
 * The name and author are constant strings, and the rule set is a single literal list of class
 * objects. Most entries come from the constraints construction packages, and the rest come from
 * the sap and smc rule packages. Nothing is created or checked here; each entry is only a Class
 * reference, and building or running the rules is left to whatever reads this list. The class
 * keeps no state, so any instance gives the same answers.
 */
package com.renlerex.constraints;

import com.renlerex.constraints.construction.AllowedProfilesRule;
import com.renlerex.constraints.construction.ArchitectureStructureCoverage;
import com.renlerex.constraints.construction.BuildingMustHaveInstancesOfClassConstraint;
import com.renlerex.constraints.construction.BuildingStoreyConstraint;
import com.renlerex.constraints.construction.ComponentDistanceRule;
import com.renlerex.constraints.construction.ComponentMustMeetSlabConstraint;
import com.renlerex.constraints.construction.ComponentSimilarityConstraint;
import com.renlerex.constraints.construction.ComponentsMustBeRelatedToSpace;
import com.renlerex.constraints.construction.ConstructionTypesFromAgreedListConstraint;
import com.renlerex.constraints.construction.DistancesBetweenSpacesConstraint;
import com.renlerex.constraints.construction.ElementHoleValidationRule;
import com.renlerex.constraints.construction.EscapeRouteConstraint;
import com.renlerex.constraints.construction.ExternalWallValidation;
import com.renlerex.constraints.construction.FireCompartmentAreaConstraint;
import com.renlerex.constraints.construction.FireWallsDoorsWindowsConstraint;
import com.renlerex.constraints.construction.FloorDistanceRule;
import com.renlerex.constraints.construction.GeneralInterferenceConstraint;
import com.renlerex.constraints.construction.LayerOfComponentFromAgreedListConstraint;
import com.renlerex.constraints.construction.ModelArchitectureConstraint;
import com.renlerex.constraints.construction.ModelComparisonRule;
import com.renlerex.constraints.construction.NumberOfComponentsInSpace;
import com.renlerex.constraints.construction.NumberOfSpacesWithRequiredTypeAndSizeConstraint;
import com.renlerex.constraints.construction.RatioOfFloorWindowAreaConstraint;
import com.renlerex.constraints.construction.RequiredPropertySets;
import com.renlerex.constraints.construction.ShelfRunningMetreRule;
import com.renlerex.constraints.construction.SpaceAreaConstraint;
import com.renlerex.constraints.construction.SpaceAreasOnEachBuildingStoreyConstraint;
import com.renlerex.constraints.construction.SpaceCountsOnEachBuildingStoreyConstraint;
import com.renlerex.constraints.construction.SpaceGroupContainmentConstraint;
import com.renlerex.constraints.construction.SpaceValidationCheck;
import com.renlerex.constraints.construction.SpacesMustBeInFireCompartments;
import com.renlerex.constraints.construction.SpacesMustBeInSpaceGroupsConstraint;
import com.renlerex.constraints.construction.StructureArchitectureConformity;
import com.renlerex.constraints.construction.UniqueSpaceNumberConstraint;
import com.renlerex.constraints.construction.WallDistanceRule;
import com.renlerex.constraints.construction.WallValidation;
import com.renlerex.constraints.construction.allowedbeamintersectionsrule.AllowedBeamIntersectionsRule;
import com.renlerex.constraints.construction.comparisonbetweenpropertyvaluesrule.ComparisonBetweenPropertyValuesRule;
import com.renlerex.constraints.construction.componentinsidecomponentrule.ComponentInsideComponentRule;
import com.renlerex.constraints.construction.freeareainfrontofcomponentsrule.FreeAreaInFrontOfComponentsRule;
import com.renlerex.constraints.construction.horizontalcomponentsguarded.HorizontalComponentsGuardedRule;
import com.renlerex.constraints.construction.manualcheckingrule.ManualCheckingRule;
import com.renlerex.constraints.construction.propertyruletemplatewithfilters.PropertyRuleTemplateWithFilters;
import com.renlerex.constraints.construction.relativenumberrule.RelativeNumberRule;
import com.renlerex.constraints.construction.storeysnamesmustbeconsecutiverule.StoreysNamesMustBeConsecutiveRule;
import com.renlerex.sae.greenox.RuleLibraryLister;
import com.renlerex.sap.rule.exitaccessdoorways.ExitAccessDoorwayArrangementRule;
import com.renlerex.smc.rule.clashdetectionmatrix.ClashDetectionMatrixRule;
import com.renlerex.smc.rule.idsrule.IdsRule;
import com.renlerex.smc.rule.rule237.ParkingRule;
import com.renlerex.smc.rule.rule240.EffectiveCoverageAreaRule;
import com.renlerex.smc.rule.rule241.SpaceConnectionRule;
import com.renlerex.smc.rule.rule242.BuildingEnvelopeRule;

import java.util.Collection;
import java.util.List;

/**
 * Holds no fields, so its three answers never depend on how or how often it is created. To add a
 * rule to this library, import its class and add one entry to the list in getRuleClasses.
 */
public class BasicLibraryLister implements RuleLibraryLister {

    /**
     * Returns a constant label for the library rather than one derived from the listed rules, so
     * it does not change when entries are added or removed.
     */
    @Override
    public String getName() {
        // The same literal comes back on every call.
        return "Example Vendor Common Rules";
    }

    /**
     * Returns a constant author string, kept separate from the library name, though both are fixed
     * literals here.
     */
    @Override
    public String getAuthor() {
        // Like getName, this never varies between calls or instances.
        return "Example Vendor";
    }

    /**
     * Returns the rule classes as raw Class objects with a wildcard type, so rules from unrelated
     * packages and type hierarchies can sit in one collection without a shared supertype being
     * checked at compile time.
     */
    @Override
    public Collection<Class<?>> getRuleClasses() {
        // List.of builds an unmodifiable list in source order and throws on any null element, so a
        // caller that tries to add or remove entries gets an UnsupportedOperationException. It
        // does not reject duplicates, so listing the same class twice would register it twice. The
        // order mixes packages, with the subpackage rules first, then the flat construction
        // constraints, then the sap and smc rules. Any caller that depends on order sees exactly
        // this sequence.
        return List.of(
                AllowedBeamIntersectionsRule.class,
                ComparisonBetweenPropertyValuesRule.class,
                ComponentInsideComponentRule.class,
                FreeAreaInFrontOfComponentsRule.class,
                HorizontalComponentsGuardedRule.class,
                ManualCheckingRule.class,
                PropertyRuleTemplateWithFilters.class,
                RelativeNumberRule.class,
                StoreysNamesMustBeConsecutiveRule.class,
                RatioOfFloorWindowAreaConstraint.class,
                GeneralInterferenceConstraint.class,
                StructureArchitectureConformity.class,
                ComponentSimilarityConstraint.class,
                ExternalWallValidation.class,
                SpaceAreaConstraint.class,
                EscapeRouteConstraint.class,
                ConstructionTypesFromAgreedListConstraint.class,
                LayerOfComponentFromAgreedListConstraint.class,
                AllowedProfilesRule.class,
                SpacesMustBeInFireCompartments.class,
                ComponentMustMeetSlabConstraint.class,
                SpaceCountsOnEachBuildingStoreyConstraint.class,
                SpaceGroupContainmentConstraint.class,
                FloorDistanceRule.class,
                BuildingStoreyConstraint.class,
                UniqueSpaceNumberConstraint.class,
                NumberOfSpacesWithRequiredTypeAndSizeConstraint.class,
                DistancesBetweenSpacesConstraint.class,
                FireCompartmentAreaConstraint.class,
                ModelComparisonRule.class,
                BuildingMustHaveInstancesOfClassConstraint.class,
                ComponentDistanceRule.class,
                ArchitectureStructureCoverage.class,
                WallValidation.class,
                RequiredPropertySets.class,
                ElementHoleValidationRule.class,
                SpaceValidationCheck.class,
                NumberOfComponentsInSpace.class,
                ComponentsMustBeRelatedToSpace.class,
                SpacesMustBeInSpaceGroupsConstraint.class,
                FireWallsDoorsWindowsConstraint.class,
                ShelfRunningMetreRule.class,
                WallDistanceRule.class,
                ModelArchitectureConstraint.class,
                SpaceAreasOnEachBuildingStoreyConstraint.class,
                ExitAccessDoorwayArrangementRule.class,
                IdsRule.class,
                ParkingRule.class,
                EffectiveCoverageAreaRule.class,
                SpaceConnectionRule.class,
                BuildingEnvelopeRule.class,
                ClashDetectionMatrixRule.class);
    }
}
