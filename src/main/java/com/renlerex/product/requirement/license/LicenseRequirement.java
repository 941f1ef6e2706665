package com.renlerex.product.requirement.license;

import com.renlerex.sae.redox.Session;
import com.renlerex.smp.license.License;

import java.util.Set;

/**
 * Enum listing all the license requirements which may bar the functionality, specified as plain text
 * strings from the license file.
 *
 * For Java users: The enum names must be unique.
 */
public enum LicenseRequirement
{
    //Requirement has been met if user has: any license or no license (i.e., demo version)
    FOR_ANY,

    //If user has Office license, the requirement has been met.
    //If the program is run in demo capacity, the requirement is not met.
    @Deprecated
    ONLY_FOR_OFFICE,

    //If user has a license intended for use within an organization, requirement has been met.
    //If the program is run in demo capacity, the requirement is not met.
    @Deprecated
    OFFICE_OR_SITE,

    // ------------------------------------------------------------------------
    // Specific requirements for Checkpoint.
    // ------------------------------------------------------------------------

    TRIAL_UNLOCK("Security+", "Office", "Site"),
    /**
     * Product strings are compared exactly, including case, against License.getProduct() when the
     * license specifies no features.
     */
    BORROW_LICENSE("Security+", "Office", "Site"),
    AUTODESK_ISSUES("Security+", "Office", "Site"),

    // ------------------------------------------------------------------------
    // BCF / OpenCDE related
    // ------------------------------------------------------------------------
    BCF_API_CHECKPOINT("Security+"),
    BCF_API_BIM_PLUS("Security+", "Office", "Site", "Anywhere"),
    BCF_API_OCP("Security+", "Office", "Site", "Anywhere"),
    BCF_API("Security+", "Office", "Site", "Anywhere"),

    BCF_AND_OPEN_CDE_API_CUSTOM("Security+", "Office", "Site"),

    OPEN_CDE_API("Security+", "Office", "Site"),

    // ------------------------------------------------------------------------

    INTEGRATIONS_VIEW("Security+", "Office", "Site"),
    INTEGRATIONS_CHECKPOINT("Security+"),
    INTEGRATIONS_NATIVE("Security+", "Office", "Site"),
    INTEGRATIONS_BIMPLUS("Security+", "Office", "Site"),
    INTEGRATIONS_BIMCLOUD("Security+", "Office", "Site"),

    REST_API("Security+", "Office", "Site"),

    CHECKING_RULESET_VIEW("Security+", "Office", "Site", "Anywhere"),
    CHECKING_RULESET_OPEN("Security+", "Office"),
    CHECKING_RULESET_SAVE("Security+", "Office"),
    CHECKING_EXECUTE("Security+", "Office"), // Technically a subset of CHECKING_RULESET_OPEN
    CHECKING_PARAMETERS_VIEW("Security+", "Office", "Site", "Anywhere"),
    CHECKING_PARAMETERS_EDIT("Security+", "Office"),
    CHECKING_BASIC_RULE_PACKAGE("Security+", "Office"),
    // Results and visualizing
    CHECKING_RESULT_SUMMARY_VIEW("Security+", "Office"),
    CHECKING_CHECKED_COMPONENTS_VIEW("Security+", "Office"),
    CHECKING_TOOLS_VIEW("Security+", "Office"),
    CHECKING_REPORT_VIEW("Security+", "Office", "Site", "Anywhere"),

    CHECKING_RESULTS_VIEW("Security+", "Office", "Site", "Anywhere"),
    CHECKING_RESULTS_EDIT("Security+", "Office"),
    CHECKING_RESULTS_ADVANCED("Security+", "Office"),
    CHECKING_REPORT("Security+", "Office"),
    RULESET_MANAGER("Security+", "Office"),
    RULE_244_BASIC("Security+", "Office"),

