/*
 * Gives CAD program interfaces a default role and a lazily created Properties store, whose
 * semicolon-separated CadEnvironment value getEnvironmentVariables splits into an array of
 * entries.
 */
package com.renlerex.sae.cad;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.ExternalProgramInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

@ExtensionInterface
public abstract class Interface<T extends Entity> extends ExternalProgramInterface<T> {

    private Properties properties;

    public static final String propertyFilename = "CadProperties.prop";

    public Interface() {
        super();

        setRole("defaultCadInterface");
    }

    public Properties getProperties() {
        // Created on first use, so callers always receive a non-null Properties that starts empty.
        if (properties == null) {
            properties = new Properties();
        }
        return properties;
    }

    public String[] getEnvironmentVariables() {
        List<String> result = new ArrayList<String>();
        String environmentVariables = getProperties().getProperty("CadEnvironment");
        // With no CadEnvironment entry an empty array is returned; StringTokenizer skips empty
        // tokens, so "A;;B" yields just A and B.
        if (environmentVariables != null) {
            StringTokenizer tokenizer = new StringTokenizer(environmentVariables, ";");
            while (tokenizer.hasMoreElements()) {
                String entry = tokenizer.nextToken();
                result.add(entry);
            }
            return result.toArray(new String[0]);
        }
        else {
            return new String[0];
        }
    }
}
