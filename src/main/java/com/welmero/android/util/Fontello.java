/*
 * Reads the perks.csv asset once per instance, skips its first line, and maps each row's first
 * comma-separated field to its second. getFontelloCode returns null for any name not in the map.
 */
package com.welmero.android.util;

import com.welmero.android.IIMJobsApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class Fontello {
	Map<String, String> fontellyNameToCodeMap = new HashMap<String, String>();

	public Fontello()  {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(IIMJobsApplication.getInstance().getAssets().open("perks.csv"));
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line = "";
			boolean header = true;
			while ((line = bufferedReader.readLine()) != null) {
				if (header) {
					header = false;
					continue;
				}

				// A later row with the same first field replaces the earlier one. A line with no
				// comma, including a blank line, gives a one-element array, so values[1] throws
				// ArrayIndexOutOfBoundsException, which this code does not catch.
				String values[] = line.split(",");
				fontellyNameToCodeMap.put(values[0], values[1]);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getFontelloCode(String fontelloName) {
		return fontellyNameToCodeMap.get(fontelloName);
	}
}
