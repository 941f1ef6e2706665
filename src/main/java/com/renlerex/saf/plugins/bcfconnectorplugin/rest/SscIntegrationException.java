package com.renlerex.saf.plugins.bcfconnectorplugin.rest;

/**
 * Exception in SSC Integration, carrying the error type and the key of the server concerned.
 */
public class SscIntegrationException extends Exception {

    private static final long serialVersionUID = 1L;

    private final SscIntegrationExceptionType type;

    /**
     * Null when the failure concerns no single server, as when the server list cannot be fetched.
     */
    private final String serverkey;

    /**
     * No message or cause is passed to Exception. Callers read the type and the key instead.
     */
    public SscIntegrationException(SscIntegrationExceptionType type, String serverKey) {
        this.type = type;
        this.serverkey = serverKey;
    }

    public SscIntegrationExceptionType getType() {
        return type;
    }

    public String getServerkey() {
        return serverkey;
    }
}