    HYPERLINK_EDIT("Security+", "Office", "Site"),
    HYPERLINK_VIEW("Security+", "Office", "Site", "Anywhere"),
    THREE_D("Security+", "Office", "Site", "Anywhere"),
    SPACE_GROUPING("Security+", "Office", "Site"),
    COMPARTMENTATION("Security+", "Office", "Site", "Anywhere"),
    INFO("Security+", "Office", "Site", "Anywhere"),
    SELECTION_BASKET_EDIT("Security+", "Office", "Site"),
    CUSTOM_RELATIONS("Security+", "Office", "Site"),
    SCORE("Security+", "Office", "Site", "Anywhere"),
    FILTER("Security+", "Office", "Site"),
    MEASUREMENTS_BASIC("Security+", "Office", "Site", "Anywhere"),
    MEASUREMENTS_ADVANCED("Security+", "Office"),
    SECTIONS("Security+", "Office", "Site", "Anywhere"),
    MARKUP("Security+", "Office", "Site", "Anywhere"),
    PAINT("Security+", "Office", "Site"),
    EXPORT_3D_IMAGE("Security+", "Office", "Site"),

    // Model
    MODEL_IFC_OPEN("Security+", "Office", "Site", "Anywhere"),
    MODEL_PDF_OPEN("Security+", "Office", "Site", "Anywhere"),
    MODEL_DWG_OPEN("Security+", "Office", "Site", "Anywhere"),
    MODEL_POINT_CLOUD_OPEN("Security+"),
    MODEL_SMC_OPEN("Security+", "Office", "Site", "Anywhere"),
    MODEL_SMC_SAVE("Security+", "Office", "Site", "Anywhere"),
    MODEL_MULTIPLE_OPEN("Security+", "Office", "Site"),
    MODEL_UPDATE_DIALOG("Security+", "Office", "Site"),
    MODEL_UPDATE_AUTOMATIC("Security+", "Office", "Site"),
    MODEL_LOCATION("Security+", "Office", "Site"),
    MODEL_MOVE_AND_ROTATE("Security+", "Office", "Site"),
    MODEL_BACKUPS("Security+", "Office", "Site"),

    // ITO
    ITO_VIEW("Security+", "Office", "Site", "Anywhere"),
    ITO_OPEN_AND_EXECUTE("Security+", "Office", "Site"),
    // Both of these are technically a subset of ITO_OPEN_AND_EXECUTE
    ITO_EDIT("Security+", "Office", "Site"),
    ITO_SAVE("Security+", "Office", "Site"),
    ITO_REPORT("Security+", "Office", "Site"),
    ITO_CREATE_PRESENTATION("Security+", "Office", "Site"),
    // Both of these are technically a subset of ITO_EDIT
    ITO_FORMULAS_EDIT("Security+", "Office"),
    ITO_JAVASCRIPT_EDIT("Security+", "Office"),

    // Classification
    CLASSIFICATION_VIEW("Security+", "Office", "Site", "Anywhere"),
    CLASSIFICATION_OPEN_AND_EXECUTE("Security+", "Office", "Site"),
    // Both of these are technically a subset of CLASSIFICATION_OPEN_AND_EXECUTE
    CLASSIFICATION_EDIT("Security+", "Office", "Site"),
    CLASSIFICATION_SAVE("Security+", "Office", "Site"),
    // Technically a subset of CLASSIFICATION_EDIT
    CLASSIFICATION_FORMULAS_EDIT("Security+", "Office"),

    // PRESENTATION
    PRESENTATION_VIEW("Security+", "Office", "Site", "Anywhere"),
    PRESENTATION_EDIT("Security+", "Office", "Site", "Anywhere"),
    PRESENTATION_ISSUE_SORTER("Security+", "Office", "Site"),
    PRESENTATION_REPORT("Security+", "Office", "Site"),

    // Supporting checking
    // - Create presentation from excel
    PRESENTATION_FROM_EXCEL("Security+", "Office", "Site"),
    // - Create presentation from results
    PRESENTATION_FROM_RESULTS("Security+", "Office"),
    //   - Create presentation from BCF
    PRESENTATION_FROM_BCF("Security+", "Office", "Site", "Anywhere"),

    // Autorun rulesets
    AUTORUN("Security+", "Office"),

    FAVORITES("Security+", "Office", "Site"),

