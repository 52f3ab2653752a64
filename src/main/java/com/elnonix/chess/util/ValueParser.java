/*
 * Each parser starts from the caller's default and overwrites it only when a conversion succeeds.
 * Every exception is caught and ignored, so callers get the default instead of a parse error.
 */
package com.elnonix.chess.util;

/**
 * Converts values to numbers or booleans, falling back to a decimal parse for strings like "10.0".
 */

public class ValueParser {

	public final static byte parseByte(final Object value, final byte defaultValue) {
		byte result = defaultValue;
		if ((value != null) && !"".equals(value.toString().trim())) {
			try {
				// byteValue keeps only the low 8 bits, so "200" yields -56 rather than failing.
				result =  Integer.valueOf(value.toString()).byteValue();
			} catch (Exception e) {
				try {
					result = Double.valueOf(value.toString()).byteValue();
				} catch (Exception ex) {

				}
			}
		}
		return result;
	}

    public final static int parseInt(final Object value, final int defaultValue) {
        int result = defaultValue;
        if ((value != null) && !"".equals(value.toString().trim())) {
            try {
                result = Integer.valueOf(value.toString()).intValue();
            } catch (Exception e) {
                try {
                    // The double-to-int cast truncates toward zero and clamps. "3.9" gives 3,
                    // "-3.9" gives -3, and "1e10" gives Integer.MAX_VALUE.
                    result = Double.valueOf(value.toString()).intValue();
                } catch (Exception ex) {

                }
            }
        }
        return result;
    }

    public final static long parseLong(final Object value, final long defaultValue) {
        long result = defaultValue;
        if ((value != null) && !"".equals(value.toString().trim())) {
            try {
                result = Long.valueOf(value.toString()).longValue();
            } catch (Exception e) {
                try {
                    result = Double.valueOf(value.toString()).longValue();
                } catch (Exception ex) {

                }
            }
        }
        return result;
    }

    public final static boolean parseBoolean(final Object value, final boolean defaultValue) {
        boolean result = defaultValue;
        if (value != null) {
            try {
                // Boolean.valueOf does not throw. Only "true", in any letter case, gives true, so
                // any other text, such as "1" or "yes", returns false instead of the default.
                result = Boolean.valueOf(value.toString()).booleanValue();
            } catch (Exception e) {

            }
        }
        return result;
    }
}
