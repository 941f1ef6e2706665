/*
 * Runs a Callable on the first get and caches its result; the volatile field, rechecked inside the
 * lock, keeps concurrent callers from running it twice.
 */
package com.renlerex.util.lazy;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.concurrent.Callable;

public final class Lazy<T>
{
	private final Callable<T> initializer;
	private volatile T value;

	private Lazy( Callable<T> initializer )
	{
		this.initializer = initializer;
	}

	public static <T> Lazy<T> of( Callable<T> initializer )
	{
		return new Lazy<>( initializer );
	}

	@SuppressFBWarnings( { "EXS_EXCEPTION_SOFTENING_NO_CONSTRAINTS", "NOS_NON_OWNED_SYNCHRONIZATION" } )
	public T get()
	{
		// A null result is not cached, so the initializer runs again on the next call.
		if( value == null ) {
			synchronized( this ) {
				if( value == null ) {
					try {
						value = initializer.call();
					} catch( Exception e ) {
						throw new RuntimeException( e );
					}
				}
			}
		}
		return value;
	}
}
