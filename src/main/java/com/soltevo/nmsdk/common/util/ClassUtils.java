/*
 * Offers two reflection helpers: an assignability check that boxes primitives, and a Guava
 * Function that reads a named bean property through Transformers.
 */
package com.soltevo.nmsdk.common.util;

import com.google.common.base.Function;
import com.google.common.primitives.Primitives;

/**
 * Static helpers on classes and bean properties.
 */
public class ClassUtils {

	private ClassUtils() {
	}

	/**
	 * Returns <code>true</code> when a value of type <code>from</code> can be assigned to
	 * <code>to</code>, boxing a primitive <code>from</code> if needed.
	 */
	public static boolean typeAssignableFrom(Class<?> to, Class<?> from) {
		// For example int.class is assignable to Number.class through its wrapper Integer, but
		// unboxing is never tried, so Integer.class to int.class gives false.
		return to.isAssignableFrom(from) || to.isAssignableFrom(Primitives.wrap(from));
	}

	/**
	 * Returns a function that reads the named property of each item it is applied to, found as
	 * {@link Transformers#propertyTransformer(Class, Class, String)} finds it.
	 */
	public static <S, T> Function<S, T> createFunctionForBeanProperty(final String property) {
		return new Function<S, T>() {
			@SuppressWarnings("unchecked")
			public T apply(S item) {
				// The runtime class is used, so properties declared only on a subclass are found,
				// and the transformer is looked up again on every call; a null item throws
				// NullPointerException.
				Class<S> itemClass = (Class<S>) item.getClass();
				return (T) Transformers.propertyTransformer(itemClass, Object.class, property).transform(item);
			}
		};
	}
}
