/*
 * Implements the form-field helper routines that scripts call to format, check and compute field
 * values: number, percent, date, time and special masks (zip, zip+4, phone, SSN), range checks,
 * sums over fields, and signature-driven field locking. Each entry point with the (Context,
 * Scriptable, Object[], Function) shape reads the current Event from the "event" property of the
 * script object, works on its value, change and selection, and writes back the value, the change
 * or rc. Date parsing runs through AFParseDateEx, which uses AFExtractTime, AFExtractNums,
 * AFMatchMonth and AFParseTime and falls back to a strict SimpleDateFormat parse. Keystroke checks
 * use AFMergeChange to build the text as it would look after the key, then test it with
 * AFExactMatch against the static Pattern arrays built once when the class loads.
 */
package com.solvalio.pdf.javascript;

import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.regexp.NativeRegExp;

/**
 * Form field formatting, keystroke, validation and calculation helpers
 * that are called from scripts.
 */
public class QJavaScript 
{	
	/**
	 * Used as a printf format by AFRange_Validate, which passes the lower and then the upper bound
	 * after it; the text is the localized "InvalidValue" message, ": ", then the range message.
	 */
	public static String IDS_GT_AND_LT = ColorSpaces.messages.getString("InvalidValue") + ": "   //$NON-NLS-1$//$NON-NLS-2$
		+ ColorSpaces.messages.getString("JsGreaterThanAndLessThan"); //$NON-NLS-1$

	public static String IDS_LESS_THAN = ColorSpaces.messages.getString("InvalidValue") + ": " 	//$NON-NLS-1$//$NON-NLS-2$
		+ ColorSpaces.messages.getString("JsLessThan"); //$NON-NLS-1$

	public static String IDS_GREATER_THAN= ColorSpaces.messages.getString("InvalidValue") + ": "  //$NON-NLS-1$//$NON-NLS-2$
		+ ColorSpaces.messages.getString("JsGreaterThan"); //$NON-NLS-1$

	/**
	 * Localized PM and AM markers; AFPMRegExp and AFAMRegExp compile this text as a
	 * case-insensitive regular expression, so any regex metacharacters in the message take effect.
	 */
	public static String IDS_PM = ColorSpaces.messages.getString("JsPm"); //$NON-NLS-1$

	public static String IDS_AM =  ColorSpaces.messages.getString("JsAm"); //$NON-NLS-1$

	/**
	 * Localized month table searched by AFGetMonthIndex and AFGetMonthString for entries of the
	 * form name[number].
	 */
	public static String IDS_MONTH_INFO = ColorSpaces.messages.getString("JsMonthInfo"); //$NON-NLS-1$

	public static String IDS_INVALID_VALUE = ColorSpaces.messages.getString("JsInvalidValue"); //$NON-NLS-1$

	public static String IDS_INVALID_DATE = ColorSpaces.messages.getString("JsInvalidDate"); //$NON-NLS-1$

	public static String IDS_INVALID_MONTH = ColorSpaces.messages.getString("JsInvalidMonth");

	/**
	 * Matches each run of decimal digits; AFExtractNums uses it to split dates, times and numbers
	 * into their numeric groups.
	 */
	static public Pattern AFDigitsRegExp = Pattern.compile("\\d+");  //$NON-NLS-1$
	static public Pattern AFPMRegExp = Pattern.compile(IDS_PM, Pattern.CASE_INSENSITIVE);
	static public Pattern AFAMRegExp = Pattern.compile(IDS_AM, Pattern.CASE_INSENSITIVE);
	/**
	 * Long (h:m:s) and short (h:m) time shapes with one or two digits per part; AFExtractTime
	 * tries the long one first so the seconds are not left behind.
	 */
	static public Pattern AFTimeLongRegExp = Pattern.compile("\\d{1,2}:\\d{1,2}:\\d{1,2}");  //$NON-NLS-1$
	static public Pattern AFTimeShortRegExp = Pattern.compile("\\d{1,2}:\\d{1,2}");  //$NON-NLS-1$
	/**
	 * Month-name patterns tried in order by AFMatchMonth; full names come before abbreviations so
	 * the longer name is matched first.
	 */
	static public Pattern[] AFMonthsRegExp = createAFMonthsRegExp();

	/**
	 * Number patterns picked by AFNumber_Keystroke: the Commit arrays check the finished value,
	 * the Entry arrays allow partial input while typing; the CommaSep pair is used for separator
	 * styles above 1.
	 */
	static public Pattern[] AFNumberCommaSepCommitRegExp = createAFNumberCommaSepCommitRegExp();
	static public Pattern[] AFNumberCommaSepEntryRegExp = createAFNumberCommaSepEntryRegExp();

	static public Pattern[] AFNumberDotSepCommitRegExp = createAFNumberDotSepCommitRegExp();

	static public Pattern[] AFNumberDotSepEntryRegExp = createAFNumberDotSepEntryRegExp();

	/**
	 * Zip patterns for AFSpecial_Keystroke type 0; the Entry form accepts zero to five digits, the
	 * Commit form exactly five.
	 */
	static public Pattern[] AFZipEntryRegExp = createAFZipEntryRegExp();
	static public Pattern[] AFZipCommitRegExp = createAFZipCommitRegExp();

	static public Pattern[] AFZip4EntryRegExp = createAFZip4EntryRegExp();

	static public Pattern[] AFZip4CommitRegExp = createAFZip4CommitRegExp();

	/**
	 * Phone and SSN patterns for AFSpecial_Keystroke types 2 and 3, again with a lenient Entry
	 * form and a strict Commit form.
	 */
	static public Pattern[] AFPhoneEntryRegExp = createAFPhoneEntryRegExp();

	static public Pattern[] AFPhoneCommitRegExp = createAFPhoneCommitRegExp();
	static public Pattern[] AFSSNEntryRegExp= createAFSSNEntryRegExp();

	static public Pattern[] AFSSNCommitRegExp= createAFSSNCommitRegExp();

	/**
	 * Formats the event value as a number; args are decimal count, separator style, negative style
	 * (0 minus, 1 red, 2 parentheses, 3 red and parentheses), an unread fourth argument, currency
	 * text and whether the currency comes first.
	 */
	public static void AFNumber_Format(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		int nDec = -1;
		if (args.length > 0)
			nDec = Double.valueOf(args[0].toString()).intValue();

		int nSep = -1;
		if (args.length > 1)
			nSep = Double.valueOf(args[1].toString()).intValue();

		int nStyle = -1;
		if (args.length > 2)
			nStyle = Double.valueOf(args[2].toString()).intValue();

		String sCurrStr = null;
		if (args.length > 4)
			sCurrStr = args[4].toString();

		boolean bCurrPrepend = false;

		if (args.length > 5)
			bCurrPrepend = Boolean.valueOf(args[5].toString()).booleanValue();

		// The event comes from the script scope; its value is reduced to a Double by AFMakeNumber,
		// which ignores everything but digit groups and a minus sign.
		Event evt = (Event)ScriptableObject.getProperty(thisObj, "event"); //$NON-NLS-1$
		Double dVal = AFMakeNumber(evt.jsGet_value());

		// A value with no digits at all, or a null value, blanks the field instead of printing a
		// number.
		if (dVal == null){
			evt.jsSet_value(""); //$NON-NLS-1$
			return;
		}

		// Zero counts as positive, so it never gets red text or parentheses.
		int nSign = (dVal.doubleValue() < 0) ? -1 : 1;
		Field fld = (Field)evt.jsGet_target();
		String sPrefix = ""; //$NON-NLS-1$

		// Styles 1 and 3 change the target field's text color on every call, black for zero or
		// more and red for negatives.
		if ((nStyle == 1) || (nStyle == 3)) {
			if (nSign > 0)
				fld.jsSet_textColor(Color.black);
			else
				fld.jsSet_textColor(Color.red);
		}

		Object[] printfArgs = new Object[2];
		// Builds a printf format from the separator style and decimal count, for example nSep 0
		// and nDec 2 give "%,0.2f".
		printfArgs[0] = "%," + nSep + "." + nDec + "f"; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
		printfArgs[1] = QJSUtil.toString(dVal);
		
		String sPrintftStr = new String(Util.jsFunction_printf(cx, thisObj, printfArgs, funObj));
		// For any style other than 0, or when the currency is prepended, a leading minus from
		// printf is removed because the sign is shown another way (color, parentheses, or a minus
		// put before the currency).
		if ((nStyle != 0) || (bCurrPrepend))
			sPrintftStr = (sPrintftStr.charAt(0) == '-') ? sPrintftStr.substring(1) : sPrintftStr;

		// Style 0 with prepended currency moves the minus in front of the currency, giving "-$B"
		// for a formatted body B rather than "$-B".
		if ((nSign < 0) && bCurrPrepend && (nStyle == 0))
			sPrefix = "-"; //$NON-NLS-1$

		// Parentheses for styles 2 and 3 open before the currency and close after everything; with
		// currency "$" prepended a negative value becomes "($B)".
		if (((nStyle == 2) || (nStyle == 3)) && (nSign < 0))
			sPrefix = sPrefix + "("; //$NON-NLS-1$

		if (bCurrPrepend) {
			sPrefix = sPrefix + sCurrStr;
		}

		sPrefix += sPrintftStr;

		// When the currency is not prepended it is appended after the number, for example "B EUR"
		// with currency " EUR".
		if (!bCurrPrepend) sPrefix += sCurrStr;

		if ((nSign < 0) && ((nStyle == 2) || (nStyle == 3))) {
			sPrefix += ")"; //$NON-NLS-1$
		}

		evt.jsSet_value(sPrefix);
	}

	/**
	 * Returns a String[] of the digit runs in the text, or null if there are none; ".5" is first
	 * turned into "0.5" so a leading separator still yields an integer part, giving ["0", "5"].
	 */
	public static Object AFExtractNums(String sSrc) {
		Vector<String> oMatches = new Vector<String>();
		if (sSrc != null  && sSrc.length() > 0 && (sSrc.charAt(0) == '.' || sSrc.charAt(0) == ',')) {
			sSrc = "0" + sSrc; //$NON-NLS-1$
		}

		Matcher oMatcher = AFDigitsRegExp.matcher(sSrc);

		while (oMatcher.find()) {
			oMatches.add(oMatcher.group());
		}

		// Null rather than an empty array signals "no digits", which every caller checks for.
		if (oMatches.size() >= 1)
			return oMatches.toArray(new String[oMatches.size()]);
		else
			return null;
	}

