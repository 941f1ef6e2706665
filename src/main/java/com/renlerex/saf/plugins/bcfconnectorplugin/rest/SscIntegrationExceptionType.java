package com.renlerex.saf.plugins.bcfconnectorplugin.rest;

/**
 * The error type. Used for distinguishing between different issues
 * during the SSC Integration.
 *
 */
@SuppressWarnings("unused")
public enum SscIntegrationExceptionType {
    /**
     * SscIntegration throws only the first four of these types.
     */
    SERVER_LIST_RETRIEVAL,
    SERVER_INFO_RETRIEVAL,
    SERVER_RETRIEVAL,
    SSC_ACCESS_ERROR,
    PARAM_ERROR,
    UNKNOWN_ERROR,
    BCF_ACCESS_ERROR,
    INITIALIZATION_ERROR,
}