    DEVELOPER_PLATFORM("Security+", "Office", "Site"),
    COMPANY_EXTENSIONS_CREATE("Security+", "Office"),
    COMPANY_EXTENSIONS_USE("Security+", "Office", "Site"),
    EXTENSIONS_VIEW("Security+", "Office", "Site"),
    PUBLIC_EXTENSIONS_USE("Security+", "Office", "Site"),
    LAYOUT_CUSTOMIZE("Security+", "Office", "Site"),
    TODO_EDIT("Security+", "Office", "Site"),
    TODO_VIEW("Security+", "Office", "Site"),

    ROLES("Security+", "Office", "Site"),

    //Multithreading, enabled only in Security+ and Office
    MULTI_THREADING("Security+", "Office"),

    // defined material schemas are displayed and user can select one for material edit dialog
    MATERIAL_SCHEMAS("Security+", "Office", "Site"),

    //Getting Started view available to security+, and office
    GETTING_STARTED("Security+", "Office"),

    //Not hard-coded in any product; met only when the license explicitly enables the feature
    UPSELL,

    //Requirement is never enabled, even if user has all features enabled.
    IMPOSSIBLE;

    /**
     * Returns whether the product requirement is satisfied for the current user license. Should be
     * used only when the feature depends on the current license, not all possible licenses.
     *  @return true if satisfied, false otherwise
     */
    public boolean isSatisfied()
    {
        // UPSELL has no products, so it reaches the default branch and is met only when the
        // license specifies features and enables "UPSELL".
        return switch (this) {
            case FOR_ANY -> true;
            // Exact match on the product name only; the license feature list is not consulted. A
            // null product gives false.
            case ONLY_FOR_OFFICE -> "Office".equals(Session.getLicense().getProduct());
            // Borrows the rule of PUBLIC_EXTENSIONS_USE, so changing that constant's products or
            // its license feature also changes this one. Its list includes "Security+" as well as
            // "Office" and "Site".
            case OFFICE_OR_SITE -> PUBLIC_EXTENSIONS_USE.isSatisfied();
            case IMPOSSIBLE -> false;
            default -> {
                License license = Session.getLicense();
                // When the license lists features, only the feature named exactly like this
                // constant counts and the product list is ignored. Renaming a constant therefore
                // changes which license entry enables it.
                yield license.isFeaturesSpecified()
                      ? license.isFeatureEnabled(name())
                      : hardCodedInProducts.contains(license.getProduct());
            }
        };
    }

    /**
     * Same rules as isSatisfied(), but checked against the given license instead of the session
     * one. Keep both switch bodies in step.
     */
    public boolean isSatisfied(License license)
    {
        return switch (this) {
            case FOR_ANY -> true;
            case ONLY_FOR_OFFICE -> "Office".equals(license.getProduct());
            case OFFICE_OR_SITE -> PUBLIC_EXTENSIONS_USE.isSatisfied(license);
            case IMPOSSIBLE -> false;
            default -> license.isFeaturesSpecified()
                             ? license.isFeatureEnabled(name())
                             : hardCodedInProducts.contains(license.getProduct());
        };
    }

    /**
     * Returns whether the any of the product requirements are satisfied. Should be used only when
     * the features depend on the current license.
     *
     * @param requirements Product requirements
     * @return true if any satisfied, false otherwise.
     */
    public static boolean isAnySatisfied(LicenseRequirement... requirements)
    {
        // Stops at the first satisfied requirement. Each check reads the session license again. An
        // empty argument list gives false.
        for(LicenseRequirement requirement : requirements)
        {
            if(requirement.isSatisfied())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether all of the product requirement is satisfied. Should be used only when
     * the features depend on the current license.
     *
     * @param requirements Product requirements
     * @return true if all satisfied, false otherwise.
     */
    public static boolean isAllSatisfied(LicenseRequirement... requirements)
    {
        // Stops at the first unmet requirement. An empty argument list gives true.
        for(LicenseRequirement requirement : requirements)
        {
            if(!requirement.isSatisfied())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Products that meet this requirement when the license carries no feature list.
     */
    private final Set<String> hardCodedInProducts;

    LicenseRequirement(String...products)
    {
        // Set.of throws on a duplicate or null product, which would fail initialization of the
        // whole enum. Constants declared without products get an empty set, so without a feature
        // list no product satisfies them.
        hardCodedInProducts = Set.of(products);
    }
}