	/**
	 * Reformats the event value with a printx mask picked by type: 0 zip, 1 zip+4, 2 phone, 3 SSN;
	 * a null value is left alone.
	 */
	public static void AFSpecial_Format(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		Event evt = (Event)ScriptableObject.getProperty(thisObj, "event"); //$NON-NLS-1$

		Object oRawEvent = evt.jsGet_value();
		String sSubRegEx = ""; //$NON-NLS-1$

		if (oRawEvent == null)
			return;

		int nAction = -1;
		if (args.length > 0)
			nAction = Double.valueOf(args[0].toString()).intValue();

		switch(nAction) {
		case 0: // Zip
			sSubRegEx = "99999"; //$NON-NLS-1$
			break;
		case 1:	// Zip+4
			sSubRegEx = "99999-9999"; //$NON-NLS-1$
			break;
		case 2:	// Phone
			// For phones, the value is first run through a ten-digit mask; if ten or more
			// characters come back the area-code layout is used, otherwise the seven-digit one.
			if (Util.jsFunction_printx("9999999999", oRawEvent.toString()).length() >= 10) //$NON-NLS-1$
				sSubRegEx = "(999) 999-9999"; //$NON-NLS-1$
			else
				sSubRegEx = "999-9999"; //$NON-NLS-1$
			break;
		case 3:	// SSN
			sSubRegEx = "999-99-9999"; //$NON-NLS-1$
			break;
		}

		// Any other type keeps the empty mask and still passes it to printx.
		evt.jsSet_value(Util.jsFunction_printx(sSubRegEx, oRawEvent.toString()));

		return;
	}

	/**
	 * Formats the event value as a percentage: the value is multiplied by 100, printed with the
	 * given decimals and separator style, and "%" is appended; a null or empty value blanks the
	 * field.
	 */
	public static void AFPercent_Format(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		Event evt = (Event)ScriptableObject.getProperty(thisObj, "event"); //$NON-NLS-1$

		if (evt.jsGet_value() == null || evt.jsGet_value().equals("")){ //$NON-NLS-1$
			evt.jsSet_value(""); //$NON-NLS-1$
			return;
		}

		int nDec = -1;
		if (args.length > 0)
			nDec = Double.valueOf(args[0].toString()).intValue();

		int nSep = -1;
		if (args.length > 1)
			nSep = Double.valueOf(args[1].toString()).intValue();

		// The value is parsed as a float and scaled before formatting, so "0.25" becomes the
		// string "25.0", which the printf format then renders with nDec decimals.
		String sValue = (Float.valueOf(evt.jsGet_value().toString()).floatValue() * 100.0) + ""; //$NON-NLS-1$
		String sFormat = "%," + nSep + "." + nDec + "f"; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$

		if (sValue.equals("")) { //$NON-NLS-1$
			evt.jsSet_value(sValue);
			return;
		}

		String sPrintfResult = Util.jsFunction_printf(
				cx, thisObj, new Object[] { sFormat, sValue}, funObj);

		evt.jsSet_value(sPrintfResult + "%"); //$NON-NLS-1$
	}


	/**
	 * Returns a Date whose clock is set from the time text and whose day comes from dtBaseDate;
	 * the text needs two or three digit groups (hours, minutes, optional seconds), otherwise null
	 * is returned.
	 */
	public static Object AFParseTime(String oTimeValue, Object dtBaseDate) {
		Date dtBase;

		// Convert dtBaseDate into a java Date.
		// If dtBaseDate is a java Date, we already have object,
		// If it's a string or a Javascript Date object, we convert it
		// to a java date object.
		if (dtBaseDate instanceof Date) {
			dtBase = (Date)dtBaseDate;
		} else {
			// Non-Date bases (strings or script Date objects) are converted through the script
			// runtime, which needs a current Context on this thread.
			Context.enter();
			dtBase = (Date)Context.jsToJava(dtBaseDate, Date.class);
		}

		// With no time text the base date is returned as is, which may be null when no base was
		// given.
		if (oTimeValue == null) {
			return dtBase;
		}

		String[] oTimes = (String[])AFExtractNums(oTimeValue);

		// Time must have at least HH and MM values. All other portions of the time are optional.
		if (oTimes == null)
			return null;

		// One number alone or four or more groups is not a time, so "7" or "1:2:3:4" gives null.
		if ((oTimes.length < 2) || (oTimes.length > 3))
			return null;

		//pm?
		Matcher oMatcher1 = AFPMRegExp.matcher(oTimeValue);
		boolean bPM = oMatcher1.find();

		//am?
		Matcher oMatcher2 = AFAMRegExp.matcher(oTimeValue);
		boolean bAM = oMatcher2.find();

		// PM is checked before AM, so text containing both is treated as PM.
		int nHour = (Double.valueOf(oTimes[0])).intValue();
		
		//Use international time notations
		if (bPM) {
			//Don't add 12 if 12 is the hour in 12 PM
			if (nHour < 12) {
				// "7:30 pm" becomes 19:30; "12:05 pm" stays 12:05 because 12 is already the
				// afternoon hour.
				nHour += 12;
			}
		} else if (bAM) {
			// 12 AM == 00 : 00 -- Subtract 12 to get the 24-hour format hour
			if (nHour >= 12) {
				// "12:05 am" becomes 0:05; hours below 12 with AM keep their value.
				nHour -= 12;
			}
		}

		int nMin = (Double.valueOf(oTimes[1])).intValue();

		int nSec = 0;
		if (oTimes.length == 3)
			nSec = (Double.valueOf(oTimes[2])).intValue();

		// Without a base date the calendar starts at the current moment, so only hour, minute and
		// second are replaced and today's date is kept.
		Calendar dtBaseCal = Calendar.getInstance();

		if (dtBase != null)
			dtBaseCal.setTime(dtBase);

		setCalendarHours(dtBaseCal, nHour, nMin, nSec);

		return dtBaseCal.getTime();
	}

	/**
	 * Thin wrapper over String.replaceAll, so aToFind is a regular expression and "$" or "\" in
	 * the replacement refer to groups or escapes.
	 */
	public static String AFStringReplace(String source, String aToFind, String aReplacement) {
		return source.replaceAll(aToFind, aReplacement);
	}

	/**
	 * Formats the event value as a time using one of four fixed printd patterns chosen by index:
	 * 24-hour or 12-hour with tt, each without or with seconds.
	 */
	public static void AFTime_Format(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		Event evt = (Event)ScriptableObject.getProperty(thisObj, "event");	//$NON-NLS-1$

		//Leave value field unchanged if it is "null"
		if (evt.jsGet_value() == null)
			return;

		int nType = -1;
		if (args.length > 0)
			nType = Double.valueOf(args[0].toString()).intValue();

		// The value is parsed with no base date, so the result carries today's date; text that is
		// not a time blanks the field.
		Date dtNow = (Date)AFParseTime((String)evt.jsGet_value(), null);

		if (dtNow == null) {
			evt.jsSet_value(""); //$NON-NLS-1$
			return;
		}

		String pattern[] = new String[] {
				"HH:MM",				//$NON-NLS-1$
				"h:MM tt",				//$NON-NLS-1$
				"HH:MM:ss",				//$NON-NLS-1$
				"h:MM:ss tt",			//$NON-NLS-1$
		};
		
		evt.jsSet_value(Util.jsFunction_printd(cx, thisObj, new Object[] {pattern[nType], dtNow}, funObj));
	}

	/**
	 * Same as AFTime_Format but the printd pattern comes directly from the first argument; an
	 * empty pattern is passed on if none is given.
	 */
	public static void AFTime_FormatEx(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		Event evt = (Event)ScriptableObject.getProperty(thisObj, "event");
		Date dtNow;

		//Leave value field unchanged if it is "null"
		if (evt.jsGet_value() == null)
			return;

		String pattern = ""; //$NON-NLS-1$

		if (args.length > 0)
			pattern = args[0].toString();

		dtNow = (Date)AFParseTime(evt.jsGet_value().toString(), null);

		if (dtNow == null) {
			evt.jsSet_value(""); //$NON-NLS-1$
			return;
		}

		evt.jsSet_value(Util.jsFunction_printd(cx, thisObj, new Object[] {pattern, dtNow}, funObj));
	}

	/**
	 * Maps a numeric type to one of fourteen fixed date patterns and hands it to AFDate_FormatEx.
	 */
	public static void AFDate_Format(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		int nType = -1;
		if (args.length > 0)
			nType = Double.valueOf(args[0].toString()).intValue();

		String pattern[] = new String[] {
				"m/d",						//$NON-NLS-1$
				"m/d/yy",					//$NON-NLS-1$
				"mm/dd/yy",					//$NON-NLS-1$
				"mm/yy",					//$NON-NLS-1$	
				"d-mmm",					//$NON-NLS-1$	
				"d-mmm-yy",					//$NON-NLS-1$	
				"dd-mmm-yy",				//$NON-NLS-1$	
				"yy-mm-dd",					//$NON-NLS-1$	
				"mmm-yy",					//$NON-NLS-1$
				"mmmm-yy",					//$NON-NLS-1$	
				"mmm d, yyyy",				//$NON-NLS-1$	
				"mmmm d, yyyy",				//$NON-NLS-1$	
				"m/d/yy h:MM tt",			//$NON-NLS-1$	
				"m/d/yy HH:MM"				//$NON-NLS-1$	
		};
		// Types outside 0 to 13 leave the field untouched instead of blanking it.
		if ((nType > -1) && (nType < pattern.length)) {
			AFDate_FormatEx(cx, thisObj, new Object[] {pattern[nType]}, funObj);
		}
	}

	/**
	 * Parses the event value with the given pattern through AFParseDateEx and reprints it with the
	 * same pattern; a value that does not parse blanks the field.
	 */
	public static void AFDate_FormatEx(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		Event evt = (Event)ScriptableObject.getProperty(thisObj, "event"); //$NON-NLS-1$

		//Leave value field unchanged if it is "null"
		if (evt.jsGet_value() == null)
			return;

		String pattern = ""; //$NON-NLS-1$
		if (args.length > 0)
			pattern = args[0].toString();

		Date dtNow = (Date)AFParseDateEx(evt.jsGet_value().toString(), pattern);

		if (dtNow == null) {
			evt.jsSet_value(""); //$NON-NLS-1$
			return;
		}

		evt.jsSet_value(Util.jsFunction_printd(cx, thisObj, new Object[] {pattern, dtNow}, funObj));
	}

