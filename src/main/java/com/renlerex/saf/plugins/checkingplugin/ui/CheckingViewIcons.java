package com.renlerex.saf.plugins.checkingplugin.ui;

import javax.swing.Icon;

/**
 * The icons of the checking view: those of the rule tree's cells and the view's own small icon.
 *
 * @param hyperlinkIcon icon of a rule with hyperlinks
 * @param toolsIcon icon of a rule with tools
 * @param reportIcon icon of a rule being reported
 * @param selectIcon icon of a rule whose components can be selected
 * @param smallIcon icon of the view
 */
public record CheckingViewIcons(Icon hyperlinkIcon, Icon toolsIcon, Icon reportIcon, Icon selectIcon,
                                Icon smallIcon)
{
}
