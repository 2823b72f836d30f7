/*
 * Reads XML documents from a URL, a local file or a caller-supplied address with the DOM parser,
 * and turns the attributes or text of matching elements into lists of model objects. Each parse
 * method makes its own DocumentBuilder, reads the whole document, then walks getElementsByTagName
 * results in document order. The String constructor sets the url field, which parse, parseRAPI,
 * parseDir, parseGral and getHorarios read. The Activity constructor is what parserFiscalias(File)
 * needs for shared preferences. Both parserFiscalias methods also rebuild fiscaliasList as a side
 * list, which getFiscaliasList returns afterwards.
 */
package com.ixtador.pgjdf.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLParser {
	/**
	 * Set only by the String constructor, and stays null when that URL is malformed or the
	 * Activity constructor was used.
	 */
	private URL url;
	/**
	 * Set only by the Activity constructor, and read only by parserFiscalias(File) to reach shared
	 * preferences.
	 */
	private Activity activity;
	/**
	 * Holds one entry, carrying only a name, for each fiscalia whose id differs from the one
	 * before it. Each parserFiscalias call replaces it.
	 */
	private LinkedList<ElementosFiscalias> fiscaliasList;

	
	/**
	 * A MalformedURLException is swallowed, so url stays null. parse and parseDir then catch the
	 * resulting exception and return an empty list, while parseRAPI, parseGral and getHorarios
	 * throw it.
	 */
	public XMLParser(String url){
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {}
	}
	
	public XMLParser(Activity activity){
		this.activity = activity;
	}
	
	//start parse
	public LinkedList<Elementos> parse(String tipo) {
		// Builds one Elementos per element named tipo anywhere under the root, copying its i, d
		// and c attributes.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		LinkedList<Elementos> elements = new LinkedList<Elementos>();

		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dom = db.parse(this.url.openConnection().getInputStream());

			Element docEle = dom.getDocumentElement();

			NodeList items2 = docEle.getElementsByTagName(tipo);
			
			// getElementsByTagName searches all descendants, not only direct children, so nested
			// matches are included in document order.
			for (int j = 0; j < items2.getLength(); j++) {
				Elementos e = new Elementos();

				Element sec = (Element) items2.item(j);

				String i = sec.getAttribute("i");
				String d = sec.getAttribute("d");
				String c = sec.getAttribute("c");

				e.setI(i);
				e.setD(d);
				e.setC(c);

				elements.add(e);
			}

		} catch (Exception ex) {
			// A network, parse or null-url failure is printed, and whatever elements were added
			// before it are still returned.
			ex.printStackTrace();
		}

		return elements;
	}
	
	/**
	 * Unlike parse, failures propagate to the caller. When it returns normally the list holds
	 * exactly one object: the root's m attribute plus the attributes of the first p1 element.
	 */
	public LinkedList<ElementosRAPI> parseRAPI() throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		LinkedList<ElementosRAPI> elements = new LinkedList<ElementosRAPI>();

			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dom = db.parse(this.url.openConnection().getInputStream());

			Element root = dom.getDocumentElement();
			NodeList items;

			ElementosRAPI e = new ElementosRAPI();
				items = root.getElementsByTagName("p1");
				
				e.setMessage(root.getAttribute("m"));
				
				// Only the first p1 is read. The document must contain one, or the null item makes
				// the next getAttribute call throw.
				Element sec = (Element) items.item(0);
				 
				e.setPl(sec.getAttribute("pl"));
				e.setPpl(sec.getAttribute("ppl"));
				e.setNop(sec.getAttribute("nop"));
				e.setM(sec.getAttribute("m"));
				e.setSm(sec.getAttribute("sm"));
				e.setMo(sec.getAttribute("mo"));
				e.setC(sec.getAttribute("c"));
				e.setNs(sec.getAttribute("ns"));
				e.setNm(sec.getAttribute("nm"));
				e.setCv(sec.getAttribute("cv"));
				e.setSp(sec.getAttribute("sp"));
				e.setOv(sec.getAttribute("ov"));
				e.setNp(sec.getAttribute("np"));
				e.setCo(sec.getAttribute("co"));
				e.setD(sec.getAttribute("d"));
				e.setSt(sec.getAttribute("st"));
				e.setFr(sec.getAttribute("fr"));
				e.setFe(sec.getAttribute("fe"));
				e.setA(sec.getAttribute("a"));

				elements.add(e);

		return elements;
	}
	
	/**
	 * Fetches from urlcodificar rather than the url field, so it works with either constructor,
	 * and any exception reaches the caller.
	 */
	public LinkedList<ElementosDetenidos> parseDetenidos(String myUrl,String urlcodificar) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		LinkedList<ElementosDetenidos> elements = new LinkedList<ElementosDetenidos>();
		
        URL url = new URL(urlcodificar);
        URLConnection con = url.openConnection();
        DocumentBuilder db = dbf.newDocumentBuilder();
        InputStream temp = con.getInputStream();
		Document dom = db.parse(temp);

		Element root = dom.getDocumentElement();
		NodeList items = root.getElementsByTagName("p");
		for (int j = 0; j < items.getLength(); j++) {
			ElementosDetenidos e = new ElementosDetenidos();
			
			Element sec = (Element) items.item(j);

				e.setN(sec.getAttribute("n"));
				e.setE(sec.getAttribute("e"));
				e.setA(sec.getAttribute("a"));
				e.setS(sec.getAttribute("s"));
				e.setC(sec.getAttribute("c"));
			
			// Each p element must contain a da descendant. Its first one supplies the remaining
			// fields, and a p without one stops the whole parse with an exception.
			Element sec2 = (Element) sec.getElementsByTagName("da").item(0);
				e.setD(sec2.getAttribute("d"));
				e.setNf(sec2.getAttribute("nf"));
				e.setNa(sec2.getAttribute("na"));
				e.setNfi(sec2.getAttribute("nfi"));
				e.setT(sec2.getAttribute("t"));
				e.setR(sec2.getAttribute("r"));
				e.setTr(sec2.getAttribute("tr"));
				e.setU(sec2.getAttribute("u"));
			

			elements.add(e);
		}

		return elements;
	}
	
	//start parseDir
		public LinkedList<ElementosDirectorio> parseDir(String type) {
			// Same walk as parse, but copies the n, d, i, t, c and m attributes of each element
			// named type.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			LinkedList<ElementosDirectorio> elements = new LinkedList<ElementosDirectorio>();

			try {
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document dom = db.parse(this.url.openConnection().getInputStream());

				Element root = dom.getDocumentElement();
				
				NodeList items2 = root.getElementsByTagName(type);
				
				for (int j = 0; j < items2.getLength(); j++) {
					ElementosDirectorio e = new ElementosDirectorio();
					
					Element sec = (Element) items2.item(j);
					
					String n = sec.getAttribute("n");
					String d = sec.getAttribute("d");
					String i = sec.getAttribute("i");
					String t = sec.getAttribute("t");
					String c = sec.getAttribute("c");
					String m = sec.getAttribute("m");
				
					e.setN(n);
					e.setD(d);
					e.setI(i);
					e.setM(m);
					e.setT(t);
					e.setC(c);
					
					elements.add(e);
				}

			} catch (Exception ex) {
			}

			// Failures are swallowed without logging, so an empty list cannot be told apart from a
			// document with no matches.
			return elements;
		}
		
		/**
		 * Produces one ElementosFiscalias per coordinacion element, stamped with the id and name
		 * of its enclosing fiscalia. It needs the Activity constructor, because it saves the
		 * root's version attribute first.
		 */
		public LinkedList<ElementosFiscalias> parserFiscalias(File file) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			LinkedList<ElementosFiscalias> elements = new LinkedList<ElementosFiscalias>();
			
			// id, name, coordinacion, latitude and longitude carry over between loop iterations,
			// so an element missing one of them reuses the previous value. backId starts at "0",
			// so the first named fiscalia is recorded unless its id is "0". For example, fiscalias
			// with ids 1, 1, 2 add two entries to fiscaliasList.
			String id = null, name = null, coordinacion = null, responsable = null, domicilio = null, latitude = null, longitude = null, backId = "0";
			fiscaliasList = new LinkedList<ElementosFiscalias>();			
			LinkedList<String> telefonos = new LinkedList<String>();

			try {
				
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document dom = db.parse(file);

				Element root = dom.getDocumentElement();
				// The version is stored under FiscaliasVersion in the PGJDF preferences, and only
				// when the root has child nodes.
				if (root.hasChildNodes()) {
					SharedPreferences preferences = activity.getSharedPreferences("PGJDF", Context.MODE_PRIVATE);
			        SharedPreferences.Editor editor = preferences.edit();
			        editor.putString("FiscaliasVersion", root.getAttribute("version"));
			        // commit writes synchronously, so the version is saved before any entry is
			        // parsed.
			        editor.commit();
					
					NodeList items = root.getElementsByTagName("fiscalia");
					for (int i = 0; i < items.getLength(); i++) {

						Element sec = (Element) items.item(i);
						if (sec.hasAttribute("id")) {
							id = sec.getAttribute("id");
						}
						
						if (sec.hasAttribute("name")) {
							name = sec.getAttribute("name");
							// An id must already be known here. A named fiscalia before any id
							// gives a NullPointerException, which the catch below turns into an
							// early return.
							if (!id.equals(backId)) {
								ElementosFiscalias e2 = new ElementosFiscalias();
								e2.setName(name);
								fiscaliasList.add(e2);
								backId = id;
							}
						}
						if (sec.hasChildNodes()) {
							NodeList items2 = sec.getElementsByTagName("coordinacion");
							for (int j = 0; j < items2.getLength(); j++) {
								Element sec2 = (Element) items2.item(j);
								ElementosFiscalias e = new ElementosFiscalias();
								// responsable, domicilio and telefonos are reset for each
								// coordinacion, but latitude and longitude are not. A coordinacion
								// with no child nodes therefore keeps the previous coordinates.
								responsable = null;
								domicilio = null;
								telefonos = new LinkedList<String>();

								if (sec2.hasAttribute("name")) {
									coordinacion = sec2.getAttribute("name");
								}
								// A coordinacion with children must contain responsable,
								// domicilio, latitude, longitude and telefonos. If one is missing,
								// item(0) is null and parsing stops with the entries built so far.
								if (sec2.hasChildNodes()) {
									NodeList items3 = sec2.getElementsByTagName("responsable");
									Element sec3 = (Element) items3.item(0);
									responsable = sec3.getTextContent(); 

									items3 = sec2.getElementsByTagName("domicilio");
									Element sec31 = (Element) items3.item(0);
									domicilio = sec31.getTextContent();

									items3 = sec2.getElementsByTagName("latitude");
									Element sec32 = (Element) items3.item(0);
									latitude = sec32.getTextContent();

									items3 = sec2.getElementsByTagName("longitude");
									Element sec33 = (Element) items3.item(0);
									longitude = sec33.getTextContent();

									items3 = sec2.getElementsByTagName("telefonos");
									Element sec34 = (Element) items3.item(0);
									// An empty telefonos element leaves the empty list from the
									// reset above.
									if (sec34.hasChildNodes()) {
										telefonos = new LinkedList<String>();
										NodeList items4 = sec34.getElementsByTagName("telefono");
										for (int k = 0; k < items4.getLength(); k++) {
											Element sec4 = (Element) items4.item(k);
											if (sec4.getNodeName().equals("telefono")) {
												String telefono = new String();
												telefono = sec4.getTextContent();
												telefonos.add(telefono);
											}
										}
									}
								}
								e.setId(id);
								e.setName(name);
								e.setCoordinacion(coordinacion);
								e.setResponsable(responsable);
								e.setDomicilio(domicilio);
								e.setLatitude(latitude);
								e.setLongitude(longitude);
								e.setTelefonos(telefonos);
								elements.add(e);
							}
						}
					}
				}
			} catch (Exception e) {
				// Errors are logged at info level, and the entries completed before the failure
				// are still returned.
				Log.i("XMLParser", "Fiscalias "+e.toString());
			}

			return elements;

		}
		
		/**
		 * Walks the document the same way as the File version, with the same carried-over values,
		 * but reads it from urlFiscalias. It does not touch preferences, so it works with either
		 * constructor.
		 */
		public LinkedList<ElementosFiscalias> parserFiscalias(String urlFiscalias) {

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			LinkedList<ElementosFiscalias> elements = new LinkedList<ElementosFiscalias>();

			String id = null, name = null, coordinacion = null, responsable = null, domicilio = null, latitude = null, longitude = null, backId = "0";
			fiscaliasList = new LinkedList<ElementosFiscalias>();			
			LinkedList<String> telefonos = new LinkedList<String>();

			try {

				DocumentBuilder db = dbf.newDocumentBuilder();
				URL url = new URL(urlFiscalias);
		        URLConnection con = url.openConnection();
		        InputStream temp = con.getInputStream();
				Document dom = db.parse(temp);

				Element root = dom.getDocumentElement();
				if (root.hasChildNodes()) {
					
					NodeList items = root.getElementsByTagName("fiscalia");
					for (int i = 0; i < items.getLength(); i++) {

						Element sec = (Element) items.item(i);
						if (sec.hasAttribute("id")) {
							id = sec.getAttribute("id");
						}
						
						if (sec.hasAttribute("name")) {
							name = sec.getAttribute("name");
							if (!id.equals(backId)) {
								ElementosFiscalias e2 = new ElementosFiscalias();
								e2.setName(name);
								fiscaliasList.add(e2);
								backId = id;
							}
						}
						if (sec.hasChildNodes()) {
							NodeList items2 = sec.getElementsByTagName("coordinacion");
							for (int j = 0; j < items2.getLength(); j++) {
								Element sec2 = (Element) items2.item(j);
								ElementosFiscalias e = new ElementosFiscalias();
								responsable = null;
								domicilio = null;
								telefonos = new LinkedList<String>();

								if (sec2.hasAttribute("name")) {
									coordinacion = sec2.getAttribute("name");
								}
								if (sec2.hasChildNodes()) {
									NodeList items3 = sec2.getElementsByTagName("responsable");
									Element sec3 = (Element) items3.item(0);
									responsable = sec3.getTextContent(); 

									items3 = sec2.getElementsByTagName("domicilio");
									Element sec31 = (Element) items3.item(0);
									domicilio = sec31.getTextContent();

									items3 = sec2.getElementsByTagName("latitude");
									Element sec32 = (Element) items3.item(0);
									latitude = sec32.getTextContent();

									items3 = sec2.getElementsByTagName("longitude");
									Element sec33 = (Element) items3.item(0);
									longitude = sec33.getTextContent();

									items3 = sec2.getElementsByTagName("telefonos");
									Element sec34 = (Element) items3.item(0);
									if (sec34.hasChildNodes()) {
										telefonos = new LinkedList<String>();
										NodeList items4 = sec34.getElementsByTagName("telefono");
										for (int k = 0; k < items4.getLength(); k++) {
											Element sec4 = (Element) items4.item(k);
											if (sec4.getNodeName().equals("telefono")) {
												String telefono = new String();
												telefono = sec4.getTextContent();
												telefonos.add(telefono);
											}
										}
									}
								}
								e.setId(id);
								e.setName(name);
								e.setCoordinacion(coordinacion);
								e.setResponsable(responsable);
								e.setDomicilio(domicilio);
								e.setLatitude(latitude);
								e.setLongitude(longitude);
								e.setTelefonos(telefonos);
								elements.add(e);
							}
						}
					}
				}
			} catch (Exception e) {
				Log.i("XMLParser", "Fiscalias "+e.toString());
			}

			return elements;
		}

		/**
		 * Returns the list from the most recent parserFiscalias call, or null if neither has run
		 * on this instance.
		 */
		public LinkedList<ElementosFiscalias> getFiscaliasList() {
			return this.fiscaliasList;
		}

		/**
		 * Each element named type must have an integer i attribute. Integer.parseInt throws on
		 * anything else, including a missing attribute, and the exception reaches the caller.
		 */
		public LinkedList<ElementosGral> parseGral(String type) throws Exception {
			LinkedList<ElementosGral> list = new LinkedList<ElementosGral>();
			InputStream in = url.openStream();
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				Document dom = factory.newDocumentBuilder().parse(in);
				Element base = dom.getDocumentElement();
				NodeList marcas = base.getElementsByTagName(type);
				int length = marcas.getLength();
				for (int i = 0; i < length; i++) {
					ElementosGral e = new ElementosGral();
					Element marca = (Element) marcas.item(i);
					e.setI(Integer.parseInt(marca.getAttribute("i")));
					e.setD(marca.getAttribute("d"));
					list.add(e);
				}
			return list;
		}
		
		/**
		 * Posts dataXml to the url field as a SOAP request with the GuardarCita action, then reads
		 * the full response body and prints it.
		 */
		public LinkedList<ElementosHorarios> getHorarios(String dataXml) throws IOException, SAXException, ParserConfigurationException {
			LinkedList<ElementosHorarios> list = new LinkedList<ElementosHorarios>();
			
			URLConnection conn = this.url.openConnection();
			System.out.println(dataXml);
			
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The length counts UTF-8 bytes, not characters, so "ñ" adds 2 to it rather than 1.
			conn.setRequestProperty("Content-Length", String.valueOf(dataXml.getBytes("UTF-8").length));
			conn.setRequestProperty("SOAPAction", "http://localhost/GuardarCita");
		    OutputStreamWriter wrout = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
		    wrout.write(dataXml);
		    // Flushing before getInputStream makes sure the whole body has been written when the
		    // response is requested.
		    wrout.flush();

		    InputStream in = conn.getInputStream();
		    
		    System.out.println(inputStreamToString(in));
		    
			return list;
		}
		/**
		 * Reads the stream in chunks of 1024 bytes until read returns -1, and decodes everything
		 * once at the end. This way a multi-byte UTF-8 character split across chunks is still
		 * decoded correctly. A read failure is printed and yields an empty string.
		 */
		private String inputStreamToString(InputStream in){
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        byte[] buffer = new byte[1024];
	        int leng = 0;
	        try {
	            while((leng = in.read(buffer))!= -1){
	            baos.write(buffer, 0, leng);
	        }

	        return new String(baos.toByteArray(), "UTF-8");
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        return "";
	    }
		
}