	/**
	 * Parses free-form date text guided by a format made of y, m, d and literal characters; it
	 * returns a Date, or null when nothing can be made of it. The digit groups are counted and
	 * handled by cases: three numbers, two or one number with or without a month name, and
	 * anything else through the strict SimpleDateFormat parse of AFParseDateExCustom.
	 */
	public static Object AFParseDateEx(String sDate, String sFormat) {
		Calendar dtTempCal = Calendar.getInstance(Locale.ENGLISH);
		// The working calendar starts at noon today in the English locale; a null date returns
		// exactly that.
		setCalendarHours(dtTempCal, 12, 0, 0);

		if (sDate == null)
			return dtTempCal.getTime();

		// The year letter count and the y/m/d order of the format decide which digit group is
		// which; for "m/d/yy" the order is "mdy" and the count 2.
		int nYearCount = AFParseDateYCount(sFormat).intValue();
		String strOrder = AFParseDateOrder(sFormat);
		String dateNums[];
		String strTime[] = null;
		// A time part is cut out before the date digits are read so its hours and minutes are not
		// taken as day or month; strTime then holds the date text and the time text.
		Object oTime = AFExtractTime(sDate);
		// AFExtractTime returns a script array of [date part, time part]
		if (oTime instanceof NativeArray) {
			Object[] oTimeParts = ((NativeArray)oTime).toArray();
			strTime = new String[] {oTimeParts[0].toString(), oTimeParts[1].toString()};
		}
		if (strTime != null)
			sDate = strTime[0];

		// No digits at all means the text is not a date.
		dateNums = (String[])AFExtractNums(sDate);


		if (dateNums == null)
			return null;

		// Three numbers are read by their place in the order string; "3/14/24" with "m/d/yy" gives
		// month 3, day 14, year 24.
		if (dateNums.length == 3) {			
			int nTmpYear = (Double.valueOf(dateNums[strOrder.indexOf("y")])).intValue(); //$NON-NLS-1$
			
			// A four-letter year format with a two-digit year, or any year above 9999, is left to
			// the strict parse instead of being widened by the horizon rule.
			if ( (nYearCount > 2 && nTmpYear < 100) || nTmpYear > 9999) {
				return AFParseDateExCustom(sDate, sFormat);
			}		
			 			
			// Two-digit years are widened here, so 24 becomes 2024 before the day, month and year
			// are checked together.
			nTmpYear = AFDateHorizon(new Integer(nTmpYear));
			
			// validDate rejects days that do not exist in that month and year, such as 31/2/2024,
			// which then go to the strict parse.
			if (!validDate(dateNums[strOrder.indexOf("d")], dateNums[strOrder.indexOf("m")], String.valueOf(nTmpYear))) {   //$NON-NLS-1$//$NON-NLS-2$
 				return AFParseDateExCustom(sDate, sFormat);
			}
				 			
			// Months are zero-based in AFDateFromYMD, hence the minus one on the parsed month.
			dtTempCal.setTime((Date)AFDateFromYMD(
					new Integer(nTmpYear),
					new Integer((Double.valueOf(dateNums[strOrder.indexOf("m")])).intValue() - 1), //$NON-NLS-1$
					new Integer((Double.valueOf(dateNums[strOrder.indexOf("d")])).intValue())			 //$NON-NLS-1$
			));
			
			// With a time part the clock comes from AFParseTime on this date; without one the
			// clock is set to 00:00:00.
			if (strTime != null)
				dtTempCal.setTime((Date)AFParseTime(strTime[1], dtTempCal.getTime()));
			else
				if (dtTempCal != null)
					setCalendarHours(dtTempCal, 0, 0, 0);

			return dtTempCal.getTime();
		}
		else {
			// AFMatchMonth returns 0 when no month name is found, so a positive value means the
			// text names its month.
			int nMonth = AFMatchMonth(sDate);

			if (dateNums.length == 2) {
				// Two numbers plus a month name are day and year, ordered by where y and d sit in
				// the format; "14-Mar-24" with "d-mmm-yy" gives day 14, year 24 and the month
				// taken from AFMatchMonth.
				if (nMonth > 0) {
					int nYear;
					int nDay;
					Integer indexY = strOrder.indexOf("y"); //$NON-NLS-1$
					Integer indexD = strOrder.indexOf("d"); //$NON-NLS-1$

					if (indexY < indexD) {
						nYear = (Double.valueOf(dateNums[0])).intValue();
						nDay = (Double.valueOf(dateNums[1])).intValue();						
					}
					else {
						nYear = (Double.valueOf(dateNums[1])).intValue();
						nDay = (Double.valueOf(dateNums[0])).intValue();
					}
					
					if ( (nYearCount > 2 && nYear < 100) || nYear > 9999) {
						return AFParseDateExCustom(sDate, sFormat);
					}		 			
					nYear = AFDateHorizon(new Integer(nYear));
					
					if (!validDate(String.valueOf(nDay), String.valueOf(nMonth), String.valueOf(nYear))) {
						return AFParseDateExCustom(sDate, sFormat);
					}
					
					dtTempCal.setTime((Date)AFDateFromYMD(new Integer(nYear), new Integer(nMonth - 1), new Integer(nDay)));
					
					if (strTime != null)
						dtTempCal.setTime((Date)AFParseTime(strTime[1], dtTempCal.getTime()));
					else
						if (dtTempCal != null)
							setCalendarHours(dtTempCal, 0, 0, 0);

					return dtTempCal.getTime();
				}
				else {
					// Two numbers without a month name are either month and year (when y comes
					// before d in the order) or day and month in the current year.
					int nTmpY, nTmpD;

					Integer indexY = strOrder.indexOf("y"); //$NON-NLS-1$
					Integer indexD = strOrder.indexOf("d"); //$NON-NLS-1$

					// Here the year and the month are read; "03/24" with "mm/yy" has order "myd",
					// so month 3 and year 24 come out and the date becomes the first of that
					// month.
					if (indexY < indexD) {
						Integer indexM = strOrder.indexOf("m"); //$NON-NLS-1$

						if (indexY < indexM) {
							nTmpY = (Double.valueOf(dateNums[0])).intValue();
							nTmpD = (Double.valueOf(dateNums[1])).intValue();
						}
						else {
							nTmpY = (Double.valueOf(dateNums[1])).intValue();
							nTmpD = (Double.valueOf(dateNums[0])).intValue();
						}
						if ( (nYearCount > 2 && nTmpY < 100) || nTmpY > 9999) {
							return AFParseDateExCustom(sDate, sFormat);
						}		 			
						
						nTmpY = AFDateHorizon(new Integer(nTmpY));
						
						// nTmpD holds the month in this branch, which is why it goes in the month
						// position with day fixed at 1.
						if (!validDate("1", String.valueOf(nTmpD), String.valueOf(nTmpY))){ //$NON-NLS-1$
							return AFParseDateExCustom(sDate, sFormat);
						}

						dtTempCal.setTime((Date)AFDateFromYMD(new Integer(nTmpY), new Integer(nTmpD - 1), new Integer(1)));
					}
					else {
						// Without a year the current year is used; "3/14" with "m/d" has order
						// "mdy" and gives March 14 of this year.
						int nCurrYear = dtTempCal.get(Calendar.YEAR);

						String sDay, sMonth;
						Integer indexM = strOrder.indexOf("m"); //$NON-NLS-1$
						if (indexD < indexM) {
							sMonth = dateNums[1];
							sDay = dateNums[0];
						}
						else {
							sMonth = dateNums[0];
							sDay = dateNums[1];
						}

						// Test day and month before we create the date.
						if (!validDate(sDay, sMonth, String.valueOf(nCurrYear))) {
							return AFParseDateExCustom(sDate, sFormat);
						}

						dtTempCal.setTime(
								(Date)AFDateFromYMD(new Integer(nCurrYear), new Integer((Double.valueOf(sMonth)).intValue() - 1),
										new Integer((Double.valueOf(sDay)).intValue())));
					}

					if (strTime != null)
						dtTempCal.setTime((Date)AFParseTime(strTime[1], dtTempCal.getTime()));
					else
						if (dtTempCal != null)
							setCalendarHours(dtTempCal, 0, 0, 0);

					return dtTempCal.getTime();
				}
			}
			else if (dateNums.length == 1) {
				// One number with a month name is a year (first of that month) when y precedes d
				// in the order, otherwise a day in the current year; "Mar-24" with "mmm-yy" gives
				// March 1, 2024, and "14-Mar" with "d-mmm" gives March 14 this year.
				if (nMonth > 0) {
					int nYear, nDay, nMonth2;

					Integer indexY = strOrder.indexOf("y"); //$NON-NLS-1$
					Integer indexD = strOrder.indexOf("d"); //$NON-NLS-1$

					if (indexY < indexD) {
						nYear = (Double.valueOf(dateNums[0])).intValue();						
						
						if ( (nYearCount > 2 && nYear < 100) || nYear > 9999) {
							return AFParseDateExCustom(sDate, sFormat);
						}		 			
						
						nYear = AFDateHorizon(new Integer(nYear));						
						nMonth2 = nMonth - 1;
						dtTempCal.setTime((Date)AFDateFromYMD(new Integer(nYear), new Integer(nMonth2), new Integer(1)));
					}
					else {
						int nCurrYear = dtTempCal.get(Calendar.YEAR);
						nDay = (Double.valueOf(dateNums[0])).intValue();
						nMonth2 = nMonth - 1;

						// Validate the day before creating the date.
						if (!validDate(dateNums[0], String.valueOf(nMonth), String.valueOf(nCurrYear))) {
							return AFParseDateExCustom(sDate, sFormat);
						}

						dtTempCal.setTime((Date)AFDateFromYMD(new Integer(nCurrYear), new Integer(nMonth2), new Integer(nDay)));
					}

					if (strTime != null)
						dtTempCal.setTime((Date)AFParseTime(strTime[1], dtTempCal.getTime()));
					else
						if (dtTempCal != null)
							setCalendarHours(dtTempCal, 0, 0, 0);

					return dtTempCal.getTime();
				}
				else {
					// A single digit group without a month name is read position by position
					// against the format, so both must have the same length; "240314" with
					// "yymmdd" gives year "24", month "03" and day "14".
					if (sFormat.length() != sDate.length())
						return AFParseDateExCustom(sDate, sFormat);

					String nYear = ""; //$NON-NLS-1$
					String nMonth3 = ""; //$NON-NLS-1$
					String nDay = ""; //$NON-NLS-1$

					for (int i = 0; i < sFormat.length(); i++) {
						char nextChar = sFormat.charAt(i);
						switch (nextChar) {
						case 'y':
							nYear += sDate.charAt(i);
							break;
						case 'm':
							nMonth3 += sDate.charAt(i);
							break;
						case 'd':
							nDay += sDate.charAt(i);
							break;
						// A backslash escapes the next format letter, and the character of the
						// date text at that position is skipped too.
						case '\\':
							i++;
							break;
						}
					}

					String sMonthIn = nMonth3;
					try {
						// The month string is made zero-based for AFDateFromYMD while sMonthIn
						// keeps the typed month for validDate; a day of 0 is moved to 1, and text
						// that is not a number goes to the strict parse.
						if(Integer.valueOf(nMonth3).intValue() > 0)
							nMonth3 = Integer.valueOf(nMonth3).intValue() - 1 + ""; //$NON-NLS-1$
						if(Integer.valueOf(nDay).intValue() == 0)
							nDay = Integer.valueOf(nDay).intValue() + 1 + ""; //$NON-NLS-1$
						if ( ((nYearCount > 2 && Integer.valueOf(nYear).intValue() < 100))
							|| Integer.valueOf(nYear).intValue() > 9999) {
							return AFParseDateExCustom(sDate, sFormat);
						}
					}
					catch (NumberFormatException e){
						return AFParseDateExCustom(sDate, sFormat);
					}
					
					int nTempYear = (Integer.valueOf(nYear)).intValue();
					// The horizon rule runs after the range check, so "24" becomes 2024 only when
					// the format allows a two-digit year.
					nTempYear = AFDateHorizon(new Integer(nTempYear)).intValue();

					// Validate Day before creating the date.
					if (!validDate(nDay, sMonthIn, String.valueOf(nTempYear))) {
						return AFParseDateExCustom(sDate, sFormat);
					}

					dtTempCal.setTime(
							(Date)AFDateFromYMD(new Integer(nTempYear), new Integer(nMonth3),
									new Integer(nDay)));
					if (strTime != null)
						dtTempCal.setTime((Date)AFParseTime(strTime[1], dtTempCal.getTime()));
					else
						if (dtTempCal != null)
							setCalendarHours(dtTempCal, 0, 0, 0);

					return dtTempCal.getTime();
				}
			}
			else
				return AFParseDateExCustom(sDate, sFormat);
		}

	}
	
