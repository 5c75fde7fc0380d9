/*
 * Immutable holder for two values of independent types, created only through the static of factory
 * because the constructor is private.
 */
package com.lc.ibps.base.core.util.optional;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;

/**
 * 两个元素
 *
 */
@ToString
@EqualsAndHashCode
public class Pair<F, S> implements Serializable {

	private static final long serialVersionUID = 1606763571119006601L;
	private final F first;
    private final S second;

    /**
     * Stores the arguments unchecked, so null is allowed in both positions.
     */
    private Pair(final F first, final S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> of(final F first, final S second) {
        return new Pair<F, S>(first, second);
    }

    public F getFirst() {
        return this.first;
    }

    public S getSecond() {
        return this.second;
    }
}
