/*
 * Reads a version XML file and copies the text of the root's direct child elements "status",
 * "message" and "app_download_link" into a new ElementsVersion. If parsing fails, the exception is
 * printed and any values not yet read stay null.
 */
package com.ixtador.tools;

import android.util.Log;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLVersionsControl {

	public ElementsVersion parse(File fileXML) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Refuse DOCTYPE declarations so no external entities get resolved
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			// Used when the parser does not support that feature.
			dbf.setExpandEntityReferences(false);
		}
		DocumentBuilder db;
		Document doc;
		Element rootElement;
		
		String status = null;
		String message = null;
		String link = null;
		ElementsVersion ev = new ElementsVersion();
		
		try {
			db = dbf.newDocumentBuilder();
			doc = db.parse(fileXML);
			rootElement = doc.getDocumentElement();

			if (rootElement.hasChildNodes()) {
				NodeList child = rootElement.getChildNodes();
				for (int j = 0; j < child.getLength(); j++) {
					// Whitespace and comment nodes between the elements are skipped.
					if (!(child.item(j) instanceof Element))
						continue;
					Element record = (Element) child.item(j);
					// If a name repeats, the last element with that name wins.
					if (record.getNodeName().equals("status"))
						status = record.getTextContent();
					if (record.getNodeName().equals("message"))
						message = record.getTextContent();
					if (record.getNodeName().equals("app_download_link"))
						link = record.getTextContent();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.i("Status", ""+status);
		Log.i("Message", ""+message);
		Log.i("Link", ""+link);

		ev.setStatus(status);
		ev.setMessage(message);
		ev.setAppDownloadLink(link);
		return ev;
	}

}
