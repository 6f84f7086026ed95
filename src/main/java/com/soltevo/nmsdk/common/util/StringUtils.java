/*
 * Static string helpers: emptiness tests, first-letter case changes, padding, regex group
 * extraction, joining, ungrouped number formatting, and a reflective toString that expands nested
 * objects and omits password fields. The only shared state is the NumberFormat, which is locked on
 * each use.
 */
package com.soltevo.nmsdk.common.util;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.common.primitives.Primitives;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class StringUtils {

	/** Non-thread safe: every use locks it */
	private static final NumberFormat		NUMBER_FORMAT	= NumberFormat.getInstance();

	static {
		// Grouping is switched off once at class load, so numberToStringNoCommas never emits group
		// separators.
		NUMBER_FORMAT.setGroupingUsed(false);
	}

	private StringUtils() {
		throw new RuntimeException("StringUtils may not be instantiated");
	}

	public static boolean isEmpty(String str) {
		return str == null || str.equals("");
	}

	public static boolean isBlank(String str) {
		// trim strips every char up to U+0020, so " \t" counts as blank even though it is not
		// empty.
		return str == null || str.trim().equals("");
	}

	/**
	 * Only the first char changes, so "fooBar" becomes "FooBar" and "" stays ""; a null name
	 * throws NullPointerException.
	 */
	public static String initialUpperCase(String name) {
		StringBuffer buf = new StringBuffer();
		if (name.length() > 0) {
			buf.append(name.substring(0, 1).toUpperCase());
		}
		if (name.length() > 1) {
			buf.append(name.substring(1));
		}
		return buf.toString();
	}

	public static String initialLowerCase(String name) {
		StringBuffer buf = new StringBuffer();
		if (name.length() > 0) {
			buf.append(name.substring(0, 1).toLowerCase());
		}
		if (name.length() > 1) {
			buf.append(name.substring(1));
		}
		return buf.toString();
	}

	/**
	 * Counts the leading run of upper-case chars: "URLValue" gives 4 and "url" gives 0.
	 */
	public static int countInitialUpperCaseChars(String name) {
		int len = 0;
		while (len < name.length() && Character.isUpperCase(name.charAt(len)))
			len++;
		return len;
	}

	/**
	 * Returns the first value that is neither null nor "", or null if there is none; "  " is
	 * accepted because isEmpty does not trim.
	 */
	public static String coalesce(String... values) {
		String result = null;
		for (String val : values) {
			if (!isEmpty(val)) {
				result = val;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Only the first match is read, and the array holds groups 1 to n, not group 0, so
	 * "(\\d+)-(\\d+)" on "a 12-34" gives ["12", "34"]. No groups gives an empty array, an unused
	 * group is null, and no match returns null.
	 */
	public static String[] findRegExMatches(String pattern, CharSequence input)
    {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        if (m.find()) {
        	int ngroups = m.groupCount();
        	String[] result = new String[ngroups];
        	for (int i = 0; i < ngroups; i++) {
        		result[i] = m.group(i + 1);
        	}
            return result;
        } else
        {
            return null;
        }

    }

	/**
	 * An empty string in vals always matches, since every string contains it; no vals gives false.
	 */
	public static boolean containsAny(String s, String... vals) {
		for (String v : vals) {
			if (s.contains(v))
				return true;
		}
		return false;
	}

	/**
	 * A string with no letters, such as "123", also counts as upper case.
	 */
	public static boolean isUpperCase(String input) {
		return input.equals(input.toUpperCase());
	}

	public static boolean stringContainsChar(String str,
			Collection<Character> chars) {
		for (Character ch : chars) {
			if (str.indexOf(ch) >= 0)
				return true;
		}
		return false;
	}

	static private final String	PADDING	= "000000000000000000000000000000";

	/**
	 * Left-pads with zeros, so 42 with minlen 5 gives "00042"; at most 30 zeros can be added.
	 */
	static public String paddedToString(int val, int minlen) {
		String str = "" + val;
		if (str.length() < minlen) {
			str = PADDING.substring(0, minlen - str.length()) + str;
		}
		return str;
	}

	/**
	 * The spaces come from a 24-space literal, so minlen minus the string length must be 24 or
	 * less or substring throws.
	 */
	static public String paddedToString(String str, int minlen) {
		if (str.length() < minlen) {
			str = str + "                        ".substring(0, minlen - str.length());
		}
		return str;
	}

	static public String leftPaddedToString(String str, int minlen) {
		if (str.length() < minlen) {
			str = "                        ".substring(0, minlen - str.length()) + str;
		}
		return str;
	}

	/**
	 * Strings and null are handled before reflection. Other objects get a style with short class
	 * names and no identity hash, and that style is reused for nested values so every level looks
	 * alike.
	 */
	public static String reflectiveToString(Object obj) {
		if (obj == null) {
			return "null";
		} else if (obj instanceof String) {
			return "String[value=" + obj + "]";
		} else {
			return reflectionToString(obj, new ToStringStyle() {
				{
					this.setUseShortClassName(true);
					this.setUseIdentityHashCode(false);
				}

				// Only strings and primitive wrappers print as-is; any other value is reflected
				// again with this same style, so nested objects expand recursively.
				public void append(StringBuffer buffer, String fieldName, Object value, Boolean fullDetail) {
					if (value instanceof String || value != null && Primitives.isWrapperType(value.getClass())) {
						super.append(buffer, fieldName, value, fullDetail);
					} else {
						super.append(buffer, fieldName, reflectionToString(value, this), fullDetail);
					}
				}
			});
		}
	}

	private static String reflectionToString(Object obj, ToStringStyle style) {
		// Fields are read up to but not including Object, with transient and static ones left out;
		// any field named password is dropped at every nesting level.
		ReflectionToStringBuilder builder = new ReflectionToStringBuilder(obj, style, null, Object.class, false, false);
		builder.setExcludeFieldNames("password");
		return builder.toString();
	}

	/**
	 * Duplicates collapse and order is lost; a null element throws NullPointerException.
	 */
	public static Set<String> toStringSet(Object[] values) {
		if (values == null) {
			return null;
		}
		Set<String> result = new HashSet<String>();
		for (int i = 0; i < values.length; i++) {
			result.add(values[i].toString());
		}
		return result;
	}

	public static String collectionToString(Collection<? extends Object> values, String separator) {
		StringBuilder sb = new StringBuilder();
		Iterator<? extends Object> iterator = values.iterator();
		while (iterator.hasNext()) {
			sb.append(iterator.next().toString());
			// A separator goes only between elements, so [1, 2, 3] with ", " gives "1, 2, 3".
			if (iterator.hasNext()) {
				sb.append(separator);
			}
		}
		return sb.toString();
	}

	/**
	 * Method to return a number representation with no commas (,) included.
	 */
	public static String numberToStringNoCommas(Object number) {
		// With grouping off, 1234567 formats as "1234567", not "1,234,567".
		synchronized (NUMBER_FORMAT) {
			return NUMBER_FORMAT.format(number);
		}
	}

	/**
	 * Method to compare if the String ends with the suffix, ignore case.
	 */
	public static boolean endsWithIgnoreCase(String str, String suffix) {
		// Keeps the substring start from going negative; "Report.PDF" then ends with ".pdf".
		if (str.length() < suffix.length()) {
			return false;
		} else {
			return str.substring(str.length() - suffix.length(), str.length()).equalsIgnoreCase(suffix);
		}
	}

	/**
	 * Given a string and a character, return the number of times that
	 * character appears within the string.
	 *
	 * @param str the string to search
	 * @param ch the character to count within the string
	 * @return the number of matches
	 */
	public static int countCharactersInString(final String str, final char ch) {
		if (str == null) return 0;
		int cnt = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == ch) cnt++;
		}
		return cnt;
	}

	public static String getCamelCase(String str){
		if(isEmpty(str))
			return str;
		// Lower-casing first turns "JOHN SMITH" into "John Smith"; only spaces split words, and
		// the trim removes the space added after the last part.
		String []parts = str.toLowerCase().split(" ");
		StringBuilder buf = new StringBuilder();
		for(String part : parts){
			StringBuilder sb = new StringBuilder(part);
			// Two spaces in a row, or a leading one, leave an empty part, which keeps its space.
			if (sb.length() > 0) {
				String s = sb.substring(0, 1).toUpperCase();
				sb.deleteCharAt(0).insert(0, s);
			}
			buf.append(sb.toString()).append(" ");
		}
		return buf.toString().trim();
	}

	public static String nullSafe(String str) {
		return str == null ? "" : str;
	}
	
	/**
	 * truncate("abcdef", 3) gives "abc"; a length at or beyond the end returns str unchanged.
	 */
	public static String truncate(String str, int length) {
		if (length < str.length()) {
			return str.substring(0, length);
		}
		return str;
	}
}
