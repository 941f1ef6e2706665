package com.renlerex.sae.redox;

/**
 * Lock for synchronizing thread safe use of instances with relations.
 */
public final class RelationLock {

    /**
     * Synchronization of operations with and between items and relations.
     */

    public final static Object LOCK = new Object();

    /**
     * Not instantiable; the class only holds the shared LOCK.
     */
    private RelationLock() {

    }

}
