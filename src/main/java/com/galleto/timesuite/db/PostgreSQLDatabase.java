/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.galleto.timesuite.db;

public class PostgreSQLDatabase {

}
