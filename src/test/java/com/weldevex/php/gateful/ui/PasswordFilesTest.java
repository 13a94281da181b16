package com.weldevex.php.gateful.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.gateful.ui.crypto.CryptographyAlgorithm;
import com.weldevex.php.gateful.ui.crypto.HtdigestFile;
import com.weldevex.php.gateful.ui.crypto.HtpasswdFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.digest.Md5Crypt;
import org.apache.commons.codec.digest.UnixCrypt;
import org.junit.jupiter.api.Test;

/** W8: the users of htpasswd and htdigest files, and the password formats they are stored in. */
public class PasswordFilesTest {

	@Test
	public void twoUsersOneRemoved() throws Exception {
		HtpasswdFile file = new HtpasswdFile(CryptographyAlgorithm.apr_md5());
		// An empty stream gives a file with no users.
		file.read(new ByteArrayInputStream(new byte[0]));
		file.addEntry("alice", "secret1");
		file.addEntry("bob", "secret2");
		// Index 1 is bob, the second user added, so only alice is left.
		file.removeEntry(file.getEntries()[1]);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		file.write(out);
		String[] lines = out.toString().trim().split("\n");
		assertEquals(1, lines.length);
		String hash = lines[0].substring("alice:".length()).trim();
		assertTrue(hash.startsWith("$apr1$"), hash);
		// Hashing secret1 again with the stored hash as salt gives the same hash only if that hash
		// was made from secret1.
		assertEquals(hash, Md5Crypt.apr1Crypt("secret1", hash));

		HtpasswdFile reread = new HtpasswdFile(CryptographyAlgorithm.apr_md5());
		reread.read(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("alice", reread.getEntries()[0].getUser());
	}

	@Test
	public void digestAndCryptFormats() throws Exception {
		HtdigestFile file = new HtdigestFile(CryptographyAlgorithm.md5());
		file.read(new ByteArrayInputStream(new byte[0]));
		file.addEntry("alice", "api", "secret1");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		file.write(out);
		// An htdigest line is user:realm followed by the MD5 hex of user:realm:password.
		assertEquals("alice:api:" + DigestUtils.md5Hex("alice:api:secret1"), out.toString().trim());

		String crypted = CryptographyAlgorithm.unixCrypt().crypt("secret1");
		// Traditional crypt keeps its two-character salt at the front. Hashing again with that
		// salt must give the same result.
		assertEquals(crypted, UnixCrypt.crypt("secret1", crypted.substring(0, 2)));
	}
}
