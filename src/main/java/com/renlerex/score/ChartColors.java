/*
 * Looks up every chart colour in the Swing UIManager by a theme key and holds each in a static
 * constant that the chart classes import. All lookups go through getThemeColor, which substitutes
 * red for any key the theme does not define.
 */
package com.renlerex.score;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.lang.invoke.MethodHandles;

import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ChartColors
{
    private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

    /**
     * The constants are resolved once, when the class is initialised. The theme keys must
     * therefore already be in UIManager before any chart code first touches this class, and a
     * later theme change is not reflected.
     */
    public static final Color chartBackground = getThemeColor( "score.theme.ChartBackground" );

    public static final Color componentNotCheckedColor = getThemeColor( "score.theme.ComponentNotCheckedColor" );
    public static final Color checkedWithoutIssuesColor = getThemeColor( "score.theme.CheckedComponentsWithoutIssuesColor" );
    public static final Color componentsWithIssuesColor = getThemeColor( "score.theme.ComponentsWithIssuesColor" );
    public static final Color rulesNotCheckedColor = getThemeColor( "score.theme.RulesNotCheckedColor" );
    public static final Color rulesCheckedColor = getThemeColor( "score.theme.RulesCheckedColor" );

    public static final Color axisLineColor = getThemeColor( "score.theme.AxisLineColor" );
    public static final Color axisLineColorNoAlpha = getThemeColor( "score.theme.AxisLineColorNoAlpha" );
    public static final Color labelColor = getThemeColor( "score.theme.LabelColor" );
    public static final Color gradientColor = getThemeColor( "score.theme.GradientColor" );
    public static final Color gradientBottomColor = getThemeColor( "score.theme.GradientBottomNoAlpha" );

    @SuppressFBWarnings( "OCP_OVERLY_CONCRETE_PARAMETER" )
    public static Color getThemeColor( String colorKey )
    {
        Color color = UIManager.getColor( colorKey );

        // A missing key never yields null: it logs a warning naming the key and returns red, so
        // the gap shows plainly on screen.
        if( color == null ) {
            logger.warn( "UIManager doesn't contain \"{}\"-key for the color so RED color is used instead.", colorKey );
            return Color.RED;
        } else {
            return color;
        }
    }
}
