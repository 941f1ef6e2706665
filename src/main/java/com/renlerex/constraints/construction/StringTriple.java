/*
 * Holds three fixed strings and a used flag that starts false and can only be set, never cleared.
 */
package com.renlerex.constraints.construction;

class StringTriple
{
    private final String first;
    private final String second;
    private final String third;

    private boolean used = false;

    StringTriple(String first, String second, String third)
    {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Copies the three strings, but the copy always starts unused, even if the source was marked.
     */
    StringTriple(StringTriple stringTriple)
    {
        this.first = stringTriple.first;
        this.second = stringTriple.second;
        this.third = stringTriple.third;
        this.used = false;
    }

    String getFirst()
    {
        return first;
    }

    String getSecond()
    {
        return second;
    }

    String getThird()
    {
        return third;
    }

    boolean isUsed()
    {
        return used;
    }

    void markUsed()
    {
        this.used = true;
    }

}
