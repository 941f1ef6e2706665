package com.renlerex.net.receiver;

import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses messages to JSONObjects and then forwards them to child class
 */
@ExtensionInterface
public abstract class JSONMessageListener implements MessageListener {

    /**
     * One parser instance is reused for every message.
     */
    private final JSONParser parser = new JSONParser();
    private static final Logger logger = LoggerFactory.getLogger(
        MethodHandles.lookup().lookupClass());

    @Override
    public void messageReceived(String message) {

        Object json;

        try {
            json = parser.parse(message);
            // Top-level arrays, strings and numbers parse without error but are dropped. Only
            // objects reach the subclass.
            if (json instanceof JSONObject) {
                JSONMessageReceived((JSONObject)json);
            }
        } catch (ParseException exception) {
            // Parse errors are logged and swallowed, so a bad message never stops delivery of
            // later ones.
            logger.error("Error while parsing a message: {}", message, exception);
        }
    }

    /**
     * Handles a message that was parsed into a JSON object.
     * 
     * @param message Parsed JSON message received.
     */
    public abstract void JSONMessageReceived(JSONObject message);

}
