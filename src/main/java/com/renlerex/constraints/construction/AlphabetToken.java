/*
 * A token that matches a run of characters other than punctuation and digits, by default 1 to 5
 * long; the bounds become the quantifier in getLabel.
 */
package com.renlerex.constraints.construction;

/**
 * {@link Token} for one or several alphabet characters in sequence.
 */
class AlphabetToken extends BaseToken
{

    private static final long serialVersionUID = 131338205970892716L;

    private int minNrCharacters;
    private int maxNrCharacters;

    AlphabetToken()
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
        // With the defaults this gives "[^\p{Punct}^\d]{1,5}". The second "^" is a literal inside
        // the class, so the class excludes punctuation and digits.
        return "[^\\p{Punct}^\\d]{" + getMinNrCharacters() + "," + getMaxNrCharacters() + "}";
    }

    @Override
    public String getDisplayText()
    {
        return UniqueSpaceNumberConstraint.getAlphabetTokenSample(minNrCharacters);
    }

    @Override
    public Object clone()
    {
        // Builds a fresh instance and copies the optional flag and both bounds into it.
        AlphabetToken other = new AlphabetToken();
        other.setOperator(isOperator());
        other.minNrCharacters = minNrCharacters;
        other.maxNrCharacters = maxNrCharacters;
        return other;
    }

}
