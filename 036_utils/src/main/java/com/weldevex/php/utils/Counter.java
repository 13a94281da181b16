/*
 * Mutable integer tally whose increment and decrement return this instance, so calls can chain.
 */
package com.weldevex.php.utils;

public class Counter {

	private int count;

	public Counter increment() {
		count++;
		return this;
	}

	public Counter decrement() {
		count--;
		return this;
	}

	public int getCount() {
		return count;
	}

}
