package com.soltevo.nmsdk.common.util;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Application release version and management.
 * 
 */
public class Version implements Comparable<Version> 
{
	private String versionString;
	
	/**
	 * Create a version from the release version string.
	 * 
	 * @param v - release version value
	 */
	public Version(String v)
	{
		this.versionString = v;
	}
	
	/**
	 * Compares this version and another object.
	 */
	public int compareTo(Version another)
	{
		// Compares every element, with no limit on their number.
		return compareTo(another, 0);
	}
	
	/**
	 * Compares this version and another specified version.
	 *
	 * @param another the version to be compared.
	 * @param elementsToCompare number of leading elements to compare, or 0 for all.
	 * @return  the value <tt>0</tt> if the argument version is equal to
	 *          this version; a value less than <tt>0</tt> if this version
	 *          is less than the version, and a value greater than <tt>0</tt>
	 *          if this version is greater than the version.
	 */
	public int compareTo(Version another, int elementsToCompare)
	{
		// equal strings are obviously equivalent
		if (versionString.equalsIgnoreCase(another.versionString))
			return 0;
		
		// StringTokenizer drops empty segments, so "8..2" splits the same as "8.2".
		List<String> lv = split();
		List<String> rv = another.split();
		
		int max = Math.max(lv.size(), rv.size());
		
		// For all versions, a trailing 0 value should be treated the same
		// as the zero element doesn't exist. Thus 8.2.0 == 8.2. For this
		// reason we need to add 0 strings to the shorter list to allow a
		// full comparison to occur.
		if (lv.size() != rv.size())
		{
			// The shorter list is padded with "0" so that "8.2" and "8.2.0" compare equal. The
			// lists are fresh copies from split(), so neither Version changes.
			List<String> shorter = (lv.size() < rv.size()) ? lv : rv;
			
			do
			{
				shorter.add("0");
			} while (shorter.size() < max);
		}
		
		// When making a comparison we can specify how many array elements
		// to compare. In the case of when two arrays are the same but not
		// equal (include trailing 0 elements), we want to be able to
		// compare the versions from the beginning to the Nth element. For 
		// example, comparing 2 elements:
		// 8.1.0 == 8.1.2
		if ((elementsToCompare > 0) && (elementsToCompare < max))
			max = elementsToCompare;
		
		for (int i = 0; i < max; ++i)
		{
			String l = lv.get(i);
			String r = rv.get(i);
			
			// Two whole numbers compare by value, so 10 is above 9; any other pair compares as
			// text with String.compareTo.
			int diff = (l.matches("[0-9]+") && r.matches("[0-9]+")) ? new BigInteger(l).compareTo(new BigInteger(r)) : l.compareTo(r);
			if (diff != 0)
				return diff;
		}
		
		return 0; // same
	}
	
	/**
	 * Helper method that splits the version into individual elements.
	 * 
	 * @return List of elements in this version.
	 */
	private List<String> split()
	{
		List<String> ret = new ArrayList<String>();
		
		// split elements and put in list
		StringTokenizer st = new StringTokenizer(versionString, ".");
		while (st.hasMoreTokens())
		{
			ret.add(st.nextToken());
		}
		
		return ret;
	}
	
	/** 
	 * Indicates if this version and another are the same version value.
	 * 
	 * @param r - the version to compare.
	 * @return true if the versions have the same value.
	 */
	public boolean isEquivalentTo(Version r)
	{
		return this.compareTo(r) == 0;
	}
	
	/** 
	 * Indicates if this version and another indicate that this version is 
	 * newer or greater than the specified version.
	 * 
	 * @param r - the version to compare.
	 * @return true if this version is greater.
	 */
	public boolean isGreaterThan(Version r)
	{
		return this.compareTo(r) > 0;
	}
	
	/** 
	 * Indicates if this version and another indicate that this version is 
	 * newer or greater than or equal to the specified version.
	 * 
	 * @param r - the version to compare.
	 * @return true if this version is greater.
	 */
	public boolean isGreaterThanOrEqualTo(Version r)
	{
		return this.compareTo(r) >= 0;
	}
	
	/** 
	 * Indicates if this version and another indicate that this version is older 
	 * or less than the specified version.
	 * 
	 * @param r - the version to compare.
	 * @return true if this version is less.
	 */
	public boolean isLessThan(Version r)
	{
		return this.compareTo(r) < 0;
	}
	
	/** 
	 * Indicates if this version and another indicate that this version is older 
	 * or less than or equal to the specified version.
	 * 
	 * @param r - the version to compare.
	 * @return true if this version is less.
	 */
	public boolean isLessThanOrEqualTo(Version r)
	{
		return this.compareTo(r) <= 0;
	}
	
	/**
	 * Returns the version as the String representation.
	 * 
	 * @return String - the overall version value.
	 */
	public String toString()
	{
		return versionString;
	}
	
	/**
	 * Determines if two version objects are equivalent (not referencing by 
	 * reference).
	 * 
	 * @param obj - the object to compare
	 * @return true if the version string values performs an equivalence check against the
	 * version string value for this version object.
	 */
	public boolean equals(Object obj)
	{
		// Exact string comparison: "8.2" and "8.2.0" are not equal here even though compareTo
		// returns 0.
		if (!(obj instanceof Version))
			return false;
		
		return this.versionString.equals(((Version) obj).versionString);
	}
	
	/**
	 * Returns the hash code for this version object.
	 * 
	 * @return a hash code value for this version object. (on to the version string value)
	 */
	public int hashCode()
	{
		return this.versionString.hashCode();
	}
}
