package com.renlerex.sae.database;

import com.renlerex.sae.redox.Entity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@ExtensionInterface
public class DatabaseUtils
{
	/**
	 * Gets the column names of a table based on a url.
	 *
	 * @param url The url to get the access to tables
	 * @param table The table whose columns are listed
	 * @return column names of the table as string
	 * @throws SQLException An SQL Exception
	 */
	public static String[] getColumnsForTable( String url, String table )
		throws SQLException
	{
		// Each call opens its own connection and closes it in finally, even when reading the
		// metadata fails.
		Connection connection = DriverManager.getConnection( url );
		try
		{
			String catalog = connection.getCatalog();
			DatabaseMetaData databaseMetaData = connection.getMetaData();
			List<String> result = new ArrayList<>();
			// A null schema and column pattern match all of them. The table argument is a JDBC
			// name pattern, so "_" and "%" act as wildcards.
			ResultSet resultSet = databaseMetaData.getColumns( catalog, null, table, null );
			try
			{
				while( resultSet.next() )
				{
					// Column 4 of the getColumns result is COLUMN_NAME.
					String columnName = resultSet.getString( 4 );
					result.add( columnName );
				}
			}
			finally
			{
				resultSet.close();
			}
			return result.toArray( new String[result.size()] );
		}
		finally
		{
			connection.close();
		}
	}

	/**
	 * Gets the table names based on a url.
	 *
	 * @param url The url to get the access to tables
	 * @return table names in the url as string
	 * @throws SQLException An SQL Exception
	 */
	public static String[] getTablesForURL( String url )
		throws SQLException
	{
		Connection connection = DriverManager.getConnection( url );
		try
		{
			String catalog = connection.getCatalog();
			DatabaseMetaData databaseMetaData = connection.getMetaData();
			List<String> result = new ArrayList<>();
			// Only type "TABLE" is requested, so views and system tables are left out.
			ResultSet resultSet = databaseMetaData.getTables( catalog, null, null, new String[] { "TABLE" } );
			try
			{
				while( resultSet.next() )
				{
					resultSet.getString( 1 );
					resultSet.getString( 2 );
					// Column 3 of the getTables result is TABLE_NAME.
					String tableName = resultSet.getString( 3 );
					resultSet.getString( 4 );
					resultSet.getString( 5 );
					result.add( tableName );
				}
			}
			finally
			{
				resultSet.close();
			}
			return result.toArray( new String[result.size()] );
		}
		finally
		{
			connection.close();
		}
	}

	/**
	 * Returns the first DatabaseProperties related through HasDatabaseProperties, or null when the
	 * entity has none.
	 */
	public static DatabaseProperties getDataBaseProperties( Entity entity )
	{
		if( entity.getRelated( HasDatabaseProperties.class, true, DatabaseProperties.class ).size() > 0 )
		{
			return entity.getRelated( HasDatabaseProperties.class, true, DatabaseProperties.class ).first();
		}
		return null;
	}
}
