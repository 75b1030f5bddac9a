/*
 * Looks up a tiered rate from a rate table and, for order amount type "1", turns it into a
 * whole-unit fee. tierRate parses the table and walks its tiers, and it uses compareDecimal,
 * divide and multiply for the BigDecimal work. All values go in and out as decimal strings, and
 * every failed or unmatched case returns "0".
 */
package com.syritec.zhongce.util;

import java.math.BigDecimal;

public class AmountMath {

	// 按金额所在档位取费率；ordAmtType 为 "1" 时按万分之一的费率算出费用
	// rate 格式： 收益底数 收益费率
	// 以空格分隔，多段以|分隔
	public static String tierRate(String amount, String ordAmtType, String rate) {
		String rateValue = "0";
		// A table with no '|' gives a single segment, which fails the length check below, so a
		// one-tier table always returns "0".
		String[] rateArray = rate.split("\\|");

		if (rateArray.length > 1) {
			if (ordAmtType.equals("0")) {
				// 阶梯费率
				if (rateArray.length > 1) {
					String baseAmt = null;
					String baseAmt2 = null;
					rateValue = "0";
					// Picks the last tier whose base is below the amount. For "0 5|1000 8|5000 10"
					// and amount 2000, i=1 sets baseAmt to 1000 and i=2 sets baseAmt2 to 5000, so
					// the rate "8" comes from tier i-1. If the amount is 6000, no upper bound is
					// found and the last tier's "10" is used.
					for (int i = 0; i < rateArray.length; i++) {
						String[] everyRateGrade = rateArray[i].split(" ");
						if (i == 0) {
							// An amount at or below the first base (e.g. 0 against base 0) stops
							// the loop and leaves the result at "0".
							if (compareDecimal(amount, everyRateGrade[0]) <= 0) {
								break;
							}
						}
						if (compareDecimal(amount, everyRateGrade[0]) > 0) {
							baseAmt = everyRateGrade[0];
						} else {
							baseAmt2 = everyRateGrade[0];
						}

						if (baseAmt != null && baseAmt2 != null) {
							if (compareDecimal(baseAmt, baseAmt2) < 0) {
								String tmp = rateArray[i - 1];
								rateValue = tmp.split(" ")[1];
								break;
							}

						}
						if (i == (rateArray.length - 1)) {
							String tmp = rateArray[i];
							rateValue = tmp.split(" ")[1];
						}
					}
				} else {
					rateValue = "0";
				}

			} else if (ordAmtType.equals("1")) {
				if (rateArray.length > 1) {
					String baseAmt = null;
					String baseAmt2 = null;
					rateValue = "0";
					for (int i = 0; i < rateArray.length; i++) {
						String[] everyRateGrade = rateArray[i].split(" ");
						if (i == 0) {
							if (compareDecimal(amount, everyRateGrade[0]) <= 0) {
								break;
							}
						}
						if (compareDecimal(amount, everyRateGrade[0]) > 0) {
							baseAmt = everyRateGrade[0];
						} else {
							baseAmt2 = everyRateGrade[0];
						}
						if (baseAmt != null && baseAmt2 != null) {
							if (compareDecimal(baseAmt, baseAmt2) < 0) {
								String tmp = rateArray[i - 1];
								rateValue = tmp.split(" ")[1];
								// Worked example: rate "8" is divided by 10000 to give 0.0008, and
								// 2000 × 0.0008 = 1.6, which rounds to "2".
								rateValue = multiply(amount,
										divide(rateValue, "10000"));
								break;
							}

						}
						if (i == (rateArray.length - 1)) {
							String tmp = rateArray[i];
							rateValue = tmp.split(" ")[1];
							rateValue = multiply(amount, divide(rateValue,
									"10000"));
						}
					}
				} else {
					rateValue = "0";
				}
			} else {
				rateValue = "0";
			}

		}
		return rateValue;

	}

	public static String multiply(String d1, String d2) {
		BigDecimal b1 = new BigDecimal(d1);
		BigDecimal b2 = new BigDecimal(d2);
		// Rounds to scale 0 with HALF_UP, so 1.5 becomes "2", 1.4 becomes "1", and the result is
		// always a whole number.
		return b1.multiply(b2).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
	}

	public static String divide(String d1, String d2) {
		BigDecimal b1 = new BigDecimal(d1);
		BigDecimal b2 = new BigDecimal(d2);
		// This uses BigDecimal.divide with no scale or rounding, which throws ArithmeticException
		// on a non-terminating quotient. Dividing by 10000, as tierRate does, always terminates.
		return b1.divide(b2).toString();
	}

	public static int compareDecimal(String d1, String d2) {
		BigDecimal b1 = new BigDecimal(d1);
		BigDecimal b2 = new BigDecimal(d2);
		// 此处比较两个数的大小
		return b1.compareTo(b2);
	}
}
