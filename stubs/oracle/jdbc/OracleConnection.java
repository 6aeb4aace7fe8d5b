/*
 * Stand-in for the database driver's connection interface, which
 * AdfServerPlatformSupport.getNativeDBConnection unwraps to.
 */
package oracle.jdbc;

import java.sql.Connection;

public interface OracleConnection extends Connection
{
}
