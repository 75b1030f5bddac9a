/*
 * Converts one time string per call with two fresh SimpleDateFormat objects, so no formatter is
 * shared between calls or threads; a null time gives an empty string.
 */
package com.syritec.zhongce.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Shows the server's yyyyMMddHHmmss times as yyyy-MM-dd HH:mm:ss. Text in another form is shown
 * as it came.
 */
public class DateFormatter
{
	public static String format( String time )
	{
		if ( time == null )
		{
			return "";
		}
		try
		{
			SimpleDateFormat in = new SimpleDateFormat( "yyyyMMddHHmmss" );
			// Strict parsing rejects out-of-range parts, such as month 13, so that text is
			// returned unchanged instead of being rolled over.
			in.setLenient( false );
			return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).format( in.parse( time ) );
		}
		catch ( ParseException e )
		{
			return time;
		}
	}
}
