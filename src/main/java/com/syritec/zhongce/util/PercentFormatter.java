/*
 * Converts between fraction strings and percent or hundredths display with NumberFormat in the
 * default locale, without grouping. Empty or unparseable input is returned unchanged, because
 * exceptions are swallowed.
 */
package com.syritec.zhongce.util;

import java.text.NumberFormat;

import org.apache.commons.lang.StringUtils;

public class PercentFormatter {
	public static String toPercent(String string) {
		if (!StringUtils.isEmpty(string))
			try {
				// Multiplies by 100 and drops all decimals, so "0.12" becomes "12".
				double number = Double.parseDouble(string) * 100.0;
				NumberFormat pf = NumberFormat.getInstance();
				pf.setGroupingUsed(false);
				pf.setMaximumFractionDigits(0);
				string = pf.format(number);
			} catch (Exception e) {
			}
		return string;
	}

	/** Shows an amount in hundredths (cents, or a rate in ten-thousandths) as units with two decimals. */
	public static String format(String string) {
		return fromPercent(string);
	}

	public static String fromPercent(String string) {
		if (!StringUtils.isEmpty(string))
			try {
				// Divides by 100 and keeps at least two decimals, so "1234" becomes "12.34" and
				// "5" becomes "0.05".
				double number = Double.parseDouble(string) / 100.0;
				NumberFormat pf = NumberFormat.getInstance();
				pf.setMinimumFractionDigits(2);
				pf.setGroupingUsed(false);
				string = pf.format(number);
			} catch (Exception e) {
			}
		return string;
	}
}
