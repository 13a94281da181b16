package com.weldevex.php.core.core.key;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Date;
import java.util.regex.Pattern;

import com.weldevex.verifier.license.SKU;

/**
 * A licence key that has been checked against the vendor's public key. Instances exist only for keys
 * whose signature is valid: the constructor refuses every other text. Nothing here makes a key.
 * <p>
 * Key text: {@code <payload>.<signature>}, both base64url without padding. The payload is the UTF-8
 * text {@code productVersion;seatCount} (e.g. {@code 9.0;5}); the signature is SHA256withRSA over the
 * payload bytes.
 */
public final class LicenseKey implements ILicense {

	/** The vendor's RSA public key (X.509, base64). */
	private static final String VENDOR_PUBLIC_KEY =
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiy+gz3mb6gytLZS2h7XZw/jLBMZ0GbmZ" //$NON-NLS-1$
			+ "maYikqBRYlHBSTtn5ZKKlTr58/Q2SDcelNXzBMZfC1boISY8JRgPvMi6lcVut8SKudnnTLaQHHDG" //$NON-NLS-1$
			+ "AmGOJQLfQAedIdz40aipT1ZhMZeI/QM1G5vdYbiYmfuK/4tQDeL3K/3Pb1Yc7nkTBHrBdTLrWmJ5" //$NON-NLS-1$
			+ "gX3wQOHcmpZhCxPRzOh+yt69316UIOvUy2uC3ePdKnv6UBe/VoL1JAUNnjBRugumhAbhPsg59Va6" //$NON-NLS-1$
			+ "hIoWJraR494JxfjX2l2Jhi1bnLMaYf3Tc/xA/9dM2t4Oj+IKotmgxndeOLMMmd5pvDyc6jjBZG/5" //$NON-NLS-1$
			+ "2zqoaQIDAQAB"; //$NON-NLS-1$

	private static final String SIGNATURE_ALGORITHM = "SHA256withRSA"; //$NON-NLS-1$
	/**
	 * At least one character and no "=" padding, so an empty part is malformed.
	 */
	private static final Pattern BASE64URL = Pattern.compile("[A-Za-z0-9_-]+"); //$NON-NLS-1$
	private static final Pattern VERSION = Pattern.compile("\\d+\\.\\d+"); //$NON-NLS-1$
	/**
	 * At most nine digits, so parseInt cannot overflow: 999999999 is below 2147483647.
	 */
	private static final Pattern COUNT = Pattern.compile("\\d{1,9}"); //$NON-NLS-1$

	private static final String MALFORMED = "The license key is not in the right format."; //$NON-NLS-1$

	private final String key;
	private final String productVersion;
	private final int seatCount;
	private final SKU sku;
	private final Date expirationDate;

	/**
	 * Checks the key text.
	 *
	 * @throws LicenseException when the text is not a key signed by the vendor
	 */
	public LicenseKey(String key) throws LicenseException {
		if (key == null) {
			throw new LicenseException("No license key was given."); //$NON-NLS-1$
		}
		// Surrounding whitespace is dropped, and the trimmed text is what getKey returns.
		String text = key.trim();
		int dot = text.indexOf('.');
		// Exactly one dot: "a.b.c" and text without a dot are both malformed.
		if (dot < 0 || dot != text.lastIndexOf('.')) {
			throw new LicenseException(MALFORMED);
		}
		String payloadPart = text.substring(0, dot);
		String signaturePart = text.substring(dot + 1);
		if (!BASE64URL.matcher(payloadPart).matches() || !BASE64URL.matcher(signaturePart).matches()) {
			throw new LicenseException(MALFORMED);
		}
		// Base64url characters can still have an impossible length: 5 characters leave 5 mod 4 =
		// 1, which decode refuses as malformed.
		byte[] payload = decode(payloadPart);
		byte[] signature = decode(signaturePart);
		// The signature is checked before the payload is parsed, so no field of an unsigned
		// payload is read.
		if (!verify(payload, signature)) {
			throw new LicenseException("The license key is not valid."); //$NON-NLS-1$
		}

		String content;
		try {
			// Strict decoding: bytes that are no UTF-8 are refused instead of becoming replacement
			// characters.
			content = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(payload)).toString();
		} catch (CharacterCodingException e) {
			throw new LicenseException(MALFORMED);
		}
		// Limit -1 keeps trailing empty fields, so "9.0;5;" gives three fields and is refused
		// rather than read as two.
		String[] fields = content.split(";", -1); //$NON-NLS-1$
		// Two fields: a licence with no end. Four: also a SKU name and an ISO day.
		if (fields.length != 2 && fields.length != 4) {
			throw new LicenseException(MALFORMED);
		}
		if (!VERSION.matcher(fields[0]).matches()) {
			throw new LicenseException("The license key names no valid product version."); //$NON-NLS-1$
		}
		// "0" and "000" match COUNT but are refused. "05" passes and reads as 5.
		if (!COUNT.matcher(fields[1]).matches() || Integer.parseInt(fields[1]) < 1) {
			throw new LicenseException("The license key names no valid number of seats."); //$NON-NLS-1$
		}
		if (fields.length == 4) {
			try {
				sku = SKU.valueOf(fields[2]);
				// ISO yyyy-MM-dd, held as midnight UTC of that day, as in LicenseUtil.
				expirationDate = Date.from(LocalDate.parse(fields[3]).atStartOfDay(ZoneOffset.UTC).toInstant());
			} catch (IllegalArgumentException | DateTimeParseException e) {
				throw new LicenseException(MALFORMED);
			}
		} else {
			sku = null;
			expirationDate = null;
		}
		this.key = text;
		this.productVersion = fields[0];
		this.seatCount = Integer.parseInt(fields[1]);
	}

	private static byte[] decode(String part) throws LicenseException {
		try {
			return Base64.getUrlDecoder().decode(part);
		} catch (IllegalArgumentException e) {
			throw new LicenseException(MALFORMED);
		}
	}

	private static boolean verify(byte[] payload, byte[] signature) throws LicenseException {
		try {
			// The vendor key is decoded again on every check.
			PublicKey publicKey = KeyFactory.getInstance("RSA") //$NON-NLS-1$
					.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(VENDOR_PUBLIC_KEY)));
			Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
			verifier.initVerify(publicKey);
			verifier.update(payload);
			return verifier.verify(signature);
		} catch (SignatureException e) {
			// a signature of the wrong length or form
			return false;
		} catch (GeneralSecurityException e) {
			// A key that cannot be checked, such as when the algorithm is missing, gets a message
			// of its own, apart from one that is not valid.
			throw new LicenseException("The license key could not be checked: " + e.getMessage()); //$NON-NLS-1$
		}
	}

	@Override
	public int getSeatCount() {
		return seatCount;
	}

	@Override
	public SKU getSKU() {
		return sku;
	}

	@Override
	public Date getExpirationDate() {
		return expirationDate;
	}

	/**
	 * The product version (major.minor) that the key was issued for.
	 */
	public String getProductVersion() {
		return productVersion;
	}

	/**
	 * The key text, for storing.
	 */
	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return "LicenseKey[" + productVersion + ", " + seatCount + " seats]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
