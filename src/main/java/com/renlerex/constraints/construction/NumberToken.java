package com.renlerex.constraints.construction;

/**
 * A pattern token for a run of digits. Its length range is the min to max digit count.
 */
class NumberToken
    extends BaseToken
{
    private static final long serialVersionUID = -7758339530931474271L;

    /**
     * Define the minimum number of digits allowed.
     */
    private int minNrDigits = 1;
    /**
     * Define the maximum number of digits allowed.
     */
    private int maxNrDigits = 5;

    /**
     * Indicates if the starting digit of the actual number will be the same for all numbers of the
     * same length.
     */
    private boolean startWithSameNumber = true;

    /**
     * Indicates if the numbers must have consecutive values.
     */
    private boolean consecutive = false;

    /**
     * @return the minNrDigits
     */
    int getMinNrDigits()
    {
        return minNrDigits;
    }

    /**
     * @param pMinNrDigits the minNrDigits to set
     */
    void setMinNrDigits(int pMinNrDigits)
    {
        minNrDigits = pMinNrDigits;
    }

    /**
     * @return the maxNrDigits
     */
    int getMaxNrDigits()
    {
        return maxNrDigits;
    }

    /**
     * @param pMaxNrDigits the maxNrDigits to set
     */
    void setMaxNrDigits(int pMaxNrDigits)
    {
        maxNrDigits = pMaxNrDigits;
    }

    /**
     * @return the startWithSameNumber
     */
    boolean isStartWithSameNumber()
    {
        return startWithSameNumber;
    }

    /**
     * @param pStartWithSameNumber the startWithSameNumber to set
     */
    void setStartWithSameNumber(boolean pStartWithSameNumber)
    {
        startWithSameNumber = pStartWithSameNumber;
    }

    /**
     * @return the consecutive
     */
    boolean isConsecutive()
    {
        return consecutive;
    }

    /**
     * @param pConsecutive the consecutive to set
     */
    void setConsecutive(boolean pConsecutive)
    {
        consecutive = pConsecutive;
    }

    @Override
    public String getLabel()
    {
        // Gives a regex quantifier, e.g. "\d{1,5}" with the defaults. The setters check neither
        // min ≤ max nor non-negative values.
        return "\\d{" + getMinNrDigits() + "," + getMaxNrDigits() + "}";
    }

    @Override
    public final String getDisplayText()
    {
        // The sample depends only on the minimum digit count, not on the maximum or the flags.
        return UniqueSpaceNumberConstraint.getNumberTokenSample(minNrDigits);
    }

    @Override
    public Object clone()
    {
        // The clone copies only the operator flag and the four fields of this class. Any new field
        // must also be copied here.
        NumberToken nt = new NumberToken();
        nt.setOperator(isOperator());
        nt.minNrDigits = minNrDigits;
        nt.maxNrDigits = maxNrDigits;
        nt.startWithSameNumber = startWithSameNumber;
        nt.consecutive = consecutive;
        return nt;
    }
}
