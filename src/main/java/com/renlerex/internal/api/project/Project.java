/*
 * An empty marker interface that declares no methods.
 */
package com.renlerex.internal.api.project;

public interface Project
{
}
