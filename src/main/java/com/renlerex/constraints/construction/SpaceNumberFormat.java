package com.renlerex.constraints.construction;

import java.io.Serializable;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A list of <code>Token</code>s that represent the format of a space number.
 */
class SpaceNumberFormat implements Serializable
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private static final long serialVersionUID = 4003965556338992704L;

    private final ArrayList<Token> tokens;

    SpaceNumberFormat()
    {
        tokens = new ArrayList<>();
    }

    /**
     * Creates a deep copy of the given <code>SpaceNumberFormat</code>.
     *
     * @param other Format to deep copy
     */
    SpaceNumberFormat(SpaceNumberFormat other)
    {
        tokens = new ArrayList<>(other.tokens.size());
        for (Token token : other.tokens) {
            try {
                // A token that cannot be cloned is logged and left out, so the copy can hold fewer
                // tokens.
                tokens.add((Token) token.clone());
            } catch (Exception e) {
                logger.error("Unable to copy token {}", token, e);
            }
        }
    }

    /**
     * Returns the live list, so callers change this format through it.
     */
    ArrayList<Token> getTokens()
    {
        return tokens;
    }

    /**
     * Return a string matcher that can be used to parse the space numbers.
     *
     * @param theDisplayText Text from a format text field
     * @return string matcher
     */
    Matcher matcher2(String theDisplayText)
    {
        // Each token label becomes a capturing group, in order, and operator tokens are optional.
        // For example, labels A and B with B an operator give "(A)(B)?". Labels go in as
        // regular-expression text unchanged.
        StringBuilder sb = new StringBuilder();
        for (Token token : tokens) {
            sb.append('(');
            sb.append(token.getLabel());
            sb.append(')');
            if (token.isOperator()) {
                sb.append('?');
            }
        }

        return Pattern.compile(sb.toString()).matcher(theDisplayText);
    }

    /**
     * Checks if the user-entered string matches the format. If the format is empty, everything
     * will match.
     *
     * @param theDisplayText Text from a format text field
     * @return True if everything matches
     */
    boolean matches2(String theDisplayText)
    {
        // An empty format would compile to an empty pattern that matches only empty text, so it is
        // handled here to match everything.
        if (tokens.isEmpty()) {
            return true;
        }
        return matcher2(theDisplayText).matches();
    }

    final String getFormatText()

    {
        StringBuilder sb = new StringBuilder();
        for (Token token : tokens) {
            sb.append(token.getDisplayText());
        }
        return sb.toString();
    }

    final String getValueText()
    {
        StringBuilder sb = new StringBuilder();
        for (Token token : tokens) {
            sb.append(token.getSymbol());
        }
        return sb.toString();
    }
}
