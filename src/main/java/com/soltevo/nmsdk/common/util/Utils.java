package com.soltevo.nmsdk.common.util;

import com.soltevo.nmsdk.common.MsgKey;
import com.soltevo.nmsdk.common.logging.NALogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.common.primitives.Primitives;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Provides a set of utility methods
 *
 */
public class Utils {
    private static final NALogger logger = NALogger.getLogger(Utils.class);
    // Set up a number format not using groups for numbers with at least
    // four digits (e.g. 1000000 will display as 1000000)
    private static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();
    /**
     * Matches an optional sign followed by one or more ASCII digits and nothing else, e.g. "-12"
     * or "+7". Decimals, spaces and empty strings do not match.
     */
    private static final Pattern NUMBER_PATTERN;

    static {
        // With grouping off, 1000000 formats as "1000000" instead of a locale-grouped form such as
        // "1,000,000".
        NUMBER_FORMAT.setGroupingUsed(false);
        NUMBER_PATTERN = Pattern.compile("[+-]?[0-9]+");
    }

    /**
     * The constructor is protected so the class can be subclassed for its static helpers; it holds
     * no instance state.
     */
    protected Utils() {
    }

    /**
     * A null becomes "" rather than the text "null".
     */
    public static String nullSafeString(Object o) {
        return (o == null) ? "" : o.toString();
    }

    /**
     * Uses the localized message when there is one. Otherwise it falls back to toString(), which
     * gives the class name.
     */
    public static String prettyString(Throwable t) {
        return (t.getLocalizedMessage() != null) ? t.getLocalizedMessage()
                : t.toString();
    }

    /**
     * Returns a detailed string representation of an object using reflection
     * @param obj  the object to convert to a string
     * @return     a string representation of the specified Object
     */
    public static String reflectiveToString(Object obj) {
        if (obj == null) {
            return "null";
        }
        // Strings are handled here so they print as their value instead of being taken apart field
        // by field through reflection.
        if (obj instanceof String) {
            return "String[value=" + obj + "]";
        }

        // Short class names and no identity hash codes keep the output free of package names and
        // per-run hash values.
        return reflectiveToString(obj, new ToStringStyle() {
            {
                setUseShortClassName(true);
                setUseIdentityHashCode(false);
            }

            @Override
            public void append(StringBuffer buffer, String fieldName, Object value, Boolean fullDetail) {
                // Only strings and primitive wrappers are appended as they are. Every other value,
                // nested objects included, is rendered reflectively with this same style, so nested
                // "password" fields are left out too.
                if (value instanceof String || value != null && Primitives.isWrapperType(value.getClass())) {
                    super.append(buffer, fieldName, value, fullDetail);
                } else {
                    super.append(buffer, fieldName, Utils.reflectiveToString(value, this), fullDetail);
                }
            }
        });
    }

    /**
     * Returns a string representation of an object using reflection,
     * leaving out any field named "password".
     * @param obj Object to convert to a string
     * @param style the style used to render the object
     * @return a string representation of the specified Object
     */
    private static String reflectiveToString(Object obj, ToStringStyle style) {
        // Includes fields of every superclass up to Object, and leaves out transient and static
        // fields.
        ReflectionToStringBuilder builder = new ReflectionToStringBuilder(obj, style, null, Object.class, false, false);
        // Only a field named exactly "password" is excluded, at every nesting level that goes
        // through here.
        builder.setExcludeFieldNames("password");
        return builder.toString();
    }

