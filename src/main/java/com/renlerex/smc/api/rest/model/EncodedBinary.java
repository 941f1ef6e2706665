/*
 * content(bytes) keeps the given array itself, not a copy, and returns this for chaining.
 */
package com.renlerex.smc.api.rest.model;

/**
 * The content of a file; JSON carries it Base64 encoded.
 */
public class EncodedBinary {

    private byte[] content;

    public EncodedBinary content(byte[] content) {
        this.content = content;
        return this;
    }

    public byte[] getContent() {
        return content;
    }
}
