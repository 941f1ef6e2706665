package com.renlerex.smc.api.rendering;

/**
 * Declaration order is the override priority: earlier constants win, with Hidden highest and
 * Permanent lowest. Reordering the constants changes which color is shown.
 */
public enum ColorType {

    /**
     * A color for overriding custom colors. It is rarely used, for example
     * for hiding. The order in this enum is the priority for overriding color
     * type: the higher in the listing, the higher will be the priority.
     */
    Hidden,

    /**
     * Normal highlighting, used during interactive selection.
     */
    Highlighted,

    /**
     * Checker color. Normally used for error displaying.
     */
    Selected,

    /**
     * Coloring.
     */
    Colored,

    /**
     * A color mode for changing transparent objects.
     */
    Transparent,

    /**
     * Custom painted mode using Paintbrush for example.
     */
    Painted,

    /**
     * A color for setting model default colors.
     */
    Permanent,
}
