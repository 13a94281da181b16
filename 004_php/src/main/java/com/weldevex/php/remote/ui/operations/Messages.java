/*
 * Holds the localised strings for the remote operations as public static fields. When the class
 * loads, NLS fills each field from the named bundle by matching the field name to a key.
 * GetOperation and PutOperation read their operation names and error texts from here.
 */
package com.weldevex.php.remote.ui.operations;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Names a properties bundle on the class path. Renaming it or the fields without changing the
     * bundle's keys leaves the affected fields without their text.
     */
    private static final String BUNDLE_NAME = "com.weldevex.php.remote.ui.operations.messages"; //$NON-NLS-1$
    public static String CheckoutProjectOperation_0;
    public static String CheckoutProjectOperation_1;
    public static String CheckoutProjectOperation_10;
    public static String CheckoutProjectOperation_11;
    public static String CheckoutProjectOperation_12;
    public static String CheckoutProjectOperation_13;
    public static String CheckoutProjectOperation_14;
    public static String CheckoutProjectOperation_2;
    public static String CheckoutProjectOperation_3;
    public static String CheckoutProjectOperation_4;
    public static String CheckoutProjectOperation_5;
    public static String CheckoutProjectOperation_6;
    public static String CheckoutProjectOperation_7;
    public static String CheckoutProjectOperation_8;
    public static String CheckoutProjectOperation_9;
    public static String GetOperation_0;
    public static String GetOperation_1;

    public static String PutOperation_0;
    public static String PutOperation_1;
    public static String PutOperation_2;
    public static String SharingProjectOperation_0;
    public static String SharingProjectOperation_1;
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so that the class serves only as a holder of static fields.
     */
    private Messages() {
    }
}
