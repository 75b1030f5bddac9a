/*
 * Holds one tracking entry's time text and content text for a LogisticAdapter row.
 */
package com.syritec.zhongce.order;

class LogisticItem {

	String time;

	String content;
}
