package com.renlerex.saf.core.ui;

/**
 * Defines resource types.
 */
public enum ResourceType {

    /**
     * BCF.
     */
    BCF,
    /**
     * Checking report.
     */
    CheckingReport,
    /**
     * Clash detection matrix.
     */
    ClashDetectionMatrix,
    /**
     * Classification.
     */
    Classification,
    /**
     * Classification names.
     */
    ClassificationNames,
    /**
     * Classification rules.
     */
    ClassificationRules,
    /**
     * Classification settings template.
     */
    ClassificationSettingsTemplate,
    /**
     * Coordination report.
     */
    CoordinationReport,
    /**
     * Coordination report template.
     */
    CoordinationReportTemplate,
    /**
     * Custom hierarchy.
     */
    CustomHierarchy,
    /**
     * Custom Integration Config.
     */
    CustomIntegrationConfig,
    /**
     * DWG import settings.
     */
    DWGImportSettings,
    /**
     * Document resource.
     */
    Document,
    /**
     * Excel file.
     */
    Excel,
    /**
     * Favorite.
     */
    Favorite,
    /**
     * Filters.
     */
    Filter,
    /**
     * Hyperlink template.
     */
    HyperlinkTemplate,
    /**
     * Information Delivery Specification.
     */
    IDS,
    /**
     * Image file.
     */
    Image,
    /**
     * Information takeoff.
     */
    InformationTakeoff,
    /**
     * Information takeoff report.
     */
    InformationTakeoffReport,
    /**
     * Information takeoff template.
     */
    InformationTakeoffTemplate,
    /**
     * A JAR file.
     */
    Jar,
    /**
     * Presentation layout sets.
     */
    LayoutSets,
    /**
     * Material.
     */
    Material,
    /**
     * Model.
     */
    Model,
    /**
     * Presentation report.
     */
    PresentationReport,
    /**
     * Presentation report template.
     */
    PresentationReportTemplate,
    /**
     * User role.
     */
    Role,
    /**
     * RuleParameter.
     */
    RuleParameter,
    /**
     * Ruleset.
     */
    Ruleset,
    /**
     * Key Shortcut settings.
     */
    Shortcuts,
    /**
     * SRE file.
     */
    SRE,
    /**
     * Sample.
     */
    Sample,
    /**
     * Summary report.
     */
    SummaryReport,
    /**
     * Summary report template.
     */
    SummaryReportTemplate;

}
