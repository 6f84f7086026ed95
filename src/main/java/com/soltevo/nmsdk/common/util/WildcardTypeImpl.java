package com.soltevo.nmsdk.common.util;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * Implementation of a wildcard type.
 */
public class WildcardTypeImpl implements WildcardType {

    /**
     * Lower bounds.
     */
    private final Type[] lowerBounds;
    /**
     * Upper bounds.
     */
    private final Type[] upperBounds;
    /**
     * Cached toString() return value.
     */
    private final String string;

    /**
     * Construct an unbounded <code>WildcardType</code> with no lower bounds and
     * the upper bound {@link Object}.
     */
    WildcardTypeImpl() {
        // An unbounded wildcard reports Object as its single upper bound.
        this.lowerBounds = new Type[0];
        this.upperBounds = new Type[] { Object.class };
        this.string = "?";
    }

    /**
     * Construct a <code>WildcardType</code> with the indicated lower and upper bounds.
     *
     * @param lowerBounds lower bounds; must not be <code>null</code>
     * @param upperBounds upper bounds; must not be <code>null</code>
     */
    WildcardTypeImpl(final Type[] lowerBounds, final Type[] upperBounds) {
        // The arrays are stored as given. The string is built now, so later changes to array
        // contents do not show up in toString, equals or hashCode.
        this.lowerBounds = lowerBounds;
        this.upperBounds = upperBounds;
        final StringBuilder sb = new StringBuilder("?");
        // When any lower bound is present, the upper bounds are not printed.
        if (lowerBounds.length > 0) {
            String prefix = " super ";
            for (Type lowerBound : lowerBounds) {
                sb.append(prefix);
                if (lowerBound instanceof Class<?>) {
                    // Classes print by getName(). Example: lower bounds {Integer.class} give "?
                    // super java.lang.Integer".
                    sb.append(((Class<?>) lowerBound).getName());
                } else {
                    sb.append(lowerBound);
                }
                // Now we got our super clause, what about the others?
                prefix = " & ";
            }
        } else {
            String prefix = " extends ";
            for (Type upperBound : upperBounds) {
                // An Object upper bound is omitted, so {Object.class} gives "?" and {Number.class}
                // gives "? extends java.lang.Number".
                if (!Object.class.equals(upperBound)) {
                    sb.append(prefix);
                    if (upperBound instanceof Class<?>) {
                        sb.append(((Class<?>) upperBound).getName());
                    } else {
                        sb.append(upperBound);
                    }
                    // Now we got our extends clause, what about the others?
                    prefix = " & ";
                }
            }
        }
        this.string = sb.toString();
    }

    /**
     * @see java.lang.reflect.WildcardType#getLowerBounds()
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings("EI")
    public Type[] getLowerBounds() {
        // Returns the stored array itself, so writes by the caller change this instance's bounds
        // but not its string.
        return lowerBounds;
    }

    /**
     * @see java.lang.reflect.WildcardType#getUpperBounds()
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings("EI")
    public Type[] getUpperBounds() {
        return upperBounds;
    }

    /**
     * Return a string representation for this <code>WildcardType</code>.
     *
     * @return a string representation for this <code>WildcardType</code>
     */
    public String toString() {
        return this.string;
    }

    /**
     * Indicate whether some other object is "equal to" this.
     *
     * @param obj the reference object with which to compare.
     * @return true if this object is the same as the obj argument; false otherwise.
     */
    public boolean equals(final Object obj) {
        if (!(obj instanceof WildcardType)) {
            return false;
        }
        // Equality is by text against the toString() of any WildcardType implementation.
        return this.string.equals(obj.toString());
    }

    /**
     * Return a hash code for this <code>WildcardType</code>.
     *
     * @return a hash code for this <code>WildcardType</code>
     */
    public int hashCode() {
        // The hash comes from the same string, so equal instances of this class hash alike.
        return this.string.hashCode();
    }
}
