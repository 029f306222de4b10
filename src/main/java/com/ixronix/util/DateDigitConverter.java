/*
 * Writes dates in Bengali: ASCII digits become Bengali digits, and a two-digit month becomes its
 * Bengali name.
 */
package com.ixronix.util;

public class DateDigitConverter {

	private static final String[] MONTHS = { "জানুয়ারি", "ফেব্রুয়ারি", "মার্চ",
			"এপ্রিল", "মে", "জুন", "জুলাই", "আগস্ট", "সেপ্টেম্বর", "অক্টোবর",
			"নভেম্বর", "ডিসেম্বর" };

	/** Each ASCII digit becomes the Bengali digit of the same value; other characters stay. */
	public String convertDigits(String text) {
		StringBuilder converted = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			converted.append(c >= '0' && c <= '9' ? (char) ('০' + (c - '0')) : c);
		}
		return converted.toString();
	}

	/** "01" to "12" become the Bengali month names. */
	public String convertMonth(String month) {
		return MONTHS[Integer.parseInt(month) - 1];
	}
}
