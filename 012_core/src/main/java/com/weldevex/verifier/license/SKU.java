package com.weldevex.verifier.license;

/**
 * The kind of licence that a key sells.
 */
public enum SKU {
	/** A licence with no end, whose right to updates ends on its expiration date. */
	PERPETUAL
}