    public static void sleep(long durationInMillis) {
        try {
            // An interrupt ends the sleep early and does not throw. Callers must check the
            // interrupt flag to notice it.
            Thread.sleep(durationInMillis);
        } catch (InterruptedException ex) {
            // Restore the interrupted status in case the thread is part of an Executor.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns an unsigned 32 bits int value from the byte array <code>buffer</code>,
     * at the <code>offset</code> position.<br/>
     * Using bits in little-endian
     * 
     * @param buffer - the byte array where data will be read
     * @param offset - the position where the 32 bits will be read
     * @return an unsigned 32 bits int value wrapped in a long
     */
    public static long unsigned32LE(byte[] buffer, int offset) {
        // Each byte is masked with 0xFF so that negative bytes do not spread sign bits, and the top
        // byte is shifted as a long so that the result stays unsigned. Example: bytes 01 02 03 04
        // give 0x04030201.
        return ((0xFF & buffer[offset + 0]) << 0)
                | ((0xFF & buffer[offset + 1]) << 8)
                | ((0xFF & buffer[offset + 2]) << 16)
                | ((long) (0xFF & buffer[offset + 3]) << 24);
    }

    /**
     * Returns an unsigned 16 bits int value from the byte array <code>buffer</code>, 
     * at the <code>offset</code> position.<br/>
     * Using bits in little-endian
     * 
     * @param buffer - the byte array where data will be read
     * @param offset - the position where the 16 bits will be read
     * @return an int holding a 16 bits int value 
     */
    public static int unsigned16LE(final byte[] buffer, final int offset) {
        // Example: bytes 34 12 give 0x1234, which is 4660.
        return ((0xFF & buffer[offset + 0]) << 0)
                | ((0xFF & buffer[offset + 1]) << 8);
    }

    /**
     * Returns an unsigned 32 bits int value from the byte array <code>buffer</code>,
     * at the <code>offset</code> position.<br/>
     * Using bits in big-endian
     * 
     * @param buffer - the byte array where data will be read
     * @param offset - the position where the 32 bits will be read
     * @return an unsigned 32 bits int value wrapped in a long
     */
    public static long unsigned32BE(final byte[] buffer, final int offset) {
        // Example: bytes 01 02 03 04 give 0x01020304.
        return ((long) (0xFF & buffer[offset + 0]) << 24)
                | ((0xFF & buffer[offset + 1]) << 16)
                | ((0xFF & buffer[offset + 2]) << 8)
                | ((0xFF & buffer[offset + 3]) << 0);

    }
    /**
     * Returns an unsigned 16 bits int value from the byte array <code>buffer</code>, 
     * at the <code>offset</code> position<br/>
     * Using bits in big-endian
     * 
     * @param buffer - the byte array where data will be read
     * @param offset - the position where the 16 bits will be read
     * @return a signed short wrapped in an int
     */
    public static int unsigned16BE(byte[] buffer, int offset) {
        // Example: bytes 12 34 give 0x1234, which is 4660.
        return ((0xFF & buffer[offset + 0]) << 8)
                | ((0xFF & buffer[offset + 1]) << 0);
    }

    /**
     * Returns an unsigned 8 bits byte value from a byte<br/>
     * 
     * @param value - a byte 
     * @return the unsigned byte value for signed byte passed
     */
    public static short unsigned8(final byte value) {
        // Example: (byte) -1 gives 255.
        return (short)(0xFF & value);
    }

    /**
     * Converts a byte array to a hex string without separators
     * containing <code>length</code> bytes beginning with <code>start</code>
     * 
     * @param buffer
     *            Byte array containing the bytes
     * @param start
     *            Start location of byte string
     * @param length
     *            Number of bytes in the array to use counting from <code>start</code>
     * 
     * @return the hex string of the converted pseudo-signed byte
     */
    public static String byteArrayToHexString(byte[] buffer, int start, int length) {
        // A group size of 0 turns off spacing.
        return byteArrayToHexString(buffer, 0 ,start, length);
    }
    
    /**
     * Converts the whole byte array to a hex string without separators
     * 
     * @param buffer
     *            Byte array containing the bytes
     * 
     * @return the hex string of the converted pseudo-signed byte
     */
    public static String byteArrayToHexString(byte[] buffer) {
        return byteArrayToHexString(buffer, 0 ,0, buffer.length);
    }
    
    /**
     * Converts the whole byte array to a hex string with spaces between
     * each group of <code>bytesPerGroup</code> bytes
     * 
     * @param buffer
     *            Byte array containing the bytes
     * @param bytesPerGroup
     *            number of bytes to put between spaces  
     * 
     * @return the hex string of the converted pseudo-signed byte
     */
    public static String byteArrayToHexString(byte[] buffer, int bytesPerGroup) {
        return byteArrayToHexString(buffer, bytesPerGroup , 0, buffer.length);
    }
    
    /**
     * Converts a byte array to a <i>grouped</i> hex string.
     * ex. byte values = {0xc0, 0XA8, 0X00, 0X08} outputs
     * <ul>
     *   <li>byteArrayToHexString(<code>values</code>, Integer.MAX_VALUE, 0, 4) -> c0a80008</li>
     *   <li>byteArrayToHexString(<code>values</code>, 1, 0, 4) -> c0 a8 00 08</li>
     *   <li>byteArrayToHexString(<code>values</code>, 2, 0, 4) -> c0a8 0008</li>
     * </ul>
     * @param buffer bytes to be converted
     * @param bytesPerGroup number of hex-byte string pieces to be grouped in a single string
     * @param start initial position in <code>buffer</code> from where to read byte values
     * @param length how many bytes from <code>buffer</code> to read
     *  
     * @return the hex string of the converted pseudo-signed byte
     */
    public static String byteArrayToHexString(byte[] buffer, int bytesPerGroup, int start, int length) {
        StringBuffer sb = new StringBuffer(buffer.length);
        for (int i = start; i < start + length; i++) {
            // The space is placed by absolute index i and never before index 0. With group 2,
            // start 0 and length 4, a space goes before index 2.
            if (bytesPerGroup > 0 && i != 0 && i % bytesPerGroup == 0)
                sb.append(" ");
            // Adding 0x100 forces three hex digits, so substring(1) keeps exactly two. Example:
            // 0x0A gives "10a", which becomes "0a".
            String hex = Integer.toHexString(0x0100 + (buffer[i] & 0x00FF)).substring(1);
            sb.append( (hex.length() < 2 ? "0" : "") + hex);
        }
        return sb.toString();
    }

    /**
     * Converts a byte value to a two digit hex string
     * 
     * @param b
     *          byte value to be converted (both signed and unsigned are not important)
     * 
     * @return the hex string of the converted pseudo-signed byte
     */
    public static String byteToHexString(byte b) {
        // Same trick as above: 0x100 + 0x0A gives "10a", which becomes "0a".
        String hex = Integer.toHexString(0x0100 + (b & 0x00FF)).substring(1);
        return (hex.length() < 2 ? "0" : "") + hex;
    }

    public static String numberToStringNoCommas(Object number) {
        // NumberFormat.format(Object) accepts only Number values and throws
        // IllegalArgumentException for anything else. The shared format is not thread safe, so
        // each use locks it.
        synchronized (NUMBER_FORMAT) {
            return NUMBER_FORMAT.format(number);
        }
    }

    public static String getLocalHostName() {
        try {
            // Falls back to "localhost" when the local host name cannot be resolved.
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }

    public static String getCanonicalLocalHostName() {
        try {
            return InetAddress.getLocalHost().getCanonicalHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }

    public static List<InetAddress> getLocalHostAddresses() throws SocketException {
        List<InetAddress> addresses = new ArrayList<InetAddress>();
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        // If this machine is not set up on the network, it won't have
        // a list of network interfaces, so handle it gracefully by returning
        // an empty list.
        if (interfaces != null) {
            while (interfaces.hasMoreElements()) {
                // Addresses from every interface are gathered, loopback included, so a name that
                // resolves to the loopback address counts as local.
                Enumeration<InetAddress> iAddresses = interfaces.nextElement().getInetAddresses();
                if (iAddresses != null) {
                	while (iAddresses.hasMoreElements()) {
                		addresses.add(iAddresses.nextElement());
                	}
                }
            }
        }
        return addresses;
    }
    
    /**
     * Determines if a host name is a local host name.
     * @param hostname - name of hostname to check against local IP addresses.
     * @return - true if hostname is a local host, false if it is not.
     */
    public static boolean isLocalhost(String hostname) {
    	try {
	    	// hostEquals resolves the host name again for each local address, so one call may
	    	// perform several lookups.
	    	for (InetAddress addr : getLocalHostAddresses()) {
	    		if (hostEquals(addr, hostname)) {
	    			return true;
	    		}
	    	}
        } catch (SocketException e) {
            // If the interfaces cannot be listed, the failure is logged and the host is reported
            // as not local.
            logger.warn(MsgKey.UTIL_LOCAL_HOST_ADDRESSES, e);
        }
    	return false;
    }

    /**
     * Compares an IP address with a host name, attempting to resolve the IP
     * address of the host name.
     */
    public static boolean hostEquals(InetAddress addr, String hostname) {
        try {
            // getByName returns a single address. A host with several addresses matches only when
            // that first address equals addr.
            InetAddress inetaddr = InetAddress.getByName(hostname);
            boolean result = addr.equals(inetaddr);
            logger.internalTrace("Utils.hostEquals(" + addr + ", " + hostname + " [" + inetaddr.getHostAddress() + 
            		"]) = " + Boolean.toString(result));
            return result;
        } catch (UnknownHostException uhe) {
            // An unresolvable name is logged and treated as not equal.
            logger.warn(MsgKey.UTIL_UNKNOWN_HOST, uhe.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Compares two host names, attempting to resolve the IP address of each.
     */
    public static boolean hostEquals(String host, String host2) {
        // Check if the host string value is equal.
        if (host.equals(host2)) {
            return true;
        }
        
        // Compare to see that the IP address of each host is equal.
        try {
            // Reached when the texts differ, including names that differ only in case. Only host
            // is resolved here; host2 is resolved inside hostEquals.
            InetAddress addr = InetAddress.getByName(host);
            return hostEquals(addr, host2);
        } catch (UnknownHostException uhe) {
            logger.warn(MsgKey.UTIL_UNKNOWN_HOST, uhe.getLocalizedMessage());
            return false;
        }
    }


    /**
     * @deprecated use StringUtils#isBlank instead
     */
    @Deprecated
    public static boolean isEmpty(String string) {
        return StringUtils.isBlank(string);
    }

    public static boolean isEmpty(final Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }

    public static boolean isEmpty(final Map<?, ?> map) {
        return CollectionUtils.isEmpty(map);
    }

    public static boolean isEmpty(final Object[] objects) {
        return CollectionUtils.isEmpty(objects);
    }

    /**
     * @deprecated use StringUtils#findRegExMatches instead
     */
    @Deprecated
    public static String[] findRegExMatches(String stringToCheck, CharSequence regEx) {
        return StringUtils.findRegExMatches(stringToCheck, regEx);
    }

    /**
     * @deprecated use StringUtils#containsAny instead
     */
    @Deprecated
    public static boolean containsAny(final String string, final String... searchStrings) {
        return StringUtils.containsAny(string, searchStrings);
    }

    /**
     * Return the information in the form the user wants
     * @param format as per the DateFormat class
     * @return the current date formatted with <code>format</code>
     */
    public static String getCurrentDateUsingFormat(String format) {
        // A new formatter is built per call because SimpleDateFormat instances are not
        // thread-safe. An invalid pattern throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Returns the file name portion from the absolute file path name.<br />
     * Returned value can one of the following:
     * <ul>
     *   <li> a regular name if provided file name is a 'unix' file on linux/aix or windows file.
     *   <li> a URI section (text after the last / or \ characters) of the file name.
     *   <li> if provided text has no system dependent separators (e.g. / or \ for linux or windows)
     *        the returned value is the same <code>fileNamePath</code>
     * </ul>
     * @param fileNamePath - absolute file name
     * @return file name text
     * @throws IllegalArgumentException if <code>fileNamePath</code> is <b>null</b>
     */
    public static String getFileName(String fileNamePath) {
        if (fileNamePath == null)
            throw new IllegalArgumentException("File path cannot be null.");
        String filename = null;
        // The platform separator is tried first, then "/" and then "\". Example:
        // "/var/log/app.log" gives "app.log", and a path ending in a separator gives "".
        String systemSeparator = System.getProperty("file.separator");
        // First - parse using default system separator
        filename = getEndSubstring(fileNamePath, systemSeparator);
        if (filename != null)
            return filename;
        // Second - parse file name soley to find a separator (Unix)
        filename = getEndSubstring(fileNamePath, "/");
        if (filename != null)
            return filename;
        // Third -  parse file name soley to find a separator (DOS)
        filename = getEndSubstring(fileNamePath, "\\");
        if (filename != null)
            return filename;
        // Otherwise - let's return the very same argument
        return fileNamePath;
    }

    private static String getEndSubstring(String fileNamePath, String separator) {
        int pos = fileNamePath.lastIndexOf(separator);
        if (pos >= 0)
            return fileNamePath.substring(pos + 1);
        else
            return null;
    }

    /**
     * Both ends are inclusive. If min is greater than max, the result is always false.
     */
    public static boolean integerInRange(int i, int min, int max) {
        return (i >= min && i <= max);
    }

    public static Calendar calendarFromDate(Date date) {
        if (date == null) {
            return null;
        }

        // The calendar uses the default time zone and locale.
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        return cal;
    }

    /** 
     * Check that a numeric string is in range of min an max values.
     * @param numericStringValue
     * @param minValue minimum value allowed
     * @param maxValue maximum value allowed
     * @throws NumberFormatException is thrown if the string is not an integer
     */
    public static boolean integerInRange(String numericStringValue, int minValue, int maxValue) {
        // Input that StringUtils.isEmpty accepts returns false without being parsed.
        if (StringUtils.isEmpty(numericStringValue))
            return false;
        try {
            int value = Integer.parseInt(numericStringValue);
            return integerInRange(value, minValue, maxValue); 
        } catch (NumberFormatException e) {
            // A digit string too large for int, such as "9999999999", counts as out of range and
            // returns false. Anything else that is not an integer rethrows the
            // NumberFormatException.
            if (isNumeric(numericStringValue))
                return false;
            else
                throw e;
        }
    }
    
    /**
     * Determines if the specified file is a directory.
     * 
     *@param file - the file to check.
     *@return boolean - true if file is a directory, false if not.
     */
    public static boolean isDirectory(File file)
    {
    	if (file.exists() && file.isDirectory())
    	{
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Checks a variable length list of boolean parameters and determines is only one of them is true.
     * @param boolParms
     * @return true if only one parameter is true, false it more than one or none are true.
     */
    public static boolean isExactlyOneTrue(boolean... boolParms) {
    	// No arguments give false. The loop stops at the second true value.
    	boolean accumulator = false;
    	for (boolean parm : boolParms)
    	{
    		if (parm)
    		{
    			if (accumulator)
    				return false; // set and now set again!
    			
    			accumulator = true; // first set boolean
    		}
    	}
    	
    	return accumulator;
    }
    
    /**
     * Determines if a value is both not null and matches another value.
     * @param o1
     * @param o2
     * @return true only if both values are not null and values are equal
     */
    public static boolean equalAndRealValues(Object o1, Object o2) {
    	// Two nulls give false.
    	boolean ret = false;
    	if ((o1 != null) && (o2 != null))
    	{
    		ret = o1.equals(o2);
    	}
    	return ret;
    }
    
    /**
     * Determines if a String representation is an integral numerical value.
     * 
     * @param input - the value to check.
     * @return boolean - true if the value is an integral numerical value.
     */
    public static boolean isNumeric(String input)
    {
        // The whole string must match, so " 12" is not numeric.
        return NUMBER_PATTERN.matcher(input).matches();
    }
    
    /**
     * Returns a message based on a Throwable object using getLocalizedMessage
     * or toString as fallback.
     * 
     * The same message is used if a Throwable has to be printed to an error stream 
     * and if it is shown in a panel. Thus it provide a centralized place to control 
     * the content.
     * 
     * @param t throwable for which the message shall be generated.
     * 
     * @return formated message for the provided Throwable object.
     */
	public static String niceThrowableMessage(Throwable t) {
        return (t.getLocalizedMessage() != null) ? t.getLocalizedMessage()
                : t.toString();
	}

	/**
	 * Get full stacktrace in addition to 'nice thowable message'.
	 * 
	 * @param t throwable for which the message shall be generated.
	 * 
	 * @return formated message for the provided Throwable object.
	 */
	public static String niceThrowableMessageWithStacktrace(Throwable t)
	{
		String niceStacktrace = Utils.niceThrowableMessage(t);
		StringWriter errors = new StringWriter();
		// The printed trace starts with the throwable's own toString line and follows the message
		// after a line separator.
		t.printStackTrace(new PrintWriter(errors));
		String eol = System.getProperty("line.separator");
		niceStacktrace += (eol + errors);
		return niceStacktrace;
	}
	
	/**
	 * Get current platform information.
	 * 
	 * @return String - the information as one string.
	 */
	public static String getPlatformInfo()
	{
		String os = System.getProperty("os.name");
		String ret = "";
		
		// Windows is read from the registry. Every other system runs shell commands.
		if (os.startsWith("Windows"))
		{
			return getWindowsPlatformInfo();
		}
		
		try 
		{
			String version = "";
			String hardware = "";
			
			Runtime rt = Runtime.getRuntime();
			Process pr = null;
			
			// handle various *nix types-- all but Windows
			
			if (os.equals("Linux"))
			{
				boolean hasReleaseFile = true;
				
				String[] cmds;
				// The SuSE release file is checked before the Red Hat one, and the first file
				// found wins.
				if (new File("/etc/SuSE-release").exists())
				{
					// The output is two lines: the first line of the release file, then the
					// processor type. That is why the reader below reads twice.
					cmds = new String[] {"sh", "-c", "head -n 1 /etc/SuSE-release && uname -p"};
				}
				else if (new File("/etc/redhat-release").exists())
				{
					cmds = new String[] {"sh", "-c", "head -n 1 /etc/redhat-release && uname -p"};
				}
				else
				{
					cmds = new String[] {"sh", "-c", "uname -p"};
					hasReleaseFile = false;
				}
					
				pr = rt.exec(cmds);
				// Waits for the process to exit so that the exit code decides between parsing the
				// output and returning the bare OS name.
				pr.waitFor();
				if (pr.exitValue() == 0)
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
					if (hasReleaseFile)
						version = in.readLine();
					else
						version = "Linux";
				
					hardware = in.readLine();
					in.close();
				}
				else
				{
					return os;
				}
				
				// Strips a trailing parenthesised part. Example: "Distro release 1 (Core)" becomes
				// "Distro release 1".
				Pattern p = Pattern.compile("(.*?) \\(.*?\\)");
				Matcher m = p.matcher(version);
				if (m.find())
				{
					version = m.group(1);
				}
					
				ret = version + " " + hardware;
			}
			else if (os.equals("SunOS"))
			{
				pr = rt.exec(new String[] {"sh", "-c", "uname -srp"});

				pr.waitFor();
				if (pr.exitValue() == 0)
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
					ret = in.readLine();
					in.close();
				}
				else
				{
					ret = os;
				}
			}
			else if (os.equals("HP-UX"))
			{
				pr = rt.exec(new String[] {"sh", "-c", "uname -srm"});

				pr.waitFor();
				if (pr.exitValue() == 0)
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
					ret = in.readLine();
					in.close();
				}
				else
				{
					ret = os;
				}
			}
			else if (os.equals("AIX"))
			{
				// "uname -sp" prints system and processor on one line and oslevel prints the level
				// on the next. The parts are reordered below to "system level processor".
				pr = rt.exec(new String[] {"sh", "-c", "uname -sp && oslevel"});

				pr.waitFor();
				if (pr.exitValue() == 0)
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
					ret = in.readLine() + " " + in.readLine();
					in.close();
					String[] parts = ret.split("\\s+");
					// Assumes at least three whitespace-separated parts; any failure here falls
					// through to the catch block below.
					ret = parts[0] + " " + parts[2] + " " + parts[1];
				}
				else
				{
					ret = os;
				}
			}
			else
			{
				// unknown *nix
				ret = os;
			}
		} 
		catch (Exception e) 
		{
			// fall back to the OS name
			ret = os;
		}
		
		return ret;
	}
	
	/**
	 * Try to get Windows platform information.
	 * 
	 * @return String - windows platform info or OS name if not successful.
	 */
	private static String getWindowsPlatformInfo()
	{
	    // These keys are read under HKEY_LOCAL_MACHINE.
	    final String OS_KEY = "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion";
	    final String VALUE_KEY = "ProductName";
	    final String ARCH_KEY = "SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment";
	    final String ARCH_VALUE_KEY = "PROCESSOR_ARCHITECTURE";
	    
	    String os = getWindowsRegistryValue(OS_KEY, VALUE_KEY);
	    if (os != null)
	    {
	       String arch = getWindowsRegistryValue(ARCH_KEY, ARCH_VALUE_KEY);
	       if (arch != null)
	       {
	          os += " " + arch; // overall platform value will be <OS Type> <Arch>
	       }
	    }
	    else
	    {
	       os = System.getProperty("os.name");
	    }
	    
	    return os;
	}

    /**
     * Get windows registry value from Java Preferences API.
     */
    private static String getWindowsRegistryValue(String k, String v)
    {
        int[] ret;
        byte[] value;

        final int HKEY_LOCAL_MACHINE = 0x80000002;
        final int KEY_READ = 0x20019;

        try
        {
            // The registry methods are looked up on the runtime class of Preferences.userRoot().
            // If they are missing or cannot be made accessible, the exception is caught and null
            // is returned.
            Preferences userRoot = Preferences.userRoot();
            Class<? extends Preferences> clz = userRoot.getClass();

            Class<?>[] owrk_param_types = new  Class<?>[] {Integer.TYPE, byte[].class, Integer.TYPE};   
            Class<?>[] wrk_param_types = new  Class<?>[] {Integer.TYPE};
            Class<?>[] qval_param_types = new  Class<?>[] {Integer.TYPE, byte[].class};

            Method winRegOpenKey =
                clz.getDeclaredMethod("WindowsRegOpenKey",owrk_param_types);

            Method winRegCloseKey =
                clz.getDeclaredMethod("WindowsRegCloseKey",wrk_param_types);

            Method winRegQueryValueEx =
                clz.getDeclaredMethod("WindowsRegQueryValueEx",qval_param_types);

            winRegOpenKey.setAccessible(true);
            winRegQueryValueEx.setAccessible(true);
            winRegCloseKey.setAccessible(true);

            // Invoked with a null target, as static methods. The code treats ret[1] as a status
            // where nonzero means failure, and ret[0] as the opened key handle.
            ret = (int[])(winRegOpenKey.invoke(null, new Object[] { HKEY_LOCAL_MACHINE, stringToByteArray(k), KEY_READ }));

            if (ret[1] != 0) 
            {
                return null;
            }
            
            Integer openedKey = new Integer(ret[0]);

            value = (byte[])winRegQueryValueEx.invoke(null, 
                    new Object[] {openedKey, stringToByteArray(v)});
            
            // The key is closed whether or not a value was found.
            winRegCloseKey.invoke(null, new Object[] {openedKey});
            
            if (value == null)
            {
                return null;
            }
            else
            {
                // trim() also drops the trailing zero terminator. The bytes are decoded with the
                // platform default charset.
                return (new String(value)).trim();
            }
            
	    } 
	    catch (Exception e)
	    {
	    	return null;
	    }
    }

    private static byte[] stringToByteArray(String str) 
    {
        // Allocates one extra byte for the zero terminator. Each char keeps only its low 8 bits.
        // Example: "ab" gives 61 62 00.
        byte[] result = new byte[str.length()+1];
        for(int i=0; i < str.length(); i++)
        {
            result[i] = (byte) str.charAt(i);
        }
        result[str.length()] = 0;
        return result;
    }
}
