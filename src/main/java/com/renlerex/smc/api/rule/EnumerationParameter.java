package com.renlerex.smc.api.rule;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;
import java.util.Objects;

/**
 * A parameter constructed by {@link AbstractRule#createEnumerationRuleParameter}.
 */
@ExtensionInterface
public final class EnumerationParameter
  extends RuleParameter<String>
{

  private final List<String> options;

  EnumerationParameter( String constantId, Rule rule, List<String> options )
  {
    super( constantId, rule );

    Objects.requireNonNull( options );

    // Not copied, unlike the column lists of TableParameter.
    this.options = options;
  }

  /**
   * Returns the options given when this parameter was constructed.
   *
   * @return a non-null list of options
   */
  public List<String> getOptions( )
  {
    return options;
  }

  @Override
  public String getValue( )
  {
    // The returned string is not checked against options here.
    return getParameterService( ).getString( getId( ) );
  }
}
