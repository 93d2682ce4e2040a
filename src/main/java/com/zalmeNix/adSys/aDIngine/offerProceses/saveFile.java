package com.zalmeNix.adSys.aDIngine.offerProceses;

import android.app.Activity;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Saves downloaded files in the app's private files and reads them back.
 */
public class saveFile {
	Activity con;

	public saveFile(Activity con) {
		this.con = con;
	}

	/**
	 * Downloads url into the private file localName. Returns false on any failure, a non-200
	 * answer included.
	 */
	public boolean start(String url, String localName) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				InputStream in = connection.getInputStream();
				OutputStream out = con.openFileOutput(localName, Activity.MODE_PRIVATE);
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
				return true;
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.d("saveFile", "download error " + url + " " + e);
			return false;
		}
	}

	/**
	 * Parses the private file localName saved by start.
	 */
	public org.w3c.dom.Document readXmlFile(String localName) throws Exception {
		InputStream in = con.openFileInput(localName);
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}
}
