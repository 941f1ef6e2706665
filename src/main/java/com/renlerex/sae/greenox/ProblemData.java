/*
 * Wraps a JSON string parsed into a caller-chosen DTO class and lets callers read single values
 * from it. The parsed object is cached in parsedDto and reused while it is an instance of the
 * requested class. Both methods lock on this instance, and tryExtract calls initialize while
 * holding that lock.
 */
package com.renlerex.sae.greenox;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Optional;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ProblemData
{
	private static final Logger logger = LoggerFactory.getLogger( ProblemData.class );
	/**
	 * Extra JSON fields that the DTO lacks are skipped rather than failing the parse.
	 */
	public static final ObjectMapper objectMapper = new ObjectMapper().configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false );

	private Object parsedDto;

	public void initialize( String value, Class<?> dto )
	{
		synchronized( this )
		{
			Object dtoInstance;
			try
			{
				dtoInstance = objectMapper.readValue( value, dto );
			}
			catch( JsonProcessingException ex )
			{
				dtoInstance = null;
				logger.warn( "Failed to parse JSON into DTO class {}: {}", dto.getName(), ex.getMessage() );
			}
			// A parse failure stores null, so the next tryExtract parses again.
			parsedDto = dtoInstance;
		}
	}

	public <T, V> Optional<V> tryExtract( Class<T> dto, String value, Function<T, V> getter )
	{
		synchronized( this )
		{
			// Only the class is checked, so a later call with other JSON but the same DTO class
			// gets the cached object.
			if( !dto.isInstance( parsedDto ) )
			{
				initialize( value, dto );
			}

			try
			{
				// A getter returning null gives an empty Optional.
				return Optional.ofNullable( getter.apply( dto.cast( parsedDto ) ) );
			}
			catch( ClassCastException | NullPointerException ex )
			{
				return Optional.empty();
			}
		}
	}
}
