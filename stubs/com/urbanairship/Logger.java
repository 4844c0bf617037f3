/*
 * Stand-in for the push SDK's logger, which can't be had here: it only holds the log level.
 */
package com.urbanairship;

public class Logger {
	public static int logLevel = 4;
}
