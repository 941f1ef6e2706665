package com.renlerex.smc.rule.rule242;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Checks for an input set of components that the space is valid as according to vertical
 * airwell requirements defined by a set of {@link AirwellRequirement}s.
 */
class VerticalAirwellValidator
{
    private final List<AirwellRequirement> requirements;

   /**
    * Sorts the given requirements as per descending height values.
    */
    VerticalAirwellValidator(Collection<AirwellRequirement> inputRequirements)
    {
        // Sorted by descending height, so findFirst in validate returns the highest threshold not
        // above the context value. For example, heights 3, 10 and 6 become 10, 6, 3, and a value
        // of 7 selects 6. Equal heights keep their input order because the stream sort is stable.
        requirements = inputRequirements.stream()
                .sorted((u, v) -> Double.compare(v.getHeight(), u.getHeight()))
                .collect(Collectors.toList());
    }

   /**
    * Checks whether the given input context is a contiguous airwell and whether its area
    * and dimensions match to the requirements.
    * Each identified requirement flaw produces a corresponding {@link ValidationResult.ResultType}.
    */
    ValidationResult validate(RecessSearchContext spaceContext)
    {
        // Identify the first requirement whose height does not exceed the input context's height.
        Optional<AirwellRequirement> actualRequirement = requirements.stream()
                .filter(requirement -> requirement.getHeight() <= spaceContext.getHeight())
                .findFirst();

        // validate never adds SUCCESS, so an empty set means no flaws.
        EnumSet<ValidationResult.ResultType> resultTypes = EnumSet.noneOf(ValidationResult.ResultType.class);
        // Both values stay 0 when no requirement applies, and the result then reports zero as
        // required.
        double expectedMinimumWidth = 0;
        double expectedArea = 0;

        if (!spaceContext.isContiguous())
        {
            // Added whether or not a requirement applies, so it can appear together with the size
            // flaws.
            resultTypes.add(ValidationResult.ResultType.FAILED_CONTIGUOUS);
        }

        // Associate appropriate ResultType if a corresponding requirement was found.
        if (actualRequirement.isPresent())
        {
            AirwellRequirement requirement = actualRequirement.get();
            expectedMinimumWidth = requirement.getWidth();
            expectedArea = requirement.getArea();
            if (spaceContext.getArea() < expectedArea)
            {
                resultTypes.add(ValidationResult.ResultType.FAILED_AREA);
            }
            if (spaceContext.getMinWidth() < expectedMinimumWidth)
            {
                resultTypes.add(ValidationResult.ResultType.FAILED_WIDTH);
            }
        }

      // Warn if recess is empty
        if (spaceContext.getArea() <= 0)
        {
            resultTypes.add(ValidationResult.ResultType.WARN_EMPTY_AREA);
        }

        return new ValidationResult(expectedArea, expectedMinimumWidth, resultTypes);
    }

   /**
    * Minimum area and width required for a vertical airwell space from a given height on.
    */
    static class AirwellRequirement
    {
        private final double height;
        private final double area;
        private final double width;

        /**
         * @param inHeight Height from which this requirement applies.
         * @param inArea Min. area of the space.
         * @param inWidth Min. width of the space.
         */
        AirwellRequirement(double inHeight, double inArea, double inWidth)
        {
            height = inHeight;
            area = inArea;
            width = inWidth;
        }

        double getHeight()
        {
            return height;
        }

        double getArea()
        {
            return area;
        }

        double getWidth()
        {
            return width;
        }
    }

   /**
    * Holds together VerticalAirwellValidator.validate(..) results.
    * This includes all detected flaws as well as the required dimensions.
    */
    static class ValidationResult
    {
        private final double requiredWidth;
        private final double requiredArea;
        private final EnumSet<ResultType> resultTypes;

        /**
         * The argument order is area then width, the reverse of the field order; callers must pass
         * area first.
         */
        private ValidationResult(double inRequiredArea,
                                 double inRequiredWidth,
                                 EnumSet<ResultType> inResultTypes)
        {
            requiredArea = inRequiredArea;
            requiredWidth = inRequiredWidth;
            resultTypes = inResultTypes;
        }

        double getRequiredWidth()
        {
            return requiredWidth;
        }

        double getRequiredArea()
        {
            return requiredArea;
        }

        // Never null.
        EnumSet<ResultType> getResultTypes()
        {
            return resultTypes;
        }

        /**
         * Types of detected requirement flaw or of no flaw at all
         */
        enum ResultType
        {
            /**
             * SUCCESS has empty resource keys; createAirwellResults filters it out, so these keys
             * are never looked up.
             */
            SUCCESS("SUCCESS", "", ""),

            FAILED_AREA("FAILED_AREA",
                        "Result.AirwellAreaTooSmall.Name",
                        "Result.AirwellAreaTooSmall.Description"),
            FAILED_WIDTH("FAILED_WIDTH",
                         "Result.AirwellWidthTooSmall.Name",
                         "Result.AirwellWidthTooSmall.Description"),

            FAILED_CONTIGUOUS("FAILED_CONTIGUOUS",
                              "Result.AirwellNotContiguous.Name",
                              "Result.AirwellNotContiguous.Description"),

            WARN_EMPTY_AREA("WARN_EMPTY_AREA",
                            "Result.AirwellEmptyArea.Name",
                            "Result.AirwellEmptyArea.Description");

            /**
             * resultId becomes the suffix of the result's unique key, so it must differ between
             * constants.
             */
            private final String resultId;
            private final String uiNameIndentifier;
            private final String uiDescriptionIdentifier;

            ResultType(String inResultId, String inNameIndentifier, String inDescriptionIdentifier)
            {
                resultId = inResultId;
                uiNameIndentifier = inNameIndentifier;
                uiDescriptionIdentifier = inDescriptionIdentifier;
            }

            String getResultId()
            {
                return resultId;
            }

            String getUiNameIdentifier()
            {
                return uiNameIndentifier;
            }

            String getUiDescriptionIdentifier()
            {
                return uiDescriptionIdentifier;
            }
        }
    }
}
