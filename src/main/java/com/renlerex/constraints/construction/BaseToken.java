/*
 * Holds the one flag shared by the tokens, which isOperator and setOperator read and write;
 * getSymbol wraps the subclass's display text in square brackets when the flag is set.
 */
package com.renlerex.constraints.construction;

/**
 * Base implementation of {@link Token}.
 */
abstract class BaseToken implements Token
{

    private static final long serialVersionUID = 1L;

    private boolean isOptional;

    protected BaseToken()
    {
        isOptional = false;
    }

    @Override
    public final String getSymbol()
    {
        return isOptional ? "[" + getDisplayText() + "]" : getDisplayText();
    }

    @Override
    public boolean isOperator()
    {
        return isOptional;
    }

    @Override
    public void setOperator(boolean operator)
    {
        isOptional = operator;
    }

    @Override
    public abstract Object clone();

}
