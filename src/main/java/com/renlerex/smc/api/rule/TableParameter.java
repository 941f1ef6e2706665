/*
 * Describes a table-valued rule setting: the column ids and column property types are fixed at
 * construction, and the table itself is fetched by id from the parameter service.
 */
package com.renlerex.smc.api.rule;

import com.renlerex.smc.api.checking.ParameterTable;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A parameter constructed by {@link AbstractRule#createTableRuleParameter}.
 */
@ExtensionInterface
public final class TableParameter
  extends RuleParameter<ParameterTable>
{

  private final List<String> columnIDs;

  private final List<PropertyType> columnPropertyTypes;

  TableParameter( String id, Rule rule, List<String> columnIDs, List<PropertyType> columnPropertyTypes )
  {
    super( id, rule );

    // A null column list throws NullPointerException here, after the base constructor has already
    // checked id and rule.
    Objects.requireNonNull( columnIDs );
    Objects.requireNonNull( columnPropertyTypes );

    // Copying before wrapping means later edits to the caller's lists cannot change these columns.
    this.columnIDs = Collections.unmodifiableList( new ArrayList<>( columnIDs ) );
    this.columnPropertyTypes = Collections.unmodifiableList( new ArrayList<>( columnPropertyTypes ) );
  }

  public List<String> getColumnIDs( )
  {
    return columnIDs;
  }

  public List<PropertyType> getColumnPropertyTypes( )
  {
    return columnPropertyTypes;
  }

  @Override
  public ParameterTable getValue( )
  {
    return getParameterService( ).getTable( getId( ) );
  }

}
