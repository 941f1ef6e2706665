/*
 * A token that matches a run of characters other than punctuation, by default 1 to 5 long;
 * getLabel turns the bounds into a regular expression and getDisplayText takes a sample from
 * UniqueSpaceNumberConstraint.
 */
package com.renlerex.constraints.construction;

/**
 * {@link Token} for one or several alphabet and digit characters in sequence.
 */
class AlphabetNumberToken extends BaseToken
{

    private static final long serialVersionUID = 133232359708928732L;

    private int minNrCharacters;
    private int maxNrCharacters;

    AlphabetNumberToken()
    {
        minNrCharacters = 1;
        maxNrCharacters = 5;
    }

    int getMinNrCharacters()
    {
        return minNrCharacters;
    }

    void setMinNrCharacters(int minNrCharacters)
    {
        this.minNrCharacters = minNrCharacters;
    }

    int getMaxNrCharacters()
    {
        return maxNrCharacters;
    }

    void setMaxNrCharacters(int maxNrCharacters)
    {
        this.maxNrCharacters = maxNrCharacters;
    }

    @Override
    public String getLabel()
    {
        // With the defaults this gives "[^\p{Punct}]{1,5}". Only punctuation is excluded, so
        // letters, digits and whitespace all match.
        return "[^\\p{Punct}]{" + getMinNrCharacters() + "," + getMaxNrCharacters() + "}";
    }

    @Override
    public String getDisplayText()
    {
        return UniqueSpaceNumberConstraint.getAlphabetNumberTokenSample(minNrCharacters);
    }

    @Override
    public Object clone()
    {
        // Builds a fresh instance and copies the optional flag and both bounds into it.
        AlphabetNumberToken other = new AlphabetNumberToken();
        other.setOperator(isOperator());
        other.minNrCharacters = minNrCharacters;
        other.maxNrCharacters = maxNrCharacters;
        return other;
    }

}