	/**
	 * Strict parse with the format turned into SimpleDateFormat letters; lenient mode is off, so
	 * out-of-range fields like month 13 fail and null is returned.
	 */
	public static Object AFParseDateExCustom(String sDate, String sFormat) {
		SimpleDateFormat oDFormat = new SimpleDateFormat(convertDateFormat(sFormat), Locale.ENGLISH);
		oDFormat.setLenient(false);
		Object oRet = null;
		
		try {
			oRet = oDFormat.parse(sDate);
		} catch (ParseException e) {
			return null;
		}
		return oRet;
	}
	
	/**
	 * Swaps the month and minute letters, since here m is month and M is minute while
	 * SimpleDateFormat uses the reverse, by passing through "b" as a placeholder; "t" becomes the
	 * am/pm letter "a". "mm/dd/yy h:MM tt" turns into "MM/dd/yy h:mm aa"; a "b" already in the
	 * format also ends up as "m".
	 */
	private static String convertDateFormat(String sDateFormat) {
		return sDateFormat.replace("M", "b").replace("m", "M").replace("b", "m").replace("t", "a");		 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
	
	/**
	 * Counts the y letters outside backslash escapes, so "mmm d, yyyy" gives 4 and "yy-mm-dd"
	 * gives 2.
	 */
	public static Integer AFParseDateYCount(String sFormat) {
		int n = 0;
		for (int i = 0; i < sFormat.length(); i++) {
			char nextChar = sFormat.charAt(i);
			switch (nextChar) {
			case 'y':
				n++;
				break;
			case '\\':
				i++;
				break;
			}
		}
		return n;
	}


	/**
	 * Keeps the first appearance of each of y, m and d in format order, skipping escaped letters;
	 * "yy-mm-dd" gives "ymd".
	 */
	public static String AFParseDateOrder(String sFormat) {
		String strResult = "";  //$NON-NLS-1$
		for (int i = 0; i < sFormat.length(); i++) {
			char nextChar = sFormat.charAt(i);
			switch (nextChar) {
			case 'y':
				if (strResult.indexOf(121) == -1)
					strResult += 'y';
				break;
			case 'm':
				if (strResult.indexOf("m") == -1) //$NON-NLS-1$
					strResult += "m"; //$NON-NLS-1$
				break;
			case 'd':
				if (strResult.indexOf("d") == -1) //$NON-NLS-1$
					strResult += "d"; //$NON-NLS-1$
				break;
			case '\\':
				i++;
				break;
			}
		}

		// Letters the format lacks are appended in the fixed order m, d, y so every index lookup
		// by callers finds a position; "mm/yy" gives "myd".
		if (strResult.indexOf(109) == -1) //m
			strResult += 'm';
		if (strResult.indexOf(100) == -1) //d
			strResult += 'd';
		if (strResult.indexOf("y") == -1) //$NON-NLS-1$
			strResult += "y"; //$NON-NLS-1$

		return strResult;
	}

	/**
	 * Parses with one of the same fourteen fixed formats used by AFDate_Format, chosen by index.
	 */
	public static Object AFParseDateWithPDF(String sDate, Integer nFormat) {
		String pdf[] = new String[] {
				"m/d",				//$NON-NLS-1$
				"m/d/yy",			//$NON-NLS-1$
				"mm/dd/yy",			//$NON-NLS-1$
				"mm/yy",			//$NON-NLS-1$
				"d-mmm",			//$NON-NLS-1$
				"d-mmm-yy",			//$NON-NLS-1$
				"dd-mmm-yy",		//$NON-NLS-1$
				"yy-mm-dd",			//$NON-NLS-1$
				"mmm-yy",			//$NON-NLS-1$
				"mmmm-yy",			//$NON-NLS-1$
				"mmm d, yyyy",		//$NON-NLS-1$
				"mmmm d, yyyy",		//$NON-NLS-1$
				"m/d/yy h:MM tt",	//$NON-NLS-1$
				"m/d/yy HH:MM"		//$NON-NLS-1$
		};
		return AFParseDateEx(sDate, pdf[nFormat.intValue()]);
	}

	/**
	 * Finds the first match of a Pattern in the text and returns [text with that match cut out,
	 * matched text], or null when nothing matches; "3/14/24 10:30" with the short time pattern
	 * gives ["3/14/24 ", "10:30"].
	 */
	public static String[] AFExtractRegExp(Object oExpr, String sSrc) {
		int nPosStart, nPosEnd;
		Pattern oRegExp = (Pattern)oExpr;
		Matcher oMatcher = oRegExp.matcher(sSrc);
		String sResults[] = new String[2];

		if (oMatcher.find()) {
			nPosStart = oMatcher.start();
			nPosEnd = oMatcher.end();
			sResults[0] = sSrc.substring(0, nPosStart) + sSrc.substring(nPosEnd);
			sResults[1] = oMatcher.group();
			return sResults;
		}

		return null;
	}

	/**
	 * Two-digit year window: 0 to 49 become 2000 to 2049 and 50 to 99 become 1950 to 1999, so 24
	 * gives 2024 and 75 gives 1975; other values, including four-digit years, pass through.
	 */
	public static Integer AFDateHorizon(Integer yr) {
		Integer nRet = yr;
		if ((yr.intValue() < 100) && (yr.intValue() >= 50))
			nRet = yr.intValue() + 1900;
		else if ((yr.intValue() >= 0) && (yr.intValue() < 50))
			nRet = yr.intValue() + 2000;

		return nRet;
	}

	/**
	 * Builds a Date from year, zero-based month and day on a calendar started at the current
	 * moment, so the time of day is now until a caller resets it; the calendar's default leniency
	 * rolls an out-of-range day into the next month.
	 */
	public static Object AFDateFromYMD(Integer nYear, Integer nMonth, Integer nDay) {
		Calendar curs = Calendar.getInstance();

		curs.set(Calendar.YEAR, nYear.intValue());
		curs.set(Calendar.MONTH, nMonth.intValue());
		curs.set(Calendar.DATE, nDay.intValue());

		return curs.getTime();
	}

	/**
	 * Looks up the month number stored as name[number] in the localized month table; the search is
	 * case-insensitive and the name text is used as part of the regex.
	 */
	public static Integer AFGetMonthIndex(String aMonth) {
		String regEx = aMonth + "\\[(\\d++)\\]";    //$NON-NLS-1$
		Pattern oRegExp = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
		Matcher oMatcher = oRegExp.matcher(IDS_MONTH_INFO);

		// An empty name returns 0, which is how the always-matching last pattern of AFMatchMonth
		// ends up meaning "no month".
		if (aMonth == null || aMonth.equals("")) //$NON-NLS-1$
			return 0;

		// The group covers name and brackets, so the number is cut from between "[" and the final
		// "]".
		if (oMatcher.find()){
			String nMatch = oMatcher.group();
			nMatch = nMatch.substring(nMatch.indexOf('[') + 1, nMatch.length() - 1);
			return Integer.valueOf(nMatch);
		}

		return 0;
	}

	/**
	 * Returns the month number of the first month-name pattern found anywhere in the text, or 0.
	 */
	public static Integer AFMatchMonth(String sMonth) {
		for (int i = 0; i < AFMonthsRegExp.length; i++) {
			Matcher oMatcher = AFMonthsRegExp[i].matcher(sMonth);
			if (oMatcher.find())
				return AFGetMonthIndex(oMatcher.group());
		}
		return 0;
	}

	/**
	 * Combines the values of the named fields with SUM, PRD, AVG, MIN or MAX and writes the result
	 * to the event value; field names come as a comma list or an array.
	 */
	public static void AFSimple_Calculate(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		Event evt = (Event)ScriptableObject.getProperty(thisObj, "event");
		Doc doc;
		Field fldSrc;
		Field[] arrFlds;
		Object objFldNames;

		String cFunction = ""; //$NON-NLS-1$
		if (args.length > 0)
			cFunction = args[0].toString();
		objFldNames = null;
		if (args.length > 1)
			objFldNames = args[1];

		int iItemCount = 0;
		// Start value is 1 for product and 0 for the others, so an empty list gives 1 or 0.
		Double dRet = AFSimpleInit(cFunction);

		Object[] fldNames = AFMakeArrayFromList(objFldNames);

		for (int i = 0; i < fldNames.length; i++) {
			// Each named field is expanded through jsFunction_getArray and every field in that
			// array is counted and combined.
			doc = (Doc)ScriptableObject.getProperty(thisObj, "doc");
			fldSrc = (Field)doc.jsFunction_getField(fldNames[i].toString());
			arrFlds = fldSrc.jsFunction_getArray();
			for (int j = 0; j < arrFlds.length; j++) {
				Double dVal = AFMakeNumber(arrFlds[j].jsGet_value());
				// MIN and MAX start from the very first value instead of 0, otherwise a set of
				// positive numbers would always give MIN 0.
				if ((i == 0) && (j == 0) && ((cFunction.equals("MIN")) || (cFunction.equals("MAX")))) {
					dRet = dVal;
				}
				dRet = AFSimple(cFunction, dRet, dVal);
				iItemCount++;
			}
		}

		// AVG is a running sum divided by the item count at the end; values 2 and 4 give 6 / 2 =
		// 3. The count guard keeps an empty list at 0.
		if (cFunction.equals("AVG") && (iItemCount) > 0) {
			dRet = dRet/iItemCount;
		}

		evt.jsSet_value(dRet);
	}


	/**
	 * Starting value for AFSimple_Calculate: 1.0 for PRD, 0.0 for every other operation name.
	 */
	public static Double AFSimpleInit(String cFunction) {
		return (cFunction.equals("PRD")) ? 1.0 : 0.0;
	}	


	/**
	 * A string is split on a comma with at most one following space, so "a, b,c" gives ["a", "b",
	 * "c"]; a script array is converted with toArray, and anything else is cast to String[].
	 */
	public static Object[] AFMakeArrayFromList(Object oList) {
		//Converts a list of items to an array of items
		if (oList instanceof String) {
			Pattern delimiter = Pattern.compile(",[ ]?"); //$NON-NLS-1$
			return delimiter.split(oList.toString());
		}
		
		if (oList instanceof NativeArray )
			return ((NativeArray)oList).toArray();
		return (String[])oList;
	}

	/**
	 * Reads a number out of any value by its digit runs: the first run is the integer part, a
	 * second run (only when there are exactly two) becomes the fraction, and any minus sign makes
	 * it negative; null, undefined or text with no digits give null.
	 */
	public static Double AFMakeNumber(Object oNumber) {
		
		if (oNumber == null || oNumber instanceof Undefined) {
			return null;
		}
		
		// The comma or dot between runs is never parsed itself, so "3,75" and "3.75" both give
		// 3.75.
		Object[] oDigits = (Object[])AFExtractNums(QJSUtil.toString(oNumber));

		if (oDigits == null || oDigits.length <= 0)
			return null;
		StringBuffer oBuff = new StringBuffer((oDigits[0]).toString());

		if (oDigits.length == 2) {
			oBuff.append('.');
			oBuff.append(oDigits[1]);
		}
		
		// For "-.5" the only run is "5", so "0." is put in front to give 0.5, and the next step
		// makes it -0.5.
		if (oNumber.toString().indexOf("-.") >= 0) {
			oBuff.insert(0, "0.");
		}

		if ((oNumber.toString().indexOf("-")) >= 0)
			oBuff.insert(0, "-");

		return Double.valueOf(oBuff.toString());
	}
	
	/**
	 * Applies one step of the named operation; null operands count as 0 and an unknown name
	 * returns the first operand.
	 */
	public static Double AFSimple(String cOp, Double fOp1, Double fOp2) {
		if (fOp1 == null)
			fOp1 = 0.0;
		if (fOp2 == null)
			fOp2 = 0.0;
		Double fRet = fOp1;
		
		if (cOp.equals("AVG") || cOp.equals("SUM")) {
			// Adding and multiplying through BigDecimal.valueOf uses the shortest decimal text of
			// each double, so 0.1 + 0.2 gives 0.3 instead of 0.30000000000000004.
			fRet = BigDecimal.valueOf(fOp1.doubleValue()).add(BigDecimal.valueOf(fOp2.doubleValue())).doubleValue();
		} else if (cOp.equals("PRD")) {
			fRet = BigDecimal.valueOf(fOp1.doubleValue()).multiply(BigDecimal.valueOf(fOp2.doubleValue())).doubleValue();
		} else if (cOp.equals("MIN")) {
			fRet = Math.min(fOp1, fOp2);
		} else if (cOp.equals("MAX")) {
			fRet = Math.max(fOp1, fOp2);
		}
		return fRet;
	}

	/**
	 * Returns the text the field would hold after the current keystroke: the value before the
	 * selection, then the change, then the value after the selection; on commit the value itself
	 * is returned.
	 */
	public static Object AFMergeChange(Object _event) {
		Event event = (Event)_event;
		Object prefix, suffix;
		Object value = event.jsGet_value();

		if (event.jsGet_willCommit())
			return value;

		// Missing or negative selection bounds drop that side, so only the change and the other
		// side remain.
		if ((value == null) || (event.jsGet_selStart() == null) || (event.jsGet_selStart().intValue() < 0)) {
			prefix = ""; //$NON-NLS-1$
		} else {
			prefix = value.toString().substring(0, event.jsGet_selStart().intValue());
		}

		if ((value == null) || (event.jsGet_selEnd() == null) || (event.jsGet_selEnd().intValue() < 0) ||
				(event.jsGet_selEnd().intValue() > value.toString().length())) {
			suffix = ""; //$NON-NLS-1$
		} else {
			suffix = value.toString().substring(event.jsGet_selEnd().intValue(),	value.toString().length());
		}

		// Value "12345", selStart 2, selEnd 4 and change "9" give "12" + "9" + "5" = "1295".
		return prefix + event.jsGet_change() + suffix;
	}

	/**
	 * Checks the committed value against an optional lower and upper bound; args are
	 * lower-enabled, lower bound, upper-enabled, upper bound, and bounds are inclusive, so a value
	 * equal to a bound passes.
	 */
	public static void AFRange_Validate(Context cx, Scriptable thisObj, Object[] args, Function funObj)	throws App.JSAlertException {
		Event event = (Event)ScriptableObject.getProperty(thisObj, "event");
		String sRangeMsg =""; //$NON-NLS-1$

		// An empty value is not checked, so a cleared field always passes.
		if (event.jsGet_value().equals("")) //$NON-NLS-1$
			return;

		Boolean bGrtrThanEnab = null;
		if (args.length > 0)
			bGrtrThanEnab = Boolean.valueOf(args[0].toString());

		Double nGrtrThan = null;
		if (args.length > 1)
			nGrtrThan = Double.valueOf(args[1].toString());

		Boolean bLessThanEnab = null;
		if (args.length > 2)
			bLessThanEnab = Boolean.valueOf(args[2].toString());

		Double nLessThan = null;
		if (args.length > 3)
			nLessThan = Double.valueOf(args[3].toString());

		// A comma decimal separator is turned into a dot so Double.parseDouble can read "12,5".
		String sFieldValue = event.jsGet_value().toString().replace(',','.');

		// Both bounds together give the combined message; with only one enabled the matching
		// single message is printed with that bound alone. With 0 to 100, "150" yields the
		// combined message.
		if ((bGrtrThanEnab != null) && (bLessThanEnab != null) && (bGrtrThanEnab && bLessThanEnab)) {
			if ((Double.parseDouble(sFieldValue) < nGrtrThan) || (Double.parseDouble(sFieldValue) > nLessThan))
				sRangeMsg = Util.jsFunction_printf(cx, thisObj, new Object[] {IDS_GT_AND_LT, nGrtrThan, nLessThan}, funObj);
		} else if ((bGrtrThanEnab != null) && bGrtrThanEnab) {
			if (Double.parseDouble(sFieldValue) < nGrtrThan)
				sRangeMsg = Util.jsFunction_printf(cx, thisObj, new Object[] {IDS_GREATER_THAN, nGrtrThan}, funObj);
		} else if ((bLessThanEnab != null) && bLessThanEnab) {
			if (Double.parseDouble(sFieldValue) > nLessThan)
				sRangeMsg = Util.jsFunction_printf(cx, thisObj, new Object[] {IDS_LESS_THAN, nLessThan}, funObj);
		}

		// A non-empty message marks the event as rejected; the alert is shown only when errors are
		// not silenced.
		if (sRangeMsg != "") {
			if (!event.jsGet_silenceErrors())
				App.jsFunction_alert(cx, thisObj, new Object[] {sRangeMsg, 1, 0, ColorSpaces.messages.getString("Warning")},funObj);
			event.jsSet_rc(false);
		}
	}	

	/**
	 * Validates typing in a number field; arg 1 is the separator style, and styles above 1 accept
	 * a comma as decimal separator while the others accept only a dot.
	 */
	public static void AFNumber_Keystroke(Context cx, Scriptable thisObj, Object[] args, Function funObj) throws App.JSAlertException {
		Event event = (Event)ScriptableObject.getProperty(thisObj, "event");
		Object _sToValidate = AFMergeChange(event);

		if (_sToValidate == null) {
			return;
		}

		int nSep = -1;
		if (args.length > 1)
			nSep = Double.valueOf(args[1].toString()).intValue();

		Pattern[] oCommitRegExp;
		Pattern[] oEntryRegExp;
		if (nSep > 1) {
			oCommitRegExp = AFNumberCommaSepCommitRegExp;
			oEntryRegExp = AFNumberCommaSepEntryRegExp;
		} else {
			oCommitRegExp = AFNumberDotSepCommitRegExp;
			oEntryRegExp = AFNumberDotSepEntryRegExp;
		}

		// While typing the lenient Entry pattern allows partial input such as "-" or "12,"; on
		// commit the stricter patterns also allow ".5" and "12." but not a bare sign.
		if (!AFExactMatch(event.jsGet_willCommit() ? oCommitRegExp:oEntryRegExp, _sToValidate.toString())) {
			// A failed commit shows an alert naming the field unless errors are silenced;
			// otherwise a failure only beeps, and both paths set rc to false.
			if (event.jsGet_willCommit() && !event.jsGet_silenceErrors()) {
				String sTargetName = IDS_INVALID_VALUE;
				if (event.jsGet_target() != null){
					sTargetName += " [ " + (((Field)event.jsGet_target()).jsGet_name()) + " ]"; //$NON-NLS-1$ //$NON-NLS-2$
				}
				App.jsFunction_alert(cx,thisObj,new Object[] {sTargetName,1,0,ColorSpaces.messages.getString("Warning")}, funObj); //$NON-NLS-1$
			} else {
				App.jsFunction_beep(cx,thisObj,new Object[] {0}, funObj);
			}
			event.jsSet_rc(false);
		}

		// On commit with a comma style every comma in the value becomes a dot, so "12,5" is stored
		// as "12.5"; this runs after the check whether or not it failed.
		if (event.jsGet_willCommit() && nSep > 1) {
			event.jsSet_value(event.jsGet_value().toString().replaceAll(",", "."));
		}
	}
	
	/**
	 * True when one of the given patterns matches the whole text: the first match found must equal
	 * the text, so for the zip commit pattern "123456" matches only "12345" and fails; null or
	 * empty text always passes.
	 */
	public static Boolean AFExactMatch(Object oRegExp, String sMask) {
		Object[] oRegExps;
		Matcher oMatcher;

		if (sMask == null || sMask.length() == 0)
			return true;

		// Accepts a Java Pattern, a script RegExp, a script array of either, or a plain Object[]
		// of them; script RegExps are turned into Patterns by getPattern.
		if (oRegExp instanceof Pattern || oRegExp instanceof NativeRegExp) {
			oRegExps = new Object[1];
			oRegExps[0] = oRegExp;
		} else if (oRegExp instanceof	NativeArray) {
			oRegExps = ((NativeArray)oRegExp).toArray();
		} else {
			oRegExps = (Object[])oRegExp;
		}

		for (int i = 0; i < oRegExps.length; i++) {
			if (oRegExps[i] instanceof NativeRegExp)
				oMatcher = getPattern((NativeRegExp)oRegExps[i]).matcher(sMask);
			else 
				oMatcher = ((Pattern)oRegExps[i]).matcher(sMask);
			if (oMatcher.find() && oMatcher.group().equals(sMask)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Validates typing for special formats by type: 0 zip, 1 zip+4, 2 phone, 3 SSN; without a type
	 * or with any other type nothing is checked.
	 */
	public static void AFSpecial_Keystroke(Context cx, Scriptable thisObj, Object[] args, Function funObj) throws App.JSAlertException {
		Event event = (Event)ScriptableObject.getProperty(thisObj, "event");
		Object _sToValidate = AFMergeChange(event);
		Pattern[] oCommitRegExp;
		Pattern[] oEntryRegExp;

		if (_sToValidate == null) {
			return;
		}

		int nType = -1;
		if (args.length > 0) {
			nType = Double.valueOf(args[0].toString()).intValue();
		} else {
			return;
		}

		switch (nType) {
		case 0:
			oCommitRegExp = AFZipCommitRegExp;
			oEntryRegExp = AFZipEntryRegExp;
			break;
		case 1:
			oCommitRegExp = AFZip4CommitRegExp;
			oEntryRegExp = AFZip4EntryRegExp;
			break;
		case 2:
			oCommitRegExp = AFPhoneCommitRegExp;
			oEntryRegExp = AFPhoneEntryRegExp;
			break;
		case 3:
			oCommitRegExp = AFSSNCommitRegExp;
			oEntryRegExp = AFSSNEntryRegExp;
			break;
		default:
			return;
		}

		// Failure handling is the same as in AFNumber_Keystroke: alert on an unsilenced commit,
		// beep otherwise, and rc false.
		if (!AFExactMatch(event.jsGet_willCommit() ? oCommitRegExp:oEntryRegExp, _sToValidate.toString())) {
			if (event.jsGet_willCommit() && !event.jsGet_silenceErrors()) {
				App.jsFunction_alert(cx,thisObj,new Object[] {IDS_INVALID_VALUE + " [ " + (((Field)event.jsGet_target()).jsGet_name()) + " ]",1,0,ColorSpaces.messages.getString("Warning")}, funObj); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				App.jsFunction_beep(cx,thisObj,new Object[] {0}, funObj);
			}
			event.jsSet_rc(false);
		}
	}

	/**
	 * Enforces an arbitrary mask where 9 means a digit, A an ASCII letter, O a letter or digit, X
	 * any character, and every other mask character must appear literally; while typing it can
	 * insert those literals into the change.
	 */
	public static void AFSpecial_KeystrokeEx(Context cx, Scriptable thisObj, Object[] args, Function funObj)	throws App.JSAlertException {
		Event event = (Event)ScriptableObject.getProperty(thisObj, "event");
		String sMaskRegEx = ""; //$NON-NLS-1$
		
		if (args.length > 0) {
			sMaskRegEx = args[0].toString();
		}
		
		Object _sToValidate = AFMergeChange(event);
		
		// Nothing to check when the merged text is empty or no mask was given.
		if (ObjectUtils.isEmpty(_sToValidate) || sMaskRegEx.length() == 0) {
			return;
		}

		String sMsg = IDS_INVALID_VALUE + " = \"" + sMaskRegEx + "\"";   //$NON-NLS-1$  //$NON-NLS-2$
		
		if (event.jsGet_willCommit()) {
			// On commit a reserved mask character at or beyond the text length means the input is
			// short and is rejected; mask "999-99" with "123" fails.
			if (indexOfNextEssential(sMaskRegEx, _sToValidate.toString().length()) != -1) {
				if (!event.jsGet_silenceErrors()){
					App.jsFunction_alert(cx,thisObj,new Object[] {sMsg,1,0,ColorSpaces.messages.getString("Warning")}, funObj);	//$NON-NLS-1$
				}
				event.jsSet_rc(false);
				return;
			}
			// Otherwise the rest of the mask holds only literals, which are appended; mask "(999)"
			// with "(123" stores "(123)".
			String suffix = sMaskRegEx.substring(_sToValidate.toString().length(), sMaskRegEx.length());
			event.jsSet_value(event.jsGet_value() + suffix);		
			return;
		}
		
		// test characters in the _sToValidate one at a time.
		int nCurrValidateIndex = 0;
		int nCurrRegExIndex = 0;
		int nTotalInserted = 0;
		int nOriginalStartSelection = event.jsGet_selStart();
		
		// Walks the merged text and the mask together; on a character that does not fit, the
		// literal run of the mask up to the next reserved character is inserted into the change,
		// and both positions move past the insert.
		while (nCurrValidateIndex < _sToValidate.toString().length()) {
			char cCurrChar = _sToValidate.toString().charAt(nCurrValidateIndex);
			boolean bSatisfied = false;

			if (sMaskRegEx.length() > nCurrRegExIndex)
				bSatisfied = maskSatisfied(cCurrChar, sMaskRegEx.charAt(nCurrRegExIndex));

			if (!bSatisfied) {
				// Insertion is allowed only when the current mask character is a literal, a later
				// reserved character accepts the typed character, and the position lies between
				// the selection start and the end of the change plus earlier inserts; otherwise
				// the keystroke is rejected with an alert.
				int nNextRegExReserved = indexOfNextEssential(sMaskRegEx,	nCurrRegExIndex);

				// Insert the regex characters
				String sInsert;
				// End of the area being typed, in merged-text positions, including characters
				// already inserted by earlier steps.
				int nStartInsertMark = event.jsGet_selStart().intValue() + event.jsGet_change().length() + nTotalInserted;

				// Check for the insertion characters[off case]:
				if ((nCurrRegExIndex >= sMaskRegEx.length()) || (isReservedMaskChar(sMaskRegEx.charAt(nCurrRegExIndex))) ||
						(nNextRegExReserved == -1) || 
						(!maskSatisfied(cCurrChar, sMaskRegEx.charAt(nNextRegExReserved)))
						|| (nCurrValidateIndex + nTotalInserted < nOriginalStartSelection)
						|| (nCurrValidateIndex + nTotalInserted > nStartInsertMark)) {
					if (!event.jsGet_silenceErrors())
						App.jsFunction_alert(cx,thisObj,new Object[] {sMsg,1,0,ColorSpaces.messages.getString("Warning")}, funObj); //$NON-NLS-1$
					event.jsSet_rc(false);
					return;
				}

				// Mask "999-9999", value "123", selStart 3, change "4": at position 3 the '4'
				// fails the '-', the next reserved position is 4, so "-" is put before "4" in the
				// change, giving "-4" and a field value of "123-4".
				sInsert = sMaskRegEx.substring(nCurrRegExIndex, nNextRegExReserved);
				// The split point is the position in the change, found by removing the selection
				// start from the merged-text position plus earlier inserts.
				String sUntouchedHead = event.jsGet_change().substring(0, (nCurrValidateIndex + nTotalInserted - nOriginalStartSelection));
				String sUntouchedTail = event.jsGet_change().substring(nCurrValidateIndex + nTotalInserted - nOriginalStartSelection);
				event.jsSet_change(new StringBuffer(sUntouchedHead).append(sInsert).append(sUntouchedTail).toString());
				nTotalInserted += sInsert.length();
				// The mask position jumps to the reserved character that the current character is
				// then matched against, before both indices are advanced at the end of the loop.
				nCurrRegExIndex = nNextRegExReserved;
			}

			nCurrValidateIndex++;
			nCurrRegExIndex++;
		}
	}

	/**
	 * Compiles each string of a String[] or script array into a case-insensitive Pattern; any
	 * other input gives an empty String[].
	 */
	public static Object[] AFBuildRegExps(Object oList) {
		String[] sRegExps;
		if (oList != null && oList instanceof String[]) {
			sRegExps = (String[])oList;
		} else if (oList instanceof NativeArray) {
			sRegExps = new String[((NativeArray)oList).size()];
			((NativeArray)oList).toArray(sRegExps);
		} else {
			return new String[0];
		}

		Pattern[] oRegExps = new Pattern[sRegExps.length];
		for (int i = 0; i < sRegExps.length; i++) {
			oRegExps[i] = Pattern.compile(sRegExps[i], Pattern.CASE_INSENSITIVE);
		}
		return oRegExps;
	}

	// Splits the source into [text without the time, time] or returns null if no time is found
	public static Object AFExtractTime(String sSrc) {
		String sPM = ""; //$NON-NLS-1$
		// The PM marker is cut out first and kept, then an AM marker is cut out and not kept, so
		// the time text carries only a PM marker.
		String[] oPMResults = AFExtractRegExp(AFPMRegExp, sSrc);
		if (oPMResults != null) {
			sPM = oPMResults[1];
			sSrc = oPMResults[0];
		}

		String[] oAMResults = AFExtractRegExp(AFAMRegExp, sSrc);
		if (oAMResults != null)
			sSrc = oAMResults[0];

		// "3/14/24 7:30 pm" loses "pm", then the short time pattern splits off "7:30", giving
		// ["3/14/24  ", "7:30pm"], which AFParseTime reads as 19:30.
		String[] oLongResults = AFExtractRegExp(AFTimeLongRegExp, sSrc);
		if (oLongResults != null) {
			oLongResults[1] = oLongResults[1] + sPM;
			return new NativeArray(oLongResults);
		}

		String[] oShortResults = AFExtractRegExp(AFTimeShortRegExp, sSrc);
		if (oShortResults != null) {
			oShortResults[1] = oShortResults[1] + sPM;
			return new NativeArray(oShortResults);
		}

		return null;
	}

	/**
	 * Reverse of AFGetMonthIndex: finds the letters written before "[n]" in the month table and
	 * returns them, or the invalid-month message when that number is not listed.
	 */
	public static String AFGetMonthString(Integer nMonth) {
		Pattern oRegExp = Pattern.compile("\\p{L}+\\[" + nMonth.intValue() + "\\]"); //$NON-NLS-1$ //$NON-NLS-2$
		Matcher oMatcher = oRegExp.matcher(IDS_MONTH_INFO);

		if (oMatcher.find()) {
			String sMatch = oMatcher.group();
			return sMatch.substring(0, sMatch.indexOf('['));
		}

		return IDS_INVALID_MONTH;
	}

	/**
	 * Percent typing uses the number rules; only the separator style reaches AFNumber_Keystroke's
	 * checks, in the same second position, so it picks comma or dot patterns as for numbers.
	 */
	public static void AFPercent_Keystroke(Context cx, Scriptable thisObj, Object[] args, Function funObj) throws App.JSAlertException {
		Object nDec = null;
		if (args.length > 0)
			nDec = args[0];

		Object sepStyle = null;
		if (args.length > 1)
			sepStyle = args[1];

		AFNumber_Keystroke(cx, thisObj, new Object[] {nDec, sepStyle, 0, 0, "", Boolean.TRUE}, funObj); //$NON-NLS-1$
	}

	/**
	 * Maps a numeric type to one of the same fourteen date patterns and checks with
	 * AFDate_KeystrokeEx.
	 */
	public static void AFDate_Keystroke(Context cx, Scriptable thisObj, Object[] args, Function funObj) throws App.JSAlertException {
		int nType = -1;
		if (args.length > 0)
			nType = Double.valueOf(args[0].toString()).intValue();

		String pattern[] = new String[] {
				"m/d",						//$NON-NLS-1$
				"m/d/yy",					//$NON-NLS-1$
				"mm/dd/yy",					//$NON-NLS-1$
				"mm/yy",					//$NON-NLS-1$
				"d-mmm",					//$NON-NLS-1$
				"d-mmm-yy",					//$NON-NLS-1$
				"dd-mmm-yy",				//$NON-NLS-1$
				"yy-mm-dd",					//$NON-NLS-1$
				"mmm-yy",					//$NON-NLS-1$
				"mmmm-yy",					//$NON-NLS-1$
				"mmm d, yyyy",				//$NON-NLS-1$
				"mmmm d, yyyy",				//$NON-NLS-1$
				"m/d/yy h:MM tt",			//$NON-NLS-1$
				"m/d/yy HH:MM"				//$NON-NLS-1$
		};
		AFDate_KeystrokeEx(cx, thisObj, new Object[] {pattern[nType]}, funObj);
	}

	/**
	 * Checks a date only on commit; typing is never rejected, and an empty value is skipped.
	 */
	public static void AFDate_KeystrokeEx(Context cx, Scriptable thisObj, Object[] args, Function funObj) throws App.JSAlertException {
		Event event = (Event)ScriptableObject.getProperty(thisObj, "event");

		if (event.jsGet_value().equals("")) //$NON-NLS-1$
			return;

		String sFormat = ""; //$NON-NLS-1$
		if (args.length > 0)
			sFormat = args[0].toString();

		// The merged text on commit equals the value, which must parse with the given format
		// through AFParseDateEx.
		if (event.jsGet_willCommit() && AFParseDateEx(AFMergeChange(event).toString(), sFormat) == null) {
			// Because commit is already required above, the beep path runs only when errors are
			// silenced; the alert message is printf-formatted with the field name and the format.
			if (event.jsGet_willCommit() && !event.jsGet_silenceErrors()) {
				String sTargetName = ""; //$NON-NLS-1$
				if (event.jsGet_target() != null)
					sTargetName = ((Field)event.jsGet_target()).jsGet_name();
				String sMsg = Util.jsFunction_printf(cx, thisObj, new Object[] {IDS_INVALID_DATE, sTargetName, sFormat}, funObj);
				App.jsFunction_alert(cx,thisObj,new Object[] {sMsg,1,0,ColorSpaces.messages.getString("Warning")}, funObj); //$NON-NLS-1$
			} else {
				App.jsFunction_beep(cx,thisObj,new Object[] {0}, funObj);
			}
			event.jsSet_rc(false);
		}
	}

	/**
	 * Like AFDate_KeystrokeEx but for times: on commit the value must give two or three digit
	 * groups for AFParseTime.
	 */
	public static void AFTime_Keystroke(Context cx, Scriptable thisObj, Object[] args, Function funObj) throws App.JSAlertException {
		Event event = (Event)ScriptableObject.getProperty(thisObj, "event");

		if (event.jsGet_value().equals("")) //$NON-NLS-1$
			return;

		if (event.jsGet_willCommit() && AFParseTime(event.jsGet_value().toString(), null) == null) {
			if (event.jsGet_willCommit() && !event.jsGet_silenceErrors()) {
				String sTargetName = IDS_INVALID_VALUE;
				if (event.jsGet_target() != null){
					sTargetName += " [ " + (((Field)event.jsGet_target()).jsGet_name()) + " ]"; //$NON-NLS-1$ //$NON-NLS-2$
				}
				App.jsFunction_alert(cx,thisObj,new Object[] {sTargetName,1,0,ColorSpaces.messages.getString("Warning")}, funObj); //$NON-NLS-1$
			} else {
				App.jsFunction_beep(cx,thisObj,new Object[] {0}, funObj);
			}
			event.jsSet_rc(false);
		}
	}

	/**
	 * Sets fields read-only for a signature: "THESE" touches only the listed fields; any other
	 * operation first sets every field in the document to bLock.
	 */
	public static void AFSignatureLock(Doc doc, String cOperation, Object oFieldList, Boolean bLock) {
		Object[] fldNames = AFMakeArrayFromList(oFieldList);

		if (!cOperation.equals("THESE")) { //$NON-NLS-1$
			for (int i = 0; i < doc.jsGet_numFields().intValue(); i++)
				((Field)doc.jsFunction_getField(doc.jsFunction_getNthFieldName(i))).jsSet_readonly(bLock);
		}

		// For "EXCEPT" the flag is inverted, and when the original request was to lock, the listed
		// fields are then made editable again; when it was to unlock, all fields are left unlocked
		// and the list is not visited.
		if (cOperation.equals("EXCEPT")) //$NON-NLS-1$
			bLock = !bLock;

		if (cOperation.equals("THESE") || (cOperation.equals("EXCEPT") && !bLock)) { //$NON-NLS-1$ //$NON-NLS-2$
			for (int i = 0; i < fldNames.length; i++) {
				Field[] arrFlds = ((Field)doc.jsFunction_getField(fldNames[i].toString())).jsFunction_getArray();
				for (int j = 0; j < arrFlds.length; j++)
					arrFlds[j].jsSet_readonly(bLock);
			}
		}
	}

	public static void AFSignature_Format(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		Event evt = (Event)ScriptableObject.getProperty(thisObj, "event"); //$NON-NLS-1$

		String cOperation = ""; //$NON-NLS-1$
		if (args.length > 0)
			cOperation = args[0].toString();

		Object oFieldList = null;
		if (args.length > 1)
			oFieldList = args[1];

		// A signature field with any value locks; an empty one unlocks.
		Boolean bLock = !evt.jsGet_value().toString().equals(""); //$NON-NLS-1$
		AFSignatureLock((Doc)ScriptableObject.getProperty(thisObj, "doc"), cOperation, oFieldList, bLock); //$NON-NLS-1$
	}

	/**
	 * Sets hour of day, minute and second; milliseconds and the date keep whatever the calendar
	 * held.
	 */
	private static void setCalendarHours(Calendar xmlCal, int nHour, int nMin, int nSec) {
		xmlCal.set(Calendar.HOUR_OF_DAY,nHour);
		xmlCal.set(Calendar.MINUTE, nMin);
		xmlCal.set(Calendar.SECOND, nSec);
		
	}

	/**
	 * Twenty-five patterns; the find is unanchored, so "Mar" also fires inside longer text.
	 */
	private static Pattern[] createAFMonthsRegExp() {
		Pattern[] oMonthsRegExp = new Pattern[25];
		oMonthsRegExp[0] = Pattern.compile("January", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[1] = Pattern.compile("February", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[2] = Pattern.compile("March", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[3] = Pattern.compile("April", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[4] = Pattern.compile("May", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[5] = Pattern.compile("June", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[6] = Pattern.compile("July", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[7] = Pattern.compile("August", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[8] = Pattern.compile("September", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[9] = Pattern.compile("October", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[10] = Pattern.compile("November", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[11] = Pattern.compile("December", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		// "Sept" comes before "Sep" so the longer abbreviation wins.
		oMonthsRegExp[12] = Pattern.compile("Sept", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[13] = Pattern.compile("Jan", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[14] = Pattern.compile("Feb", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[15] = Pattern.compile("Mar", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[16] = Pattern.compile("Apr", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[17] = Pattern.compile("Jun", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[18] = Pattern.compile("Jul", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[19] = Pattern.compile("Aug", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[20] = Pattern.compile("Sep", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[21] = Pattern.compile("Oct", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[22] = Pattern.compile("Nov", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		oMonthsRegExp[23] = Pattern.compile("Dec", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		// The empty pattern matches any text with an empty group, so AFMatchMonth always stops
		// here at the latest and gets 0 for it.
		oMonthsRegExp[24] = Pattern.compile("(?:)", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		return oMonthsRegExp;
	}

	/**
	 * Commit forms: signed integer or decimal, a fraction with no integer part, or an integer
	 * ending in a separator; either a dot or a comma may separate.
	 */
	private static Pattern[] createAFNumberCommaSepCommitRegExp() {
		Pattern[] oRegExps = new Pattern[3];
		oRegExps[0] = Pattern.compile("[+-]?\\d+([.,]\\d+)?");  //$NON-NLS-1$
		oRegExps[1] = Pattern.compile("[+-]?[.,]\\d+");   //$NON-NLS-1$
		oRegExps[2] = Pattern.compile("[+-]?\\d+[.,]");   //$NON-NLS-1$
		return oRegExps;
	}



	/**
	 * Same three shapes as the comma set but only a dot is accepted as separator.
	 */
	private static Pattern[] createAFNumberDotSepCommitRegExp() {
		Pattern[] oRegExps = new Pattern[3];
		oRegExps[0] = Pattern.compile("[+-]?\\d+(\\.\\d+)?"); //$NON-NLS-1$
		oRegExps[1] = Pattern.compile("[+-]?\\.\\d+"); //$NON-NLS-1$
		oRegExps[2] = Pattern.compile("[+-]?\\d+\\."); //$NON-NLS-1$
		return oRegExps;
	}

	/**
	 * Every part is optional, so partial input like "", "-" or "12," passes while typing.
	 */
	private static Pattern[] createAFNumberCommaSepEntryRegExp() {
		Pattern[] oRegExps = new Pattern[1];
		oRegExps[0] = Pattern.compile("[+-]?\\d*,?\\d*"); //$NON-NLS-1$
		return oRegExps;
	}



	private static Pattern[] createAFNumberDotSepEntryRegExp() {
		Pattern[] oRegExps = new Pattern[1];
		oRegExps[0] = Pattern.compile("[+-]?\\d*\\.?\\d*"); //$NON-NLS-1$
		return oRegExps;
	}



	private static Pattern[] createAFZipEntryRegExp() {
		Pattern[] oRegExps = new Pattern[1];
		oRegExps[0] = Pattern.compile("\\d{0,5}"); //$NON-NLS-1$
		return oRegExps;
	}

	private static Pattern[] createAFZipCommitRegExp() {
		Pattern[] oRegExps = new Pattern[1];
		oRegExps[0] = Pattern.compile("\\d{5}"); //$NON-NLS-1$
		return oRegExps;
	}

	/**
	 * Zip+4 with an optional dot, dash or space between five and four digits; the Entry form lets
	 * each digit run be shorter.
	 */
	private static Pattern[] createAFZip4EntryRegExp() {
		Pattern[] oRegExps = new Pattern[1];
		oRegExps[0] = Pattern.compile("\\d{0,5}(\\.|[- ])?\\d{0,4}"); //$NON-NLS-1$
		return oRegExps;
	}

	private static Pattern[] createAFZip4CommitRegExp() {
		Pattern[] oRegExps = new Pattern[1];
		oRegExps[0] = Pattern.compile("\\d{5}(\\.|[- ])?\\d{4}"); //$NON-NLS-1$
		return oRegExps;
	}

	/**
	 * Entry shapes cover digits with optional separators, an opening parenthesis with area code,
	 * both parentheses, and text missing one parenthesis; the last one accepts a leading 011
	 * followed by any run of digits, dots, dashes or spaces.
	 */
	private static Pattern[] createAFPhoneEntryRegExp() {
		Pattern[] oRegExps = new Pattern[6];
		oRegExps[0] = Pattern.compile("\\d{0,3}(\\.|[- ])?\\d{0,3}(\\.|[- ])?\\d{0,4}");  //$NON-NLS-1$
		oRegExps[1] = Pattern.compile("\\(\\d{0,3}");  //$NON-NLS-1$
		oRegExps[2] = Pattern.compile("\\(\\d{0,3}\\)(\\.|[- ])?\\d{0,3}(\\.|[- ])?\\d{0,4}");  //$NON-NLS-1$
		oRegExps[3] = Pattern.compile("\\(\\d{0,3}(\\.|[- ])?\\d{0,3}(\\.|[- ])?\\d{0,4}");  //$NON-NLS-1$
		oRegExps[4] = Pattern.compile("\\d{0,3}\\)(\\.|[- ])?\\d{0,3}(\\.|[- ])?\\d{0,4}");  //$NON-NLS-1$
		oRegExps[5] = Pattern.compile("011(\\.|[- \\d])*");   //$NON-NLS-1$
		return oRegExps;
	}

	/**
	 * Commit shapes are seven digits, ten digits, ten digits with the area code in parentheses, or
	 * the 011 form.
	 */
	private static Pattern[] createAFPhoneCommitRegExp() {
		Pattern[] oRegExps = new Pattern[4];
		oRegExps[0] = Pattern.compile("\\d{3}(\\.|[- ])?\\d{4}");  //$NON-NLS-1$
		oRegExps[1] = Pattern.compile("\\d{3}(\\.|[- ])?\\d{3}(\\.|[- ])?\\d{4}");  //$NON-NLS-1$
		oRegExps[2] = Pattern.compile("\\(\\d{3}\\)(\\.|[- ])?\\d{3}(\\.|[- ])?\\d{4}");  //$NON-NLS-1$
		oRegExps[3] = Pattern.compile("011(\\.|[- \\d])*");   //$NON-NLS-1$
		return oRegExps;
	}

	/**
	 * SSN as 3, 2 and 4 digits with optional dot, dash or space separators; the Entry form allows
	 * shorter runs.
	 */
	private static Pattern[] createAFSSNEntryRegExp() {
		Pattern[] oRegExps = new Pattern[1];
		oRegExps[0] = Pattern.compile("\\d{0,3}(\\.|[- ])?\\d{0,2}(\\.|[- ])?\\d{0,4}");   //$NON-NLS-1$
		return oRegExps;
	}

	private static Pattern[] createAFSSNCommitRegExp() {
		Pattern[] oRegExps = new Pattern[1];
		oRegExps[0] = Pattern.compile("\\d{3}(\\.|[- ])?\\d{2}(\\.|[- ])?\\d{4}");   //$NON-NLS-1$
		return oRegExps;
	}
	
	/**
	 * Get a pattern from a NativeRegExp.
	 */
	private static Pattern getPattern(NativeRegExp nReg) {
		int flags = 0;
		// The script RegExp's text has the form /source/flags, so the piece after the first slash
		// is taken as the source.
		String p = nReg.toString().split("/")[1];
		
		// Only the i and m flags are carried over, as case-insensitive and multiline; other flags
		// are dropped.
		if (nReg.toString().split("/").length > 2) {
			if (nReg.toString().split("/")[2].indexOf("i") >= 0)
			{
				flags += Pattern.CASE_INSENSITIVE;
			}
			if (nReg.toString().split("/")[2].indexOf("m") >= 0)
			{
				flags += Pattern.MULTILINE;
			}
		}
		return Pattern.compile(p, flags );
	}
	
	// Key press validation helper methods
	private static boolean maskSatisfied(char cCurrChar, char cMaskChar) {
		// The four reserved mask letters test the character's class; any other mask character must
		// equal the input character exactly.
		switch (cMaskChar) {
			case '9':
				return isNumber(cCurrChar);
			
			case 'X':
				return true;
				
			case 'A':
				return isAlphabetic(cCurrChar);
				
			case 'O':
				return isAlphaNumeric(cCurrChar);	
		}
		
		if (cCurrChar == cMaskChar)
			return true;
		
		return false;
	}
	
	private static boolean isNumber(char c) {
		if ((c >= '0') && (c <= '9'))
			return true;
		return false;
	}
	
	/**
	 * Only ASCII letters count, so accented letters fail the A and O mask letters.
	 */
	private static boolean isAlphabetic(char c) {
		if (((c >= 'a') && (c <= 'z')) ||  
				((c >= 'A') && (c <= 'Z')))
				return true;

		return false;
	}
	
	private static boolean isAlphaNumeric(char c) {
		if (isNumber(c) || isAlphabetic(c))
			return true;
		
		return false;
	}
	
	/**
	 * Index of the first reserved mask character at or after nStart, or -1 when only literals
	 * remain.
	 */
	private static int indexOfNextEssential(String sRegEx, int nStart) {
		for (int i = nStart; i < sRegEx.length(); i++) {
			if (isReservedMaskChar(sRegEx.charAt(i)))
				return i;
		}
		return -1;
	}
	
	private static boolean isReservedMaskChar(char c) {
		if ((c == '9') || (c == 'X') || (c == 'A') || (c == 'O'))
			return true;
		return false;
	}

	/**
	 * True when day, month and year form a real date under a strict "d/M/y" parse, so 29/2/2023
	 * fails and 29/2/2024 passes.
	 */
	private static boolean validDate(String sDay, String sMonth, String sYear) {
		SimpleDateFormat oDFormat = new SimpleDateFormat("d/M/y");		 //$NON-NLS-1$
		oDFormat.setLenient(false);
		
		try {
			oDFormat.parse(sDay + "/" + sMonth + "/" + sYear);		   //$NON-NLS-1$//$NON-NLS-2$
		} catch (ParseException e) {
			return false;
		}
		return true;
	}
}
