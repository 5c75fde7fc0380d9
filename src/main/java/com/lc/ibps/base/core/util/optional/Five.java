/*
 * Immutable holder for five values of independent types, created only through the static of
 * factory because the constructor is private.
 */
package com.lc.ibps.base.core.util.optional;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;

/**
 * 五个元素
 *
 */
@ToString
@EqualsAndHashCode
public class Five<F, S, T, O, I> implements Serializable {

	private static final long serialVersionUID = 1606763571119006601L;
	private final F first;
    private final S second;
    private final T thrid;
    private final O fourth;
    private final I fifth;

    /**
     * Stores the arguments without any check, so null is allowed in every position and each field
     * is set exactly once.
     */
    private Five(final F first, final S second, final T thrid, final O fourth, final I fifth) {
        this.first = first;
        this.second = second;
        this.thrid = thrid;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Lets the compiler infer all five type parameters from the arguments, e.g. Five.of(1, "a",
     * true, 2L, 'c') yields Five<Integer, String, Boolean, Long, Character>.
     */
    public static <F, S, T, O, I> Five<F, S, T, O, I> of(final F first, final S second, final T thrid, final O fourth, final I fifth) {
        return new Five<F, S, T, O, I>(first, second, thrid, fourth, fifth);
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
    
    public I getFifth() {
    	return this.fifth;
    }
}
