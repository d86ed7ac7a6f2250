/*
 * Loads and saves Properties files in the app's private file storage. Failures are swallowed, so
 * loading yields an empty or partly filled Properties and saving returns false.
 */
package net.lorravik.tools.storage;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PropertiesStore {
	
	public static Properties loadProperties(Context context, String filename){
		InputStream inStream = null;
		Properties properties = new Properties();
		try {
			inStream = context.openFileInput(filename);
			if (inStream != null){
				properties.load(inStream);
			}
		} catch (Throwable e) {

		}finally{
			if (inStream != null){
				try {
					inStream.close();
				} catch (Throwable e) {
					
				}
			}
		}
		return properties;
	}
	
	public static boolean saveProperties(Context context, Properties properties, String filename){
		// Saves hold the class lock, so two saves through this class never write at once; loads
		// take no lock.
		synchronized (PropertiesStore.class) {
			OutputStream outputStream = null;
			try {
				outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
				if (outputStream != null){
					// A null comment means only the timestamp line is written above the entries.
					properties.store(outputStream, null);
					return true;
				}
			} catch (Throwable e) {
				
			}finally{
				if (outputStream != null){
					try {
						outputStream.close();
					} catch (Throwable e) {
						
					}
				}
			}
			return false;
		}
	}
}
