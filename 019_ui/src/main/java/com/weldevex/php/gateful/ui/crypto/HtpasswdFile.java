/*
 * Keeps the records of a user:hash password file in memory. The read, write and list handling
 * match the digest file: read replaces all entries, write joins them with newlines and flushes
 * without closing, and addEntry hashes only the password with the algorithm given at construction.
 */
package com.weldevex.php.gateful.ui.crypto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class HtpasswdFile {
	
	public static class Entry {
		private String user;
		private String password;

		public Entry(String user, String password) {
			this.user = user;
			this.password = password;
		}
		
		public String getUser() {
			return user;
		}
		
		public String toString() {
			return user+":"+password;
		}
	}
	
	private List<Entry> entries = new ArrayList<Entry>();	
	private CryptographyAlgorithm algorithm;

	public HtpasswdFile(CryptographyAlgorithm algorithm) {
		this.algorithm = algorithm;
	}
	
	public void read(InputStream is) throws IOException {
		entries = new ArrayList<Entry>();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line;
		while ((line = br.readLine()) != null) {
			Entry entry = readEntry(line);
			if(entry!=null) {
				entries.add(entry);
			}
		}
	}
	
	private Entry readEntry(String line) {
		// Only lines with exactly two colon-separated fields are kept. Lines with no colon, with
		// extra colons, or ending in an empty field after split are dropped on read.
		String[] fields = line.split(":");
		if(fields.length==2)
			return new Entry(fields[0], fields[1]);
		else
			return null;

	}
	
	public void write(OutputStream os) throws IOException {
		Writer wr = new OutputStreamWriter(os);
		boolean isFirst = true;
		for (Entry e : entries) {
			if(!isFirst)
				wr.append("\n");
			wr.append(e.toString());
			isFirst = false;
		}
		wr.flush();
	}

	public Entry[] getEntries() {
		return entries.toArray(new Entry[entries.size()]);
	}

	public void removeEntry(Entry entry) {
		// Removal is by identity because Entry keeps Object's equals, so pass an instance returned
		// by getEntries.
		entries.remove(entry);
	}

	public void addEntry(String name, String password) throws NoSuchAlgorithmException {
		// The user name is not part of the hashed text, and an existing entry for the same user is
		// not replaced.
		String hash = algorithm.crypt(password);
		Entry newEntry = new Entry(name, hash);
		entries.add(newEntry);
	}
}
