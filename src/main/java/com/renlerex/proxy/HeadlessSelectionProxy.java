package com.renlerex.proxy;

/**
 * {@link SelectionProxy} implementation for headless mode.
 */
public class HeadlessSelectionProxy implements SelectionProxy
{

}
