package com.weldevex.php.core.core.key;

/**
 * A licence for the product.
 */
public interface ILicense {

	/**
	 * The number of seats (concurrent users) that the licence allows.
	 */
	int getSeatCount();
}
