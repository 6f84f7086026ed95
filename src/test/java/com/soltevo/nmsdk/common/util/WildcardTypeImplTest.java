/*
 * Checks the text form of WildcardTypeImpl and its equality with a wildcard produced by reflection
 * from a field declared here.
 */
package com.soltevo.nmsdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.List;

import org.junit.Test;

public class WildcardTypeImplTest {

    /**
     * Read by reflection in textAndEquality to get a wildcard built by the runtime rather than by
     * WildcardTypeImpl.
     */
    @SuppressWarnings("unused")
    private List<? extends Number> extendsNumber;

    @Test
    public void textAndEquality() throws Exception {
        Type[] none = new Type[0];
        assertEquals("?", new WildcardTypeImpl().toString());
        // An upper bound of Object alone prints as a bare ?, the same as the no-argument
        // constructor.
        assertEquals("?", new WildcardTypeImpl(none, new Type[] { Object.class }).toString());
        // The first array holds the lower bounds, printed after super and joined with &.
        assertEquals("? super java.lang.Integer & java.lang.Long", new WildcardTypeImpl(new Type[] { Integer.class, Long.class }, new Type[] { Object.class }).toString());
        WildcardTypeImpl number = new WildcardTypeImpl(none, new Type[] { Number.class });
        assertEquals("? extends java.lang.Number", number.toString());

        // Takes the single type argument of List<? extends Number> from the field's generic type.
        WildcardType reflected = (WildcardType) ((java.lang.reflect.ParameterizedType) getClass().getDeclaredField("extendsNumber").getGenericType()).getActualTypeArguments()[0];
        // Equality holds across implementations: it compares bounds, not the class of the other
        // WildcardType.
        assertEquals(number, reflected);
        assertEquals(number.hashCode(), new WildcardTypeImpl(none, new Type[] { Number.class }).hashCode());
        assertEquals(new WildcardTypeImpl(), new WildcardTypeImpl(none, new Type[] { Object.class }));
        assertFalse(number.equals("? extends java.lang.Number"));
    }
}
