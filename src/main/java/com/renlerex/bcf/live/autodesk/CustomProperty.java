/*
 * Holds the custom attribute titles for priority, labels and stage, each overridable by a JVM
 * system property read once at class load.
 */
package com.renlerex.bcf.live.autodesk;

public class CustomProperty {

    private CustomProperty() {
    }

    public static final String PRIORITY = System.getProperty("Autodesk.issue-property-priority", "priority");
    public static final String LABELS = System.getProperty("Autodesk.issue-property-labels", "labels");
    public static final String STAGE = System.getProperty("Autodesk.issue-property-stage", "stage");
}
