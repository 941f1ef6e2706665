package com.renlerex.smc.api.rule;

import com.renlerex.smc.api.checking.ParameterService;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Objects;

/**
 * Abstract parameter of a Rule, identified by its id.
 *
 * <p>
 * Two parameters are equal when their ids are equal.
 *
 */
@ExtensionInterface
public abstract class RuleParameter<T>
{

  private final Rule rule;
  private final String id;

  /**
   * Rule and id must be non-null. The rule's context is not read here, so parameters can be
   * created before setContext.
   */
  protected RuleParameter( String constantId, Rule rule )
  {
    Objects.requireNonNull( rule );
    Objects.requireNonNull( constantId );

    this.rule = rule;
    this.id = constantId;
  }

  /**
   * constant identifier of the parameter.
   *
   * @return parameter identifier
   */
  public String getId( )
  {
    return id;
  }

  /**
   * Get the {@link ParameterService} of the rule's checking context.
   * <p>
   * The service is fetched lazily, as the checking context is set in the rule after construction.
   * </p>
   *
   * @return the parameter service
   */
  protected ParameterService getParameterService( )
  {
    // Resolved on each call. This throws NullPointerException while the rule has no context.
    return rule.getContext( ).getParameterService( );
  }

  /**
   * Fetches the value of the parameter from the {@link #getParameterService() parameter service}.
   * <p>
   * The checking context must have been set in the rule before calling this method.
   * </p>
   *
   * @return parameter value
   */
  public abstract T getValue( );

  @Override
  public final int hashCode( )
  {
    // The hash depends on the id alone, matching equals. For id "a": 31 * 1 + "a".hashCode() = 31
    // + 97 = 128.
    final int prime = 31;
    int result = 1;
    result = prime * result + ( ( id == null ) ? 0 : id.hashCode( ) );
    return result;
  }

  @Override
  public final boolean equals( Object obj )
  {
    if( this == obj )
    {
      return true;
    }
    if( obj == null )
    {
      return false;
    }
    // Any subclass passes this check, so parameters of different types with the same id are equal.
    if( !( obj instanceof RuleParameter ) )
    {
      return false;
    }

    RuleParameter<?> other = (RuleParameter<?>) obj;

    if( id == null )
    {
      if( other.id != null )
      {
        return false;
      }
    }
    else if( !id.equals( other.id ) )
    {
      return false;
    }

    return true;
  }
}
