package com.weldevex.php.debug.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 
 * Describes the php.ini file
 *
 */
public class PHPIniFile {
	
	private static final String EXTENSION_DIR = "extension_dir";
	private static final String ZEND_EXTENSION = "zend_extension";
	private String file;
	private Hashtable<String, List<String>> props = new Hashtable<String, List<String>>();

	public PHPIniFile(String file) { 
		this.file = file;
	}
	
	public void setExtDir(String path){
		List<String> values = new ArrayList<String>();
		values.add(path);
		props.put(EXTENSION_DIR, values);
	}
	
	public void load() throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(file));
		if (reader != null) {
			String line = null;
			while ((line = reader.readLine()) != null) {
				// A line is split at its first '=' only; a line with no '=' is kept as a key
				// without a value.
				String [] splitted = line.split("=", 2);
				if (splitted.length > 0){
					String key = splitted[0];
					String value = null;
					if (splitted.length == 2){
						value = splitted[1];						
					} 
					if (key != null && !"".equals(key.trim())){
						put(key.trim(),value);
					}
				}
			}
			reader.close();
		}
	}

	private void put(String key, String value) {
		List<String> values = props.get(key);
		if (values == null){
			values = new ArrayList<String>();
		}
		// Repeated keys accumulate in order, so zend_extension may hold several entries.
		if (value != null){
			values.add(value);
		}
		props.put(key, values);
	}
	
	public String getExtDir(){
		// Returns null if no extension_dir was loaded or set; two or more entries
		// give null.
		List<String> values = props.get(EXTENSION_DIR);
		return values != null && values.size() == 1 ? values.get(0) : null;
	}
	
	public void changeZendDebugExtensionPathToAb(String path){
		List<String> values = props.get(ZEND_EXTENSION);
		List<String> newValues = new ArrayList<String>();
		if (values == null){
			return;
		}
		for (String value : values) {
			// Every "./" in the value is replaced, not only a leading one, so "a/./b" changes too.
			newValues.add(value.replace("./", path));
		}
		props.put(ZEND_EXTENSION, newValues);
	}		

	public void save(String comment) throws IOException {
		if (props != null) {
			BufferedWriter writer = new BufferedWriter(new FileWriter(file));
			if (comment != null){
				
				writer.append("#").append(comment);
				writer.newLine();
			}
			// Hashtable iteration order is unspecified, so saved keys are not in file order.
			for (String key : props.keySet()) {
				List<String> values = props.get(key);
				if (values.size() == 0){
					StringBuffer line = new StringBuffer();
					line.append(key);
					writer.append(line);
					writer.newLine();
				}
				for (String value : values) {
					StringBuffer line = new StringBuffer();
					// Null or blank values are dropped; a key seen only without a value is written
					// alone above.
					if (value != null && !"".equals(value.trim())){
						line.append(key).append("=").append(value);
						writer.append(line);
						writer.newLine();
					} 
				}
			}
			writer.flush();
			writer.close();
		}
	}
}
