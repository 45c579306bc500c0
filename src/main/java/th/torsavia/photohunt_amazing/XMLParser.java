/*
 * Parses a whole string into a DOM document, using a fresh default builder on each call. Every
 * setup or parse failure is logged and swallowed.
 */
package th.torsavia.photohunt_amazing;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParser {

	/** The DOM document of the text, or null when it is not XML. */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException e) {
			Log.e("photohunt", "XMLParser: " + e);
		} catch (SAXException e) {
			Log.e("photohunt", "XMLParser: " + e);
		} catch (IOException e) {
			Log.e("photohunt", "XMLParser: " + e);
		}
		// Text that is not XML, such as a plain message, gives null, while PostData's error string
		// parses to a document with an error root.
		return null;
	}
}
