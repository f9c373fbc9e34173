/*
 * Keeps a Properties table tied to one file name. load fills it from that file, set changes an
 * entry and getBoolean reads one with a default. save writes the whole table back over the file.
 */
package tea.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Options kept in a properties file. A missing file is not an error: every option then takes its
 * default.
 */
public class PropertiesOwner {

private Properties properties = new Properties();
private String fileName;

public PropertiesOwner(String fileName) {
	this.fileName = fileName;
}

public void load() {
	try {
		FileInputStream fi = new FileInputStream(fileName);
		properties.load(fi);
		fi.close();
	} catch (FileNotFoundException e) {
	} catch (IOException e) {
		// Other read errors are only reported on standard output; load still returns normally.
		System.out.println("Exception: Properties read.");
	}
}

public void save() throws IOException {
	FileOutputStream fo = new FileOutputStream(fileName);
	properties.save(fo, null);
	fo.close();
}

public void set(String key, String value) {
	properties.put(key, value);
}

public boolean getBoolean(String key, String defaultText) {
	// Boolean.valueOf is true only for "true" in any case, so "yes" or a missing key with default
	// "false" gives false.
	return Boolean.valueOf(properties.getProperty(key, defaultText)).booleanValue();
}
}
