/*
 * Builds transformers that read a value from an object by reflection: a named field, a no-argument
 * method, or a bean property tried as getter, then is-getter, then field. Each lookup walks from
 * the source class up through its superclasses, skips static members, and requires a type that
 * ClassUtils.typeAssignableFrom accepts against returnClass. A failed lookup throws
 * UnsupportedOperationException carrying the name. Reflective failures at transform time are
 * rethrown wrapped in RuntimeException.
 */
package com.soltevo.nmsdk.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Transformers {

	private Transformers() {
	}

	public static <S, T> Transformer<S, T> fieldTransformer(Class<S> sourceClass, Class<T> returnClass, Field field) {
		return new FieldTransformer<S, T>(sourceClass, returnClass, field);
	}

	public static <S, T> Transformer<S, T> fieldTransformer(Class<S> sourceClass, Class<T> returnClass, String fieldName) {
		Field field = findField(sourceClass, returnClass, fieldName);
		if (field != null) {
			return Transformers.<S, T> fieldTransformer(sourceClass, returnClass, field);
		}
		throw new UnsupportedOperationException(fieldName);
	}

	public static <S, T> Transformer<S, T> methodTransformer(Class<S> sourceClass, Class<T> returnClass, Method method, Object... parameters) {
		return new MethodTransformer<S, T>(sourceClass, returnClass, method, parameters);
	}

	public static <S, T> Transformer<S, T> methodTransformer(Class<S> sourceClass, Class<T> returnClass, String methodName) {
		Method method = findMethod(sourceClass, returnClass, methodName);
		if (method != null) {
			return Transformers.<S, T> methodTransformer(sourceClass, returnClass, method);
		}
		throw new UnsupportedOperationException(methodName);
	}

	public static <S, T> Transformer<S, T> propertyTransformer(Class<S> sourceClass, Class<T> returnClass, String propertyName) {
		String upperName = StringUtils.initialUpperCase(propertyName);
		Method method = findMethod(sourceClass, returnClass, "get" + upperName); // get<name>()
		// The is<name> getter is tried only when returnClass is exactly Boolean.class; for
		// "active" the order is getActive(), isActive(), then a field named active.
		if (method == null && returnClass.equals(Boolean.class)) {
			method = findMethod(sourceClass, returnClass, "is" + upperName); // is<name>()
		}
		if (method != null) {
			return Transformers.<S, T> methodTransformer(sourceClass, returnClass, method);
		}
		Field field = findField(sourceClass, returnClass, propertyName);
		if (field != null) {
			return Transformers.<S, T> fieldTransformer(sourceClass, returnClass, field);
		}
		throw new UnsupportedOperationException(propertyName);
	}

	/**
	 * One stateless instance is shared by every caller; a null source throws NullPointerException.
	 */
	private static final Transformer<Object, String>	TO_STRING_TRANSFORMER	= new ToStringTransformer();

	public static Transformer<Object, String> toStringTransformer() {
		return TO_STRING_TRANSFORMER;
	}

	private static Method findMethod(Class<?> sourceClass, Class<?> returnClass, String methodName) {
		Class<?> clazz = sourceClass;
		while (clazz != null) {
			// getDeclaredMethods includes private methods, and a subclass is searched before its
			// superclass, so an override is found first; interfaces are not searched.
			for (Method method : clazz.getDeclaredMethods()) {
				if (method.getName().equals(methodName) && !Modifier.isStatic(method.getModifiers()) && method.getParameterTypes().length == 0
						&& ClassUtils.typeAssignableFrom(returnClass, method.getReturnType())) {
					return method;
				}
			}
			clazz = clazz.getSuperclass();
		}
		return null;
	}

	private static Field findField(Class<?> sourceClass, Class<?> returnClass, String fieldName) {
		Class<?> clazz = sourceClass;
		while (clazz != null) {
			for (Field field : clazz.getDeclaredFields()) {
				if (field.getName().equals(fieldName) && !Modifier.isStatic(field.getModifiers()) && ClassUtils.typeAssignableFrom(returnClass, field.getType())) {
					return field;
				}
			}
			clazz = clazz.getSuperclass();
		}
		return null;
	}

	private static class ToStringTransformer implements Transformer<Object, String> {
		public String transform(Object source) {
			return source.toString();
		}
	}

	private static class FieldTransformer<S, T> implements Transformer<S, T> {

		private final Class<T>	returnClass;
		private final Field		field;

		public FieldTransformer(Class<S> sourceClass, Class<T> returnClass, Field field) {
			// Asserts run only with -ea; setAccessible lets private fields be read.
			assert ClassUtils.typeAssignableFrom(returnClass, field.getType());
			this.field = field;
			this.returnClass = returnClass;
			this.field.setAccessible(true);
		}

		public T transform(S source) {
			try {
				// cast rechecks the value's runtime type and throws ClassCastException if it is
				// not a returnClass.
				return returnClass.cast(this.field.get(source));
			} catch (IllegalArgumentException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static class MethodTransformer<S, T> implements Transformer<S, T> {

		private final Class<T>	returnClass;
		private final Method	method;
		private final Object[]	args;

		public MethodTransformer(Class<S> sourceClass, Class<T> returnClass, Method method, Object... parameters) {
			assert ClassUtils.typeAssignableFrom(returnClass, method.getReturnType());
			assert method.getParameterTypes().length == parameters.length;
			this.method = method;
			this.returnClass = returnClass;
			// The same args array is passed to every invoke; the name-based factories pass none.
			this.args = parameters;
			this.method.setAccessible(true);
		}

		public T transform(S source) {
			try {
				return returnClass.cast(this.method.invoke(source, this.args));
			} catch (IllegalArgumentException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				// The wrapped InvocationTargetException carries the exception thrown by the target
				// method as its cause.
				throw new RuntimeException(e);
			}
		}
	}
}
