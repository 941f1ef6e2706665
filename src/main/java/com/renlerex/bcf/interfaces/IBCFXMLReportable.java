package com.renlerex.bcf.interfaces;

/**
 * A marker interface for BCF XML reportable classes.
 */
public interface IBCFXMLReportable {
}
