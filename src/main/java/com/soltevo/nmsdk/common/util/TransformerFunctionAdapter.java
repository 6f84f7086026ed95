/*
 * Wraps a Transformer as a Guava Function, so apply just forwards to transform; instances come
 * only from create, because the constructor is private.
 */
package com.soltevo.nmsdk.common.util;

import com.google.common.base.Function;

/**
 * Adapts a transformer to a Guava "Function".
 */
public class TransformerFunctionAdapter<F, T> implements Function<F, T> {

	private Transformer<F, T>	transformer;

	private TransformerFunctionAdapter(Transformer<F, T> transformer) {
		this.transformer = transformer;
	}

	public static <F, T> TransformerFunctionAdapter<F, T> create(Transformer<F, T> transformer) {
		return new TransformerFunctionAdapter<F, T>(transformer);
	}

	public T apply(F input) {
		return transformer.transform(input);
	}
}
