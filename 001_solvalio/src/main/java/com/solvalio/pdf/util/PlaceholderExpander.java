/*
 * Replaces $-placeholders in a text with page numbers, file data, Bates numbers, date and time
 * parts and environment variables. Values come from a table keyed by the KEY constants, and by the
 * page-label, bookmark and counter tokens themselves. expandPlaceholders runs the replacements in
 * a fixed order through replaceToken, computePageNumber and expandBatesNumbers. The order matters
 * because matching is plain substring search: "$pagelabel" must go before "$page", and
 * "$date<<...>>" before "$date". Otherwise the shorter token would consume part of the longer one.
 * With a null table the text is only passed through toText.
 */
package com.solvalio.pdf.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceholderExpander {
	public static final DateFormat shortDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	public static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
	public static final DateFormat timeFormat = DateFormat.getTimeInstance();
	public static final DecimalFormat twoDigitFormat = new DecimalFormat("00"); //$NON-NLS-1$

	
	public static final String PAGE_LABEL_TOKEN = "$pagelabel";
	public static final String BOOKMARK_TOKEN = "$bookmark";
	public static final String PAGE_TOKEN = "$page";
	public static final String TOTAL_PAGES_TOKEN = "$totalpages"; 
	public static final String FILENAME_TOKEN = "$filename"; 
	public static final String FILEPATH_TOKEN = "$filepath"; 
	public static final String DATE_TOKEN = "$date";
	public static final String SHORT_DATE_TOKEN = "$shortdate";
	public static final String TIME_TOKEN = "$time";
	public static final String DAY_TOKEN = "$day";
	public static final String MONTH_TOKEN = "$month";
	public static final String YEAR_TOKEN = "$year";
	public static final String SHORT_YEAR_TOKEN = "$shortyear";
	public static final String SECOND_TOKEN = "$second";
	public static final String MINUTE_TOKEN = "$minute";
	public static final String HOUR_TOKEN = "$hour";
	public static final String AMPM_TOKEN = "$ampm";
	public static final String LONG_HOUR_TOKEN = "$longhour";
	public static final String AUTHOR_TOKEN = "$author";
	/**
	 * Matches $env( followed by word characters and a closing parenthesis, for example $env(HOME).
	 */
	private static final Pattern ENV_PATTERN = Pattern.compile("\\$env\\(\\w+\\)"); //$NON-NLS-1$
	
	public static final String COUNTER_TOKEN = "$counter";
	
	public final static String CALENDAR_KEY = "Calendar";
	public final static String FILENAME_KEY = "Filename";
	public final static String FILEPATH_KEY = "Filepath";
	public final static String PAGE_COUNT_KEY = "PageCount";
	public final static String PAGE_NUMBER_KEY = "PageNumber";
	public final static String START_PAGE_KEY = "StartPage";
	public final static String PAGE_RANGE_OPTION_KEY = "PageRangeOption";
	public final static String CURRENT_PAGE_COUNT_KEY = "CurrentPageCount";
	public static final String CURRENT_DOC_COUNT_KEY = "CurrentDocCount";
	public static final String AUTHOR_KEY = "Author";
	
	
	/**
	 * This method replaces placeholders with their corresponding values.
	 * <br><br>
	 * Supported placeholders are:
	 * <ul>
	 * <li>$page: 1, 2, 3, ...</li>
	 * <li>$page&lt;&lt;offset, isReversed&gt;&gt;</li>
	 * <li>$totalpages</li>
	 * <li>$filename</li>
	 * <li>$filepath</li>
	 * <li>$date</li>
	 * <li>$time</li>
	 * <li>$date&lt;&lt;date_format&gt;&gt;</li>
	 * <li>$day</li>
	 * <li>$month</li>
	 * <li>$year</li>
	 * <li>$shortyear</li>
	 * <li>$second</li>
	 * <li>$minute</li>
	 * <li>$hour</li>
	 * <li>$longhour - 24-hour clock</li>
	 * <li>$ampm</li>
	 * <li>$bates&lt;&lt;number_of_digits, startingBatesIdx, "prefix", "suffix"&gt;&gt;</li>
	 * </ul>
	 * 
	 * @param text Text optionally containing placeholders
	 * @param values table of values used to fill in the text placeholders
	 * @return expanded text
	 */
	public static String expandPlaceholders(String text, Hashtable<String, Object> values) {
		String expanded = ObjectUtils.toText((Object) text);

		if (values != null) {
			// A missing value becomes an empty replacement, so these placeholders vanish when
			// their value is absent.
			expanded = replaceToken( replaceToken(expanded, PAGE_LABEL_TOKEN, ObjectUtils.asString( values.get(PAGE_LABEL_TOKEN))),
					BOOKMARK_TOKEN, ObjectUtils.asString( values.get(BOOKMARK_TOKEN)));

			String pageStr =  ObjectUtils.asString( values.get(PAGE_NUMBER_KEY));
			String totalPagesStr = ObjectUtils.asString( values.get(PAGE_COUNT_KEY));


			int startToken = 0, endToken = 0;
			// Handles $page<<offset,reversed>>. Example: PageNumber 5, StartPage 3 and
			// "$page<<1,false>>" give (5 - 3) + 1 = 3. Identical copies of that text elsewhere are
			// replaced too, since replaceToken replaces every copy.
			if (expanded.contains("$page<<")) {

				startToken = expanded.indexOf("$page<<", startToken);

				while (startToken >= 0) {
					endToken = expanded.indexOf(">>", startToken);
					if (endToken <= startToken) break;

					StringTokenizer st = new StringTokenizer(expanded.substring(startToken + "$page<<".length(), endToken), ",", false);

					// Anything other than exactly two comma-separated arguments ends the scan.
					if(st.countTokens() == 2) {

						int offSet = ObjectUtils.asInt((Object) st.nextToken());
						boolean isReversed = ObjectUtils.asBoolean(st.nextToken(), false);

						expanded = replaceToken(expanded, expanded.substring(startToken, endToken+2), 
								Integer.toString(computePageNumber(ObjectUtils.asInt((Object) pageStr), offSet, ObjectUtils.toInt(values.get(START_PAGE_KEY), 1), isReversed,  ObjectUtils.asString(values.get(PAGE_RANGE_OPTION_KEY)))));

						// Only when the first remaining $ in the text begins $totalpages is that
						// token shifted the same way: a total of 10 gives 10 - 3 + 1 = 8.
						// Otherwise the plain total is used later.
						if (expanded.indexOf("$") == expanded.indexOf("$totalpages")) {
							expanded = replaceTokenFrom(expanded, startToken, "$totalpages", 
									Integer.toString(computePageNumber(ObjectUtils.asInt((Object) totalPagesStr), offSet, ObjectUtils.toInt(values.get(START_PAGE_KEY), 1), isReversed,  ObjectUtils.asString(values.get(PAGE_RANGE_OPTION_KEY)))));
						}

					} else break;

					// The search restarts at the same index because the replacement changed the
					// text length.
					startToken = expanded.indexOf("$page<<", startToken);
				}
			}

			// Plain tokens are replaced after the bracketed page form, and Bates numbers are then
			// expanded on the result.
			expanded = expandBatesNumbers(
					replaceToken( replaceToken( replaceToken(replaceToken( replaceToken( replaceToken(
							expanded, PAGE_TOKEN, pageStr), 
							TOTAL_PAGES_TOKEN, totalPagesStr), 
							FILENAME_TOKEN, ObjectUtils.asString( values.get(FILENAME_KEY))), 
							FILEPATH_TOKEN, ObjectUtils.asString( values.get(FILEPATH_KEY))),
							AUTHOR_TOKEN, ObjectUtils.asString(values.get(AUTHOR_KEY))
							), 
							COUNTER_TOKEN, ObjectUtils.asString(values.get(COUNTER_TOKEN))), 
							values);

			// The calendar stored under CALENDAR_KEY supplies every date and time value below.
			GregorianCalendar now = (GregorianCalendar) values.get(CALENDAR_KEY);
			int startDateToken = expanded.indexOf("$date<<", 0);			

			while (startDateToken >= 0) {
				endToken = expanded.indexOf(">>", startDateToken);
				if (endToken <= startDateToken) break;

				// The text between the brackets is a SimpleDateFormat pattern, as in
				// $date<<yyyy-MM-dd>>.
				String dateFormatStr = expanded.substring(startDateToken + "$date<<".length(), endToken);

				try {
					SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr);
					expanded = replaceToken(expanded, expanded.substring(startDateToken, endToken+2), 
							sdf.format(now.getTime()));

					startDateToken = expanded.indexOf("$date<<", startDateToken);
				} catch (Throwable t) {
					// The format specified is not valid, skip it and look for the next
					// one.
					startDateToken = expanded.indexOf("$date<<", startDateToken + "$date<<".length());
				}
			}

			// Day, month, second, minute and short year are padded to two digits. Calendar months
			// are zero-based, hence the + 1.
			expanded = replaceToken( replaceToken( replaceToken( replaceToken( replaceToken( replaceToken( 
					replaceToken( replaceToken( replaceToken(
							expanded, DATE_TOKEN, dateFormat.format(now.getTime())), 
							SHORT_DATE_TOKEN, shortDateFormat.format(now.getTime())), 
							TIME_TOKEN, timeFormat.format(now.getTime())), 
							DAY_TOKEN, twoDigitFormat.format(now.get(Calendar.DAY_OF_MONTH))), 
							MONTH_TOKEN, twoDigitFormat.format(now.get(Calendar.MONTH) + 1)),
							YEAR_TOKEN, Integer.toString(now.get(Calendar.YEAR))), 
							SHORT_YEAR_TOKEN, twoDigitFormat.format(now.get(Calendar.YEAR) % 100)),
							SECOND_TOKEN, twoDigitFormat.format(now.get(Calendar.SECOND))),
							MINUTE_TOKEN, twoDigitFormat.format(now.get(Calendar.MINUTE)));

			// Calendar.HOUR runs from 0 to 11, so 0 is shown as 12 on the twelve-hour clock.
			int hour = now.get(Calendar.HOUR);
			expanded = replaceToken(expanded, HOUR_TOKEN, Integer.toString(hour == 0 ? 12 : hour));
			expanded = replaceToken(expanded, LONG_HOUR_TOKEN, Integer.toString(now.get(Calendar.HOUR_OF_DAY)));

			// AM_PM is 0 before noon.
			if (now.get(Calendar.AM_PM) == 0) {
				expanded = replaceToken(expanded, AMPM_TOKEN, "AM");
			} else {
				expanded = replaceToken(expanded, AMPM_TOKEN, "PM");
			}
			
			// Replace each $env(NAME) with the value of that environment variable
			Matcher batesMatcher = ENV_PATTERN.matcher(expanded);
			// Rebuilds the text piece by piece: the text between matches is copied unchanged, and
			// each match is replaced by the looked-up variable.
			if (batesMatcher.find()) {
				StringBuffer sb = new StringBuffer();;
				int pos = 0;
				do {
					int startEnvName = batesMatcher.start() + "$env(".length(); //$NON-NLS-1$
					// The name ends at the first ) after $env(, which is the match's own closing
					// parenthesis because names hold only word characters.
					int endEnvName = expanded.indexOf(")", batesMatcher.start() + "$env(".length()); //$NON-NLS-1$ //$NON-NLS-2$
					sb.append(expanded.substring(pos, batesMatcher.start()));
					sb.append(System.getenv(expanded.substring(startEnvName, endEnvName)));
					pos = batesMatcher.end();
				} while (batesMatcher.find());
				sb.append(expanded.substring(pos));
				expanded = sb.toString();
			}
		}

		return expanded;
	}
	
	private static String replaceToken(String str, String strToReplace, String replacement) {
		return replaceTokenFrom(str, -1, strToReplace, replacement);
	}

	/**
	 * A null replacement deletes the token. String.indexOf treats a start of -1 like 0, so the
	 * replace-all mode searches the whole text.
	 */
	private static String replaceTokenFrom(String str, int startPos, String strToReplace, String replacement) {
		if (replacement == null)
			replacement = "";

		int idx = str.indexOf(strToReplace, startPos);
		while (idx != -1) {
			if (idx == 0) {
				str = replacement + str.substring(strToReplace.length());
			} else {
				str = str.substring(0, idx) + replacement + str.substring(idx + strToReplace.length());
			}

			// With a start position only the first occurrence is replaced,
			// otherwise every occurrence of the token is replaced.
			idx = startPos == -1 ? str.indexOf(strToReplace) : -1;
		}

		return str;
	}
	
	/**
	 * The result is the page's index within the range plus the offset. For a reversed even-only or
	 * odd-only range the index is halved, because only every second page belongs to it: page 7
	 * with start 3 gives (7 - 3) / 2 = 2, plus the offset.
	 */
	private static int computePageNumber(int pageNumber, int offSet, int startPage, boolean isReversed, String pageRangeOption) {
		// Index of the page within the page range
		int pageWithinRangeIdx = pageNumber - startPage;

		if (isReversed && pageRangeOption != null && (pageRangeOption.equals("PageEven") || pageRangeOption.equals("PageOdd")))
			pageWithinRangeIdx = pageWithinRangeIdx / 2;

		return pageWithinRangeIdx + offSet;
	}
	
	/**
	 * Expands $bates<<digits,start,"prefix","suffix">> to the prefix, then start +
	 * CurrentPageCount formatted to exactly the given number of digits, then the suffix.
	 */
	private static String expandBatesNumbers (String str, Hashtable<String, Object> values) {
		String sourceString = str;

		try {
			int currentPageCount = ObjectUtils.asInt(values.get(CURRENT_PAGE_COUNT_KEY));
			
			int foundIndex = sourceString.indexOf("$bates<<", 0); //$NON-NLS-1$
			int prevFoundIndex = foundIndex;
			while (foundIndex >= 0) {
				int endFoundIndex = sourceString.indexOf(">>", foundIndex); //$NON-NLS-1$
				// A token with no closing >> returns the text as expanded so far.
				if (endFoundIndex <= foundIndex) {
					return sourceString;
				}
				
				String batesStr = sourceString.substring(foundIndex + "$bates<<".length(), endFoundIndex); //$NON-NLS-1$
				StringTokenizer st = new StringTokenizer(batesStr, ",\"", true); //$NON-NLS-1$
				// The tokenizer also returns commas and quotes as tokens. 4,100,"","" splits into
				// nine tokens, the fewest possible, and 4,100,"AB","CD" into eleven.
				if (st.countTokens() < 9) {
					break;
				}
				
				// Walks a fixed sequence: digits, comma, start, comma, opening quote, then the
				// prefix and its closing quote. When the prefix is empty, only the closing quote
				// appears. The suffix is read the same way.
				int numberOfDigits = ObjectUtils.asInt((Object) st.nextToken());
				st.nextToken();
				int startingBatesIdx = ObjectUtils.asInt(st.nextElement());
				String before = ""; //$NON-NLS-1$
				String after = ""; //$NON-NLS-1$
				st.nextToken();
				st.nextToken();
				String nextToken = st.nextToken();
				if (!ObjectUtils.isEqual(nextToken, "\"")) { //$NON-NLS-1$
					before = nextToken;
					st.nextToken();
				}
				st.nextToken();
				st.nextToken();
				nextToken = st.nextToken();
				if (!ObjectUtils.isEqual(nextToken, "\"")) { //$NON-NLS-1$
					after = nextToken;
				}
				
				DecimalFormat df = new DecimalFormat();
				df.setGroupingUsed(false);
				// Minimum and maximum integer digits are equal, so the number is zero-padded or
				// cut to its low digits: 4 digits with 100 + 7 gives "0107", and with 12345 gives
				// "2345".
				df.setMaximumIntegerDigits(numberOfDigits);
				df.setMinimumIntegerDigits(numberOfDigits);
				
				// With prefix AB and suffix CD, the placeholder becomes "AB0107CD".
				sourceString = replaceToken(sourceString, sourceString.substring(foundIndex, endFoundIndex + 2),
						before + df.format(startingBatesIdx + currentPageCount) + after);
				
				prevFoundIndex = foundIndex;
				foundIndex = sourceString.indexOf("$bates<<", prevFoundIndex); //$NON-NLS-1$
			}
		} catch (Throwable e) {
			// Malformed placeholder: keep the text as expanded so far
		}
		
		return sourceString;
	}

}
