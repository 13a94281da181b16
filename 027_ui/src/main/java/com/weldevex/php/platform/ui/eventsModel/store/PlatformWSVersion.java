package com.weldevex.php.platform.ui.eventsModel.store;

import com.weldevex.php.platform.ui.eventsModel.fields.AbstractField;

import java.util.StringTokenizer;

/**
 * Dotted numeric version whose missing parts count as 0, so "1.0" equals "1.0.0".
 */
public class PlatformWSVersion implements Comparable<PlatformWSVersion> {

	private String version;

	public PlatformWSVersion(String v) {
		this.version = v;
	}
	
	/**
	 * Compares two versions strings with the following format: <br>
	 * MajorVersion.MinorVersion.MicroVersion
	 * ( <i>all three parts are optional - 0 is used tpo fill missing parts</i>
	 * ) <br>
	 * If current version is higher than parameter, a 1 is returned, if it's
	 * lower, -1 is returned and if they are equals, 0 is returned.
	 */

	public int compareTo(PlatformWSVersion version) {
		boolean debugMode = ZPlatformStoreController.debugMode;
		int res = 0;
		String tmp = version.getVersion();
		StringTokenizer myTokens = new StringTokenizer(this.version,".");
		StringTokenizer reqTokens = new StringTokenizer(tmp,".");
		int value = 0;
		int reqValue = 0;
		boolean skipCheck = debugMode;
		while (skipCheck || myTokens.hasMoreTokens())
		{
			skipCheck = false;
			// Each part must be a decimal integer, otherwise NumberFormatException is thrown.
			value = Integer.parseInt(myTokens.nextToken());
			
			if (reqTokens.hasMoreTokens())
			{
				reqValue = Integer.parseInt(reqTokens.nextToken());
				if (value > reqValue)
				{
					return 1;
				}
				else if (value < reqValue)
				{
					return -1;
				}
			}
			else if (value > 0)
			{
				// Extra nonzero parts on this side make it greater; for example "1.0.1" is greater
				// than "1.0".
				return 1;
			}
		}
		
		// remaining parts of the requested version must all be zero
		skipCheck = debugMode && reqTokens.hasMoreTokens();
		while (skipCheck || reqTokens.hasMoreTokens())
		{
			skipCheck = false;
			value = Integer.parseInt(reqTokens.nextToken());
			if (value > 0)
			{
				return -1;
			}
		}
		return res;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public String toString() {
		return "Version: " + version;
	}
}
