/*
 * Lists two platforms; name() returns each constant exactly as it is spelled here.
 */
package com.renlerex.smp;

/**
 * Operating system platforms for which products are offered.
 */
public enum Platform
{
    windows_64,
    osx
}
