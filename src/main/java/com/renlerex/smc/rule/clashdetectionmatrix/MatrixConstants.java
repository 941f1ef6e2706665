package com.renlerex.smc.rule.clashdetectionmatrix;

import com.google.common.annotations.VisibleForTesting;

import java.awt.Color;

/** Constants tunable through system properties. */
public final class MatrixConstants
{
    /** Remove the option to create clash visualizations. */
    static final boolean disableClashVisualizations = Boolean.getBoolean("ClashDetectionMatrix.NoClashVisualizations");
    /** Do not create visualizations for clashes whose smallest bounding box dimension is less than this value. */
    static final double visualizationMinimumDimension = Double.parseDouble(System.getProperty("ClashDetectionMatrix.VisualizationMinimumDimension", "1e-4"));
    
    /** Maximum volume difference ratio for duplicate clashes. */
    static final double duplicateMaxVolumeDiff = Double.parseDouble(System.getProperty("ClashDetectionMatrix.Duplicate.MaxVolDiff", "0.02"));
    /** Maximum bounding box difference ratio for duplicate clashes. */
    static final double duplicateMaxClashDiff = Double.parseDouble(System.getProperty("ClashDetectionMatrix.Duplicate.MaxClashDiff", "0.1"));
    /** Bounding box difference ratio for inside clashes. */
    static final double insideMaxClashDiff = Double.parseDouble(System.getProperty("ClashDetectionMatrix.Inside.MaxClashDiff", "0.1"));
    
    /**
     * Read once when the class loads. A malformed property value makes parseDouble throw there, so
     * the class fails to initialize.
     */
    static final double volumeComparisonTolerance = Double.parseDouble(System.getProperty("ClashDetectionMatrix.VolumeComparisonTolerance", "1e-6"));
    static final double lengthComparisonTolerance = Double.parseDouble(System.getProperty("ClashDetectionMatrix.LengthComparisonTolerance", "1e-4"));
    static final double boundingBoxTolerance = Double.parseDouble(System.getProperty("ClashDetectionMatrix.BoundingBoxTolerance", "0.001"));
    
    /** Default visualization transparency. */
	static final double visualizationTransparency = Double.parseDouble(System.getProperty("ClashDetectionMatrix.VisualizationTransparency", "0.8"));
    /** Default visualization color. */
    static final Color visualizationClashColor = MatrixColors.parseColor("ClashDetectionMatrix.VisualizationClashColor", "#99FF0000");
    
    /** Maximum length of tolerance names. */
    static final int maxNameLength = Integer.getInteger("ClashDetectionMatrix.Tolerance.MaxNameLength", 2);
    /**
     * Non-final so that tests can change it. Boolean.getBoolean is true only when the property
     * equals "true", ignoring case.
     */
    private static boolean forceNewKeys = Boolean.getBoolean("ClashDetectionMatrix.ForceNewKeys");
    
    private MatrixConstants()
    {
        // NOP
    }
    
    /**
     * Changes a JVM-wide static. The value stays set for every later caller until it is set again.
     */
    @VisibleForTesting
    public static void setForceNewKeys(boolean value)
    {
        forceNewKeys = value;
    }
    
    static boolean isForceNewKeys()
    {
        return forceNewKeys;
    }
}
