/*
 * Immutable holder for four values of independent types, built only through the static of factory
 * because the constructor is private.
 */
package com.lc.ibps.base.core.util.optional;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;

/**
 * 四个元素
 *
 */
@ToString
@EqualsAndHashCode
public class Four<F, S, T, O> implements Serializable {

	
	private static final long serialVersionUID = 1606763571119006601L;
	private final F first;
    private final S second;
    private final T thrid;
    private final O fourth;

    /**
     * Stores the arguments unchecked, so null is allowed in every position.
     */
    private Four(final F first, final S second, final T thrid, final O fourth) {
        this.first = first;
        this.second = second;
        this.thrid = thrid;
        this.fourth = fourth;
    }

    /**
     * Infers the four type parameters from the arguments, e.g. Four.of("id", 3, null, true) gives
     * Four<String, Integer, Object, Boolean>.
     */
    public static <F, S, T, O> Four<F, S, T, O> of(final F first, final S second, final T thrid, final O fourth) {
        return new Four<F, S, T, O>(first, second, thrid, fourth);
    }

    public F getFirst() {
        return this.first;
    }

    public S getSecond() {
        return this.second;
    }
    
    public T getThrid() {
    	return this.thrid;
    }
    
    public O getFourth() {
    	return this.fourth;
    }
}
