/*
 * A one-step conversion that TransformerChain links and TransformerFunctionAdapter wraps as a
 * Guava Function.
 */
package com.soltevo.nmsdk.common.util;

/**
 * Turns a source value into a value of another type.
 */
public interface Transformer<S, T> {

	public T transform(S source);
}
