/*
 * answer(text) sets the reply and returns this, so a response is built in one expression.
 */
package com.renlerex.smc.api.rest.model;

/**
 * The answer to a ping.
 */
public class PingResponse {

    private String answer;

    public PingResponse answer(String answer) {
        this.answer = answer;
        return this;
    }

    public String getAnswer() {
        return answer;
    }
}
