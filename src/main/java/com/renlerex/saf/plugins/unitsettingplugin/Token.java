/*
 * Holds one token as plain public fields, which the token manager fills in after construction.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

/**
 * A token read by {@link ValueWithUnitCompilerTokenManager}: its kind (see
 * {@link ValueWithUnitCompilerConstants}), the matched text and where it begins. The parser links
 * the tokens it has read through {@link #next}.
 */
public class Token
{
    /**
     * The kind of this token, an index into {@link ValueWithUnitCompilerConstants#tokenImage}.
     */
    public int kind;

    /**
     * Line and column of the first character of this token.
     */
    public int beginLine, beginColumn;

    /**
     * The text of this token as it stands in the input.
     */
    public String image;

    /**
     * The next token read after this one, or null if it was not read yet.
     */
    public Token next;

    /**
     * Leaves kind at 0, image null and both positions at 0 until the fields are set.
     */
    public Token()
    {
    }

    public Token(int kind, String image)
    {
        this.kind = kind;
        this.image = image;
    }

    /**
     * Returns the matched text, so it is null for an empty-constructed token whose image was never
     * set.
     */
    @Override
    public String toString()
    {
        return image;
    }
}
