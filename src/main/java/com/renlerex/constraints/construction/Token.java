package com.renlerex.constraints.construction;

import java.io.Serializable;

/**
 * Interface for a serializable and cloneable token object.
 */
interface Token
    extends Serializable, Cloneable
{
    /**
     * Returns this token's pattern: the regular expression its text matches.
     */
    public String getLabel();

    /**
     * Returns this token's sample text, as shown in a format.
     * 
     */
    public String getDisplayText();

    /**
     * Returns the symbol of the token in a format's value text: {@link #getDisplayText()}, marked
     * when the token is optional.
     * 
     */
    public String getSymbol();

    /**
     * Returns whether this token is optional (true), or not (false).
     * 
     */
    public boolean isOperator();

    /**
     * Sets whether the token is optional (true), or not (false).
     * 
     */
    public void setOperator(boolean isOperator);

    /**
     * Clones the token.
     * 
     */
    public Object clone();
}
