/*
 * Feeds the source through each stored transformer in order, each output becoming the next input,
 * then casts the last result to T unchecked; an empty chain returns the source itself.
 */
package com.soltevo.nmsdk.common.util;

public class TransformerChain<S, T> implements Transformer<S, T> {

	private Transformer[]	transformers;

	public TransformerChain(Transformer... transformers) {
		this.transformers = transformers;
	}

	public static <A, B, C> TransformerChain<A, C> newInstance(Transformer<A, B> transformer1, Transformer<B, C> transformer2) {
		return new TransformerChain<A, C>(transformer1, transformer2);
	}

	@SuppressWarnings("unchecked")
	public T transform(S source) {
		Object result = source;
		for (Transformer transformer : transformers) {
			result = transformer.transform(result);
		}
		return (T) result;
	}
}
