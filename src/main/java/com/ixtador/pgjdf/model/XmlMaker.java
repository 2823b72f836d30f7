/*
 * Builds XML request documents from the form data of the complaint and vehicle-registration
 * screens, sends them over HTTP and returns what the server answers. The static builders read
 * values that the form fragments keep in static fields, so those fragments must have stored their
 * values before a builder runs. Each sending method pairs with one builder: parse uses
 * makeXmlMpVirtual, parseDenuncia uses makeXmlDenunciaAnonima and parseCodigoPostal uses
 * makeXmlCodigoPostal, and each reads values out of the reply. parseGuardarRegistro,
 * parseGuardarCita and parseEnviarCorreo build their XML inline from the "compraSegura" shared
 * preferences. makeXmlHorarios only returns its request text and sends nothing.
 */
package com.ixtador.pgjdf.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraFormGral;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaArmas;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaLugHech;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaMediaFiliacion;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaNarra;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaVehiculo;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteArmas;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteArmas1;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteDescripcionHechos;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteDireccion;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteGenerales;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteLugarHechos;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteMediaFiliacionIndiciado;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteMediaFiliacionIndiciado1;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteNombre;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteRobOPer;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteTerminos;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteTestigo;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentMPVirtual;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The class has no fields, and each method creates its own serializer, writer and connection.
 * Calls therefore share no state here beyond the fragments' static fields and the shared
 * preferences they read.
 */
public class XmlMaker {

	/**
	 * Serializes the citizen complaint from the mpvirtual fragments' static fields and returns it
	 * as one string. Each single value is written as a "value" attribute on an otherwise empty
	 * element, not as element text. Whatever the fragments stored last is what gets sent, so a
	 * field the user never reached goes out with whatever that field holds at that moment.
	 */
	public static String makeXmlMpVirtual() throws Exception{
		// name is the attribute name used for almost every value below, and the empty nsp means
		// elements and attributes get no namespace.
		String name = "value";
		String nsp = "";
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		// The output must be set before startDocument. The StringWriter keeps the whole document
		// in memory until toString at the end.
		xml.setOutput(writer);
		// Passing null for standalone leaves the standalone flag out of the XML declaration.
		xml.startDocument("UTF-8", null);
			xml.startTag(nsp, "denuncia");
			//Informacion dada por el Usuario
				//Llenado automatico por default
				xml.startTag(nsp, "idioma").attribute(nsp, name, "1").endTag(nsp, "idioma");
				//Tipo de denuncia querella o denuncia
				if(FragmentMPVirtual.querella){
					// The querella flag maps true to tipodenuncia 1 and false to 2. The same flag
					// decides further down whether any suspect or witness data is written at all.
					xml.startTag(nsp, "tipodenuncia").attribute(nsp, name, "1").endTag(nsp, "tipodenuncia");
				}else{
					xml.startTag(nsp, "tipodenuncia").attribute(nsp, name, "2").endTag(nsp, "tipodenuncia");
				}

				xml.startTag(nsp, "denunciante");
				// Both e-mail fields are copied exactly as the fragment stored them. Nothing in
				// this method compares the two.
				xml.startTag(nsp, "correoelectronico").attribute(nsp, name, FragmentDenuncianteNombre.strMail).endTag(nsp, "correoelectronico");
				xml.startTag(nsp, "correoelectronicoval").attribute(nsp, name, FragmentDenuncianteNombre.strCnM).endTag(nsp, "correoelectronicoval");
				// toString is called on Solicita, so it must hold an object. A null there throws
				// NullPointerException, the document is abandoned and the caller gets the
				// exception instead of a string.
				xml.startTag(nsp, "aplicaracuerdo").attribute(nsp, name, FragmentDenuncianteTerminos.Solicita.toString()).endTag(nsp, "aplicaracuerdo");
				xml.startTag(nsp, "nombre").attribute(nsp, name, FragmentDenuncianteNombre.strNom).endTag(nsp, "nombre");
				xml.startTag(nsp, "apellidopaterno").attribute(nsp, name, FragmentDenuncianteNombre.strApP).endTag(nsp, "apellidopaterno");
				xml.startTag(nsp, "apellidomaterno").attribute(nsp, name, FragmentDenuncianteNombre.strApM).endTag(nsp, "apellidomaterno");
				xml.startTag(nsp, "domicilio");
				// codigopostal carries two attributes, cp and idasentamiento, in place of value.
				// The postal code and the chosen settlement id therefore travel on the same
				// element.
				xml.startTag(nsp, "codigopostal").attribute(nsp, "cp", FragmentDenuncianteDireccion.CP).attribute(nsp, "idasentamiento", FragmentDenuncianteDireccion.CpId).endTag(nsp, "codigopostal");
				xml.startTag(nsp, "calle").attribute(nsp, name, FragmentDenuncianteDireccion.Calle).endTag(nsp, "calle");
				xml.startTag(nsp, "numeroexterior").attribute(nsp, name, FragmentDenuncianteDireccion.NumExterior).endTag(nsp, "numeroexterior");
				xml.startTag(nsp, "numerointerior").attribute(nsp, name, FragmentDenuncianteDireccion.NumInterior).endTag(nsp, "numerointerior");
				xml.startTag(nsp, "telefono").attribute(nsp, name, FragmentDenuncianteDireccion.Telefono).endTag(nsp, "telefono");
				xml.endTag(nsp, "domicilio");
				xml.startTag(nsp, "nacionalidad").attribute(nsp, name, FragmentDenuncianteGenerales.NacionalidadID).endTag(nsp, "nacionalidad");
				xml.startTag(nsp, "lugarnacimiento").attribute(nsp, name, FragmentDenuncianteGenerales.LugarNaciomiento).endTag(nsp, "lugarnacimiento");
				xml.startTag(nsp, "fechanacimiento").attribute(nsp, name, FragmentDenuncianteGenerales.FechaNAcimiento).endTag(nsp, "fechanacimiento");
				xml.startTag(nsp, "edad").attribute(nsp, name, FragmentDenuncianteGenerales.Edad).endTag(nsp, "edad");
				xml.startTag(nsp, "escolaridad").attribute(nsp, name, FragmentDenuncianteGenerales.EscolaridadID).endTag(nsp, "escolaridad");
				xml.startTag(nsp, "ocupacion").attribute(nsp, name, FragmentDenuncianteGenerales.Ocupacion).endTag(nsp, "ocupacion");
				xml.startTag(nsp, "religion").attribute(nsp, name, FragmentDenuncianteGenerales.ReligionID).endTag(nsp, "religion");
				xml.startTag(nsp, "documentoidentificacion").attribute(nsp, name, FragmentDenuncianteGenerales.DocIdentificacionID).endTag(nsp, "documentoidentificacion");
				xml.startTag(nsp, "nofolioidentificacion").attribute(nsp, name, FragmentDenuncianteGenerales.NumFolio).endTag(nsp, "nofolioidentificacion");
				xml.startTag(nsp, "estadocivil").attribute(nsp, name, FragmentDenuncianteGenerales.EstadoCivil).endTag(nsp, "estadocivil");
				xml.endTag(nsp, "denunciante");
			
				// The place and time of the events come from FragmentDenuncianteLugarHechos, while
				// the narration and other facts come from FragmentDenuncianteDescripcionHechos.
				// Both end up in the same hechos element.
				xml.startTag(nsp, "hechos");
				xml.startTag(nsp, "domicilio");
				xml.startTag(nsp, "codigopostal").attribute(nsp, "cp", FragmentDenuncianteLugarHechos.CP).attribute(nsp, "idasentamiento", FragmentDenuncianteLugarHechos.CpId).endTag(nsp, "codigopostal");
				xml.startTag(nsp, "calle").attribute(nsp, name, FragmentDenuncianteLugarHechos.Calle).endTag(nsp, "calle");
				xml.startTag(nsp, "numero").attribute(nsp, name, FragmentDenuncianteLugarHechos.Numero).endTag(nsp, "numero");
				xml.startTag(nsp, "entrecalle").attribute(nsp, name, FragmentDenuncianteLugarHechos.EntreCalle).endTag(nsp, "entrecalle");
				xml.startTag(nsp, "ycalle").attribute(nsp, name, FragmentDenuncianteLugarHechos.YCalle).endTag(nsp, "ycalle");
				xml.endTag(nsp, "domicilio");
				xml.startTag(nsp, "fechahechos").attribute(nsp, name, FragmentDenuncianteLugarHechos.Fecha).endTag(nsp, "fechahechos");
				xml.startTag(nsp, "horahechos").attribute(nsp, name, FragmentDenuncianteLugarHechos.Hora).endTag(nsp, "horahechos");
				xml.startTag(nsp, "otrosdatos").attribute(nsp, name, FragmentDenuncianteLugarHechos.OtrosDatos).endTag(nsp, "otrosdatos");
				xml.startTag(nsp, "narracionhechos").attribute(nsp, name, FragmentDenuncianteDescripcionHechos.Hechos).endTag(nsp, "narracionhechos");
				xml.startTag(nsp, "otroshechos").attribute(nsp, name, FragmentDenuncianteDescripcionHechos.OtrosHechos).endTag(nsp, "otroshechos");
				xml.endTag(nsp, "hechos");
				
				// The outer element and one of its children are both named objeto. The inner one
				// carries the object description from the Objeto field.
				xml.startTag(nsp, "objeto");
				// The mapping runs opposite to tipodenuncia: Robo true gives perdida 2 and false
				// gives 1. It is easy to swap these by mistake when editing.
				if(FragmentDenuncianteRobOPer.Robo){
					xml.startTag(nsp, "perdida").attribute(nsp, name, "2").endTag(nsp, "perdida");
				}
				else{
					xml.startTag(nsp, "perdida").attribute(nsp, name, "1").endTag(nsp, "perdida");
				}
				// Personal, Negocio and Otro are sent as their toString text, so each of them must
				// be non-null, like Solicita.
				xml.startTag(nsp, "propiedadpersonal").attribute(nsp, name, FragmentDenuncianteRobOPer.Personal.toString()).endTag(nsp, "propiedadpersonal");
				xml.startTag(nsp, "propiedadnegocio").attribute(nsp, name, FragmentDenuncianteRobOPer.Negocio.toString()).endTag(nsp, "propiedadnegocio");
				xml.startTag(nsp, "propiedadotro").attribute(nsp, name, FragmentDenuncianteRobOPer.Otro.toString()).endTag(nsp, "propiedadotro");
				xml.startTag(nsp, "placasvehiculo").attribute(nsp, name, FragmentDenuncianteRobOPer.Placa).endTag(nsp, "placasvehiculo");
				xml.startTag(nsp, "objeto").attribute(nsp, name, FragmentDenuncianteRobOPer.Objeto).endTag(nsp, "objeto");
				xml.startTag(nsp, "cantidad").attribute(nsp, name, FragmentDenuncianteRobOPer.Cantidad).endTag(nsp, "cantidad");
				xml.startTag(nsp, "descripcion").attribute(nsp, name, FragmentDenuncianteRobOPer.Descripcion).endTag(nsp, "descripcion");
				xml.startTag(nsp, "valorrobado").attribute(nsp, name, FragmentDenuncianteRobOPer.ValorObjeto).endTag(nsp, "valorrobado");
				xml.endTag(nsp, "objeto");
				
				// Only a querella gets suspects and witnesses. A plain denuncia ends right after
				// objeto.
				if(FragmentMPVirtual.querella){
				xml.startTag(nsp, "indiciados");
				// The first suspect's elements are written directly inside indiciados with no
				// indiciado wrapper. A second suspect, below, gets its own indiciado element
				// nested inside indiciados, so anything reading this document must handle both
				// shapes.
				xml.startTag(nsp, "armas");
				xml.startTag(nsp, "arma").attribute(nsp, name, FragmentDenuncianteArmas.Armas.toString()).endTag(nsp, "arma");
				xml.startTag(nsp, "numero").attribute(nsp, name, FragmentDenuncianteArmas.NumArmas).endTag(nsp, "numero");
				xml.startTag(nsp, "descripcion").attribute(nsp, name, FragmentDenuncianteArmas.DesArmas).endTag(nsp, "descripcion");
				xml.endTag(nsp, "armas");
				xml.startTag(nsp, "nombre").attribute(nsp, name, FragmentDenuncianteArmas.NomIndi).endTag(nsp, "nombre");	
				xml.startTag(nsp, "apellidopaterno").attribute(nsp, name, FragmentDenuncianteArmas.ApllPa).endTag(nsp, "apellidopaterno");	
				xml.startTag(nsp, "apellidomaterno").attribute(nsp, name, FragmentDenuncianteArmas.ApllMa).endTag(nsp, "apellidomaterno");	
				xml.startTag(nsp, "domicilio");	
				xml.startTag(nsp, "codigopostal").attribute(nsp, "cp", FragmentDenuncianteArmas.Cp).attribute(nsp, "idasentamiento", FragmentDenuncianteArmas.CpId).endTag(nsp, "codigopostal");	
				xml.startTag(nsp, "calle").attribute(nsp, name, FragmentDenuncianteArmas.DirCalle).endTag(nsp, "calle");	
				xml.endTag(nsp, "domicilio");	
				// The physical description of the first suspect comes from
				// FragmentDenuncianteMediaFiliacionIndiciado, while the name, weapons and address
				// above come from FragmentDenuncianteArmas.
				xml.startTag(nsp, "mediafiliacion");	
				xml.startTag(nsp, "sexo").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado.SexoID).endTag(nsp, "sexo");	
				xml.startTag(nsp, "colorpiel").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado.ColorPielID).endTag(nsp, "colorpiel");	
				xml.startTag(nsp, "edad").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado.Edad).endTag(nsp, "edad");	
				xml.startTag(nsp, "altura").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado.Altura).endTag(nsp, "altura");	
				xml.startTag(nsp, "tipocabello").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado.CabelloID).endTag(nsp, "tipocabello");	
				xml.startTag(nsp, "largocabello").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado.LargoCabelloID).endTag(nsp, "largocabello");	
				xml.startTag(nsp, "colorcabello").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado.ColorCabelloID).endTag(nsp, "colorcabello");	
				xml.startTag(nsp, "colorojos").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado.OjosID).endTag(nsp, "colorojos");	
				xml.startTag(nsp, "barba").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado.BarbaID).endTag(nsp, "barba");	
				xml.startTag(nsp, "acento").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado.AcentoID).endTag(nsp, "acento");	
				xml.startTag(nsp, "lentes").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado.Lentes).endTag(nsp, "lentes");	
				xml.startTag(nsp, "apodoalias").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado.Apodo).endTag(nsp, "apodoalias");	
				xml.startTag(nsp, "descripcion").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado.Descripcion).endTag(nsp, "descripcion");	
				xml.endTag(nsp, "mediafiliacion");	
				// The second suspect is written only when NumDenunciados is exactly 2. Any other
				// count, including 3 or more, sends just the first suspect.
				if(FragmentDenuncianteLugarHechos.NumDenunciados==2){
					xml.startTag(nsp, "indiciado");	
					xml.startTag(nsp, "armas");	
					// All of the second suspect's data comes from the fragments whose names end in
					// 1, mirroring the first suspect's fields one for one.
					xml.startTag(nsp, "arma").attribute(nsp, name, FragmentDenuncianteArmas1.Armas.toString()).endTag(nsp, "arma");	
					xml.startTag(nsp, "numero").attribute(nsp, name, FragmentDenuncianteArmas1.NumArmas).endTag(nsp, "numero");	
					xml.startTag(nsp, "descripcion").attribute(nsp, name, FragmentDenuncianteArmas1.DesArmas).endTag(nsp, "descripcion");	
					xml.endTag(nsp, "armas");	
					xml.startTag(nsp, "nombre").attribute(nsp, name, FragmentDenuncianteArmas1.NomIndi).endTag(nsp, "nombre");	
					xml.startTag(nsp, "apellidopaterno").attribute(nsp, name, FragmentDenuncianteArmas1.ApllPa).endTag(nsp, "apellidopaterno");	
					xml.startTag(nsp, "apellidomaterno").attribute(nsp, name, FragmentDenuncianteArmas1.ApllMa).endTag(nsp, "apellidomaterno");	
					xml.startTag(nsp, "domicilio");	
					xml.startTag(nsp, "codigopostal").attribute(nsp, "cp", FragmentDenuncianteArmas1.Cp).attribute(nsp, "idasentamiento", FragmentDenuncianteArmas1.CpId).endTag(nsp, "codigopostal");	
					xml.startTag(nsp, "calle").attribute(nsp, name, FragmentDenuncianteArmas1.DirCalle).endTag(nsp, "calle");	
					xml.endTag(nsp, "domicilio");	
					xml.startTag(nsp, "mediafiliacion");	
					xml.startTag(nsp, "sexo").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado1.SexoID).endTag(nsp, "sexo");	
					xml.startTag(nsp, "colorpiel").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado1.ColorPielID).endTag(nsp, "colorpiel");	
					xml.startTag(nsp, "edad").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado1.Edad).endTag(nsp, "edad");	
					xml.startTag(nsp, "altura").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado1.Altura).endTag(nsp, "altura");	
					xml.startTag(nsp, "tipocabello").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado1.CabelloID).endTag(nsp, "tipocabello");	
					xml.startTag(nsp, "largocabello").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado1.LargoCabelloID).endTag(nsp, "largocabello");	
					xml.startTag(nsp, "colorcabello").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado1.ColorCabelloID).endTag(nsp, "colorcabello");	
					xml.startTag(nsp, "colorojos").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado1.OjosID).endTag(nsp, "colorojos");	
					xml.startTag(nsp, "barba").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado1.BarbaID).endTag(nsp, "barba");	
					xml.startTag(nsp, "acento").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado1.AcentoID).endTag(nsp, "acento");	
					xml.startTag(nsp, "lentes").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado1.Lentes).endTag(nsp, "lentes");	
					xml.startTag(nsp, "apodoalias").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado1.Apodo).endTag(nsp, "apodoalias");	
					xml.startTag(nsp, "descripcion").attribute(nsp, name, FragmentDenuncianteMediaFiliacionIndiciado1.Descripcion).endTag(nsp, "descripcion");	
					xml.endTag(nsp, "mediafiliacion");	
					xml.endTag(nsp, "indiciado");	
				}
				xml.endTag(nsp, "indiciados");
				// The witness flag is read from the first suspect's description fragment. The
				// testigos element is written after indiciados closes, so it is a sibling of
				// indiciados, but it is still inside the querella branch.
				if(FragmentDenuncianteMediaFiliacionIndiciado.Testigos){
					xml.startTag(nsp, "testigos");
					// The list size is read again on each pass. With Testigos true and an empty
					// list, an empty testigos element is written.
					for(int i=0;i<(FragmentDenuncianteTestigo.listTestigos.size());i++){
						xml.startTag(nsp, "testigo");
						// Every witness gets aplicaracuerdo "false", while the complainant's value
						// comes from Solicita.
						xml.startTag(nsp, "aplicaracuerdo").attribute(nsp, name, "false").endTag(nsp, "aplicaracuerdo");
						xml.startTag(nsp, "nombre").attribute(nsp, name, FragmentDenuncianteTestigo.listTestigos.get(i).getStr_dteTstNEtNom()).endTag(nsp, "nombre");
						xml.startTag(nsp, "apellidopaterno").attribute(nsp, name, FragmentDenuncianteTestigo.listTestigos.get(i).getStr_dteTstNEtApPa()).endTag(nsp, "apellidopaterno");
						xml.startTag(nsp, "apellidomaterno").attribute(nsp, name, FragmentDenuncianteTestigo.listTestigos.get(i).getStr_dteTstNetApMa()).endTag(nsp, "apellidomaterno");
						xml.startTag(nsp, "domicilio").attribute(nsp, name, FragmentDenuncianteTestigo.listTestigos.get(i).getStr_dteTstNetDom()).endTag(nsp, "domicilio");
						xml.startTag(nsp, "telefono").attribute(nsp, name, FragmentDenuncianteTestigo.listTestigos.get(i).getStr_dteTstNetTel()).endTag(nsp, "telefono");
						xml.endTag(nsp, "testigo");
					}
					xml.endTag(nsp, "testigos");
				}
				}
			// endDocument closes any tags still open and flushes the serializer into the writer.
			// That is why toString is only called after it.
			xml.endTag(nsp, "denuncia");
		xml.endDocument();
		return writer.toString();
	}

	/**
	 * Serializes the anonymous complaint. It always uses tipodenuncia 4 and has no denunciante
	 * block, and its values come from the FragmentDenuncia fragments rather than the mpvirtual
	 * ones.
	 */
	public static String makeXmlDenunciaAnonima() throws Exception{
		String name = "value";
		String nsp = "";
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		xml.setOutput(writer);
		xml.startDocument("UTF-8", null);
			xml.startTag(nsp, "denuncia");
			xml.startTag(nsp, "idioma").attribute(nsp, name, "1").endTag(nsp, "idioma");
			xml.startTag(nsp, "tipodenuncia").attribute(nsp, name, "4").endTag(nsp, "tipodenuncia");
	
					xml.startTag(nsp, "hechos");	
					
					xml.startTag(nsp, "domicilio");
					// The settlement id is read from Cp_Id here, while makeXmlMpVirtual reads CpId
					// from its own fragments.
					xml.startTag(nsp, "codigopostal").attribute(nsp, "cp", FragmentDenunciaLugHech.CP).attribute(nsp, "idasentamiento", FragmentDenunciaLugHech.Cp_Id).endTag(nsp, "codigopostal");
					xml.startTag(nsp, "numero").attribute(nsp, name, FragmentDenunciaLugHech.Numero).endTag(nsp, "numero");
					xml.startTag(nsp, "entrecalle").attribute(nsp, name, FragmentDenunciaLugHech.EntreCalle).endTag(nsp, "entrecalle");
					xml.startTag(nsp, "ycalle").attribute(nsp, name, FragmentDenunciaLugHech.YCalle).endTag(nsp, "ycalle");
					xml.endTag(nsp, "domicilio");
					
					// Here calle is written after domicilio closes, directly inside hechos,
					// whereas makeXmlMpVirtual puts calle inside domicilio. Moving it changes the
					// document the server receives.
					xml.startTag(nsp, "calle").attribute(nsp, name, FragmentDenunciaLugHech.Calle).endTag(nsp, "calle");
					
					// The date element is named fecha here and fechahechos in makeXmlMpVirtual, so
					// the two builders cannot share this code without changing their output.
					xml.startTag(nsp, "fecha").attribute(nsp, name, FragmentDenunciaLugHech.Fecha).endTag(nsp, "fecha");
					
					xml.startTag(nsp, "horahechos").attribute(nsp, name, FragmentDenunciaLugHech.Hora).endTag(nsp, "horahechos");
					
					// The user's Referencia text is sent in the otrosdatos element.
					xml.startTag(nsp, "otrosdatos").attribute(nsp, name, FragmentDenunciaLugHech.Referencia).endTag(nsp, "otrosdatos");
					
					xml.startTag(nsp, "narracionhechos").attribute(nsp, name, FragmentDenunciaNarra.Hecho).endTag(nsp, "narracionhechos");
					xml.endTag(nsp, "hechos");	
					
					// Responsble, spelled as the fragment declares it, decides whether a suspect
					// is sent. Only one suspect is possible, using the first-suspect shape with no
					// indiciado wrapper.
					if(FragmentDenunciaNarra.Responsble){
						xml.startTag(nsp, "indiciados");
						xml.startTag(nsp, "armas");
						xml.startTag(nsp, "arma").attribute(nsp, name, FragmentDenunciaArmas.Armas.toString()).endTag(nsp, "arma");
						xml.startTag(nsp, "numero").attribute(nsp, name, FragmentDenunciaArmas.NumArmas).endTag(nsp, "numero");
						xml.startTag(nsp, "descripcion").attribute(nsp, name, FragmentDenunciaArmas.DesArmas).endTag(nsp, "descripcion");
						xml.endTag(nsp, "armas");
						xml.startTag(nsp, "nombre").attribute(nsp, name, FragmentDenunciaArmas.NomIndi).endTag(nsp, "nombre");	
						xml.startTag(nsp, "apellidopaterno").attribute(nsp, name, FragmentDenunciaArmas.ApllPa).endTag(nsp, "apellidopaterno");	
						xml.startTag(nsp, "apellidomaterno").attribute(nsp, name, FragmentDenunciaArmas.ApllMa).endTag(nsp, "apellidomaterno");	
						xml.startTag(nsp, "domicilio");	
						xml.startTag(nsp, "codigopostal").attribute(nsp, "cp", FragmentDenunciaArmas.Cp).attribute(nsp, "idasentamiento", FragmentDenunciaArmas.CpId).endTag(nsp, "codigopostal");	
						xml.startTag(nsp, "calle").attribute(nsp, name, FragmentDenunciaArmas.DirCalle).endTag(nsp, "calle");	
						xml.endTag(nsp, "domicilio");	
						xml.startTag(nsp, "mediafiliacion");	
						xml.startTag(nsp, "sexo").attribute(nsp, name, FragmentDenunciaMediaFiliacion.SexoID).endTag(nsp, "sexo");	
						xml.startTag(nsp, "colorpiel").attribute(nsp, name, FragmentDenunciaMediaFiliacion.ColorPielID).endTag(nsp, "colorpiel");	
						xml.startTag(nsp, "edad").attribute(nsp, name, FragmentDenunciaMediaFiliacion.Edad).endTag(nsp, "edad");	
						xml.startTag(nsp, "altura").attribute(nsp, name, FragmentDenunciaMediaFiliacion.Altura).endTag(nsp, "altura");	
						// This form names the hair element cabello, where makeXmlMpVirtual uses
						// tipocabello.
						xml.startTag(nsp, "cabello").attribute(nsp, name, FragmentDenunciaMediaFiliacion.CabelloID).endTag(nsp, "cabello");	
						xml.startTag(nsp, "largocabello").attribute(nsp, name, FragmentDenunciaMediaFiliacion.LargoCabelloID).endTag(nsp, "largocabello");	
						xml.startTag(nsp, "colorcabello").attribute(nsp, name, FragmentDenunciaMediaFiliacion.ColorCabelloID).endTag(nsp, "colorcabello");	
						xml.startTag(nsp, "colorojos").attribute(nsp, name, FragmentDenunciaMediaFiliacion.OjosID).endTag(nsp, "colorojos");	
						xml.startTag(nsp, "barba").attribute(nsp, name, FragmentDenunciaMediaFiliacion.BarbaID).endTag(nsp, "barba");	
						xml.startTag(nsp, "acento").attribute(nsp, name, FragmentDenunciaMediaFiliacion.AcentoID).endTag(nsp, "acento");	
						xml.startTag(nsp, "lentes").attribute(nsp, name, FragmentDenunciaMediaFiliacion.Lentes).endTag(nsp, "lentes");	
						xml.startTag(nsp, "apodoalias").attribute(nsp, name, FragmentDenunciaMediaFiliacion.Apodo).endTag(nsp, "apodoalias");	
						xml.startTag(nsp, "descripcion").attribute(nsp, name, FragmentDenunciaMediaFiliacion.Descripcion).endTag(nsp, "descripcion");	
						xml.endTag(nsp, "mediafiliacion");	
						xml.endTag(nsp, "indiciados");
					 }
					
					// At most one vehicle is sent, and only when the Vehiculos flag is set. Marca,
					// submarca and color are taken from the fields named MarcaId, SubMarcaId and
					// ColorId.
					if(FragmentDenunciaNarra.Vehiculos){
					xml.startTag(nsp, "vehiculos");
					xml.startTag(nsp, "placas").attribute(nsp, name, FragmentDenunciaVehiculo.Placas).endTag(nsp, "placas");
					xml.startTag(nsp, "modelo").attribute(nsp, name, FragmentDenunciaVehiculo.Modelo).endTag(nsp, "modelo");
					xml.startTag(nsp, "marca").attribute(nsp, name, FragmentDenunciaVehiculo.MarcaId).endTag(nsp, "marca");
					xml.startTag(nsp, "submarca").attribute(nsp, name, FragmentDenunciaVehiculo.SubMarcaId).endTag(nsp, "submarca");
					xml.startTag(nsp, "color").attribute(nsp, name, FragmentDenunciaVehiculo.ColorId).endTag(nsp, "color");
					xml.endTag(nsp, "vehiculos");	
					}	
				xml.endTag(nsp, "denuncia");
		xml.endDocument();
		return writer.toString();
	}
	
	/**
	 * Builds a SOAP request that looks up FragmentCompraSeguraFormGral.CODIGO_POSTAL. The soap
	 * prefix is written as part of the literal tag names, and it is declared by a plain xmlns:soap
	 * attribute.
	 */
	public static String makeXmlCodigoPostal() throws Exception{
		String nsp = "";
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		xml.setOutput(writer);
		xml.startDocument("UTF-8", null);
		// Because the namespace argument is empty, the serializer treats "soap:Envelope" as an
		// ordinary name. The xmlns:soap attribute is what makes the prefix meaningful to the
		// receiver.
		xml.startTag(nsp, "soap:Envelope").attribute(nsp, "xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
		xml.startTag(nsp, "soap:Body");
		// The xmlns attribute on BuscarCodigoPostal sets the default namespace, which the CP child
		// inherits.
		xml.startTag(nsp, "BuscarCodigoPostal").attribute(nsp, "xmlns", "http://localhost/");
		xml.startTag(nsp, "CP");
		// text escapes markup characters, so a value such as a&b is written as a&amp;b.
		xml.text(FragmentCompraSeguraFormGral.CODIGO_POSTAL);
		xml.endTag(nsp, "CP");
		xml.endTag(nsp, "BuscarCodigoPostal");
		xml.endTag(nsp, "soap:Body");
		xml.endTag(nsp, "soap:Envelope");
		xml.endDocument();
		return writer.toString();
	}
	
	/**
	 * Sends the makeXmlMpVirtual document to url and returns a two-element array. Index 0 holds
	 * the root's mensaje attribute and index 1 its folio attribute, and a missing attribute yields
	 * an empty string because DOM getAttribute returns "" for it.
	 */
	public String[] parse(String url) throws Exception {
		
		String[] resultado = new String[2];
		
		String data = XmlMaker.makeXmlMpVirtual();
		
		URL connection = new URL(url);
		URLConnection urlcon = connection.openConnection();
		// On an HttpURLConnection, enabling output turns the request into a POST. No Content-Type
		// header is set on this request.
		urlcon.setDoOutput(true);
		// Without a charset argument the writer uses the platform default, which is UTF-8 on
		// Android and so matches the declaration written by the builder.
		OutputStreamWriter wr = new OutputStreamWriter(urlcon.getOutputStream());
		wr.write(data);
		wr.flush();
		// The body has to be completely written and closed before getInputStream is called. For a
		// 4xx or 5xx status, HttpURLConnection makes getInputStream throw IOException, so the
		// parse never starts.
		wr.close();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		builder = factory.newDocumentBuilder();
		Document dom;
		// The connection and its response stream are released also when the request or the parse fails.
		try {
			dom = builder.parse(urlcon.getInputStream());
		} finally {
			((HttpURLConnection) urlcon).disconnect();
		}
		// The reply is expected to carry its answer as attributes on the root element rather than
		// as child elements.
		Element root=dom.getDocumentElement();

		resultado[0] = root.getAttribute("mensaje");
		
		resultado[1] = root.getAttribute("folio");
		
		return resultado;
	}
	
	/**
	 * Follows the same steps as parse but sends makeXmlDenunciaAnonima, and it returns the same
	 * two-element array of mensaje and folio.
	 */
	public String[] parseDenuncia(String url) throws Exception {
		
		String[] resultado = new String[2];
		
		String data = XmlMaker.makeXmlDenunciaAnonima();
		
		URL connection = new URL(url);
		URLConnection urlcon = connection.openConnection();
		// Enabling output again turns the request into a POST.
		urlcon.setDoOutput(true);
		OutputStreamWriter wr = new OutputStreamWriter(urlcon.getOutputStream());
		wr.write(data);
		wr.flush();
		wr.close();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		builder = factory.newDocumentBuilder();
		Document dom;
		// The connection and its response stream are released also when the request or the parse fails.
		try {
			dom = builder.parse(urlcon.getInputStream());
		} finally {
			((HttpURLConnection) urlcon).disconnect();
		}
		// As in parse, the answer is read from the root element's attributes, and missing ones
		// come back as empty strings.
		Element root=dom.getDocumentElement();

		resultado[0] = root.getAttribute("mensaje");
		
		resultado[1] = root.getAttribute("folio");
		
		return resultado;
	}
	
	/**
	 * Fetches url with a plain GET that has no request body. It returns the root element's m
	 * attribute, or an empty string when the reply has none.
	 */
	public String parseCita(String url) throws Exception {
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		URL connection = new URL(url);
		DocumentBuilder builder;
		builder = factory.newDocumentBuilder();
		// The reply stream is handed straight to the DOM parser, so malformed XML surfaces as a
		// SAXException to the caller.
		Document dom = builder.parse(connection.openConnection().getInputStream());
		Element root = dom.getDocumentElement();
		String resultado = root.getAttribute("m");
		
		return resultado;
	}
	
	/**
	 * Posts the postal-code lookup as a SOAP call and returns one ElementosCP per clsCodigoPostal
	 * element in the reply, in document order. When the reply has no such element, the list is
	 * empty.
	 */
	public LinkedList<ElementosCP> parseCodigoPostal(String url) throws Exception {
		
		LinkedList<ElementosCP> resultado = new LinkedList<ElementosCP>();
		
		String data = XmlMaker.makeXmlCodigoPostal();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		URL connection = new URL(url);
		URLConnection urlcon = connection.openConnection();
		urlcon.setDoOutput(true);
		urlcon.setRequestProperty("Host", "203.0.113.10");
		// The Content-Type and SOAPAction headers are what a SOAP 1.1 endpoint uses to choose the
		// operation. They must be set before getOutputStream opens the request.
		urlcon.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		urlcon.setRequestProperty("SOAPAction", "http://localhost/BuscarCodigoPostal");
		OutputStreamWriter wrout = new OutputStreamWriter(urlcon.getOutputStream());
		wrout.write(data);
		wrout.flush();
		wrout.close();
		// The request goes out when the response is requested, which happens only after the body
		// writer is closed.
		InputStream in = urlcon.getInputStream();

		DocumentBuilder builder = factory.newDocumentBuilder();
		Document dom = builder.parse(in);
		in.close();
		Element root = dom.getDocumentElement();

		// getElementsByTagName matches the exact name at any depth below the root. This means
		// entries are found however deeply the SOAP reply nests them.
		NodeList clsLists = root.getElementsByTagName("clsCodigoPostal");

		for(int i = 0; i < clsLists.getLength(); i++){
			ElementosCP e = new ElementosCP();
			// cada elemento se copia a su propio documento para buscar sus etiquetas
			Document cdoc = builder.newDocument();
			cdoc.appendChild(cdoc.adoptNode(clsLists.item(i).cloneNode(true)));
			String tag = "CodigoPostal";
			// Matching is by exact name, so the lookup for Estado does not pick up CveEstado.
			// Every entry must contain all six tags, because a missing one makes item(0) null,
			// getTextContent then throws NullPointerException, and the whole call fails with no
			// partial list.
			e.setCodigoPostal(cdoc.getElementsByTagName(tag).item(0).getTextContent());
			tag = "CveEstado";
			e.setCveEstado(cdoc.getElementsByTagName(tag).item(0).getTextContent());
			tag = "Estado";
			e.setEstado(cdoc.getElementsByTagName(tag).item(0).getTextContent());
			tag = "CveDelegacion";
			e.setCveDelegacion(cdoc.getElementsByTagName(tag).item(0).getTextContent());
			tag = "Delegacion";
			e.setDelegacion(cdoc.getElementsByTagName(tag).item(0).getTextContent());
			tag = "Colonia";
			e.setColonia(cdoc.getElementsByTagName(tag).item(0).getTextContent());
			resultado.add(e);
		}
		
		return resultado;
	}
	
	/**
	 * Builds the vehicle registration as a registro document from the "compraSegura" preferences
	 * and posts it as a form field. It returns the raw reply text unparsed, so the caller has to
	 * interpret it.
	 */
	public String parseGuardarRegistro (Context con) 
		throws IllegalArgumentException, IllegalStateException, IOException
	{
		SharedPreferences shPrf = con.getSharedPreferences("compraSegura", Context.MODE_PRIVATE);
		// A single timestamp is taken once and reused for Fechafolio, FechaCaptura and the
		// vehicle's Fechafolio and HoraRegistro. Locale.US keeps the digits ASCII whatever the
		// device language is, and the time is in the device's default zone with no offset written.
		String ahora = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
		String nsp = "";
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		xml.setOutput(writer);
		xml.startDocument("UTF-8", null);
		xml.startTag(nsp, "registro");
		xml.startTag(nsp, "Generales");
		// ControlFolio, Folio and several later elements are sent with no content at all.
		xml.startTag(nsp, "ControlFolio"); 	xml.endTag(nsp, "ControlFolio");
		xml.startTag(nsp, "Folio"); 		xml.endTag(nsp, "Folio");
		xml.startTag(nsp, "Fechafolio");
		xml.text(ahora); 	xml.endTag(nsp, "Fechafolio");
		
		xml.startTag(nsp, "Nombre"); 
		StringBuilder nom = new StringBuilder();
		// When the key is missing the default "Prueba" is used. Only the first character is
		// upper-cased, so "prueba" becomes "Prueba" and a one-letter "a" becomes "A" without the
		// substring step. An empty stored string makes charAt(0) throw
		// StringIndexOutOfBoundsException.
		String name = shPrf.getString("cpraSegName", "Prueba");
		nom.append(Character.toUpperCase(name.charAt(0)));
		if(name.length() > 1)
			nom.append(name.substring(1));
		xml.text(nom.toString()); 			xml.endTag(nsp, "Nombre");
		

		// Clearing the builder is needed because it is reused. Without this, Paterno would start
		// with the Nombre text.
		nom.setLength(0);
		xml.startTag(nsp, "Paterno"); 	
		name = shPrf.getString("cpraSegLName", "Prueba");
		nom.append(Character.toUpperCase(name.charAt(0)));
		if(name.length() > 1)
			nom.append(name.substring(1));
		xml.text(nom.toString());			xml.endTag(nsp, "Paterno");
		
		// The second surname and the address fields are sent as stored, with no capitalisation.
		// Their missing-key default is the lowercase "prueba".
		xml.startTag(nsp, "Materno"); 		xml.text(shPrf.getString("cpraSegSLName", "prueba"));
														xml.endTag(nsp, "Materno");
		xml.startTag(nsp, "Domicilio"); 	xml.text(shPrf.getString("cpraSegStreet", "prueba"));
														xml.endTag(nsp, "Domicilio");
		xml.startTag(nsp, "NumExterior"); 	xml.text(shPrf.getString("cpraSegNumExt", "prueba"));
														xml.endTag(nsp, "NumExterior");
		xml.startTag(nsp, "NumInterior"); 	xml.text(shPrf.getString("cpraSegNumInt", "prueba"));
														xml.endTag(nsp, "NumInterior");
		xml.startTag(nsp, "CodigoPostal"); 	xml.text(shPrf.getString("cpraSegZip", "prueba"));
														xml.endTag(nsp, "CodigoPostal");
		xml.startTag(nsp, "CveEstado");		xml.text(shPrf.getString("cpraSegCveState", "prueba"));
														xml.endTag(nsp, "CveEstado");
		xml.startTag(nsp, "CveDelegacion"); xml.text(shPrf.getString("cpraSegCveDelegacion", "prueba"));
														xml.endTag(nsp, "CveDelegacion");
		// The phone, mobile and e-mail fields default to an empty string, which produces empty
		// elements.
		xml.startTag(nsp, "Telefono");		xml.text(shPrf.getString("cpraSegPhone", ""));
														xml.endTag(nsp, "Telefono");
		xml.startTag(nsp, "Celular");		xml.text(shPrf.getString("cpraSegCel", ""));  
														xml.endTag(nsp, "Celular");
		xml.startTag(nsp, "CorreoElectronico"); xml.text(shPrf.getString("cpraSegEmail", ""));  
																	   xml.endTag(nsp, "CorreoElectronico");
		xml.startTag(nsp, "ConfirmarCorreo"); xml.text(shPrf.getString("cpraSegCEmail", ""));   
																	  xml.endTag(nsp, "ConfirmarCorreo");
		xml.startTag(nsp, "HoraRegistro");	xml.endTag(nsp, "HoraRegistro");
		// Status 1, IdTipoCiudadano 2 and NoProcede 0 are fixed values sent with every
		// registration.
		xml.startTag(nsp, "Status"); 		xml.text("1"); xml.endTag(nsp, "Status");
		xml.startTag(nsp, "MacAddress"); 	xml.endTag(nsp, "MacAddress");
		xml.startTag(nsp, "Ip"); 			xml.endTag(nsp, "Ip");
		xml.startTag(nsp, "IdTipoCiudadano"); xml.text("2"); xml.endTag(nsp, "IdTipoCiudadano");
		xml.startTag(nsp, "NoProcede"); 	xml.text("0"); xml.endTag(nsp, "NoProcede");
		xml.startTag(nsp, "Motivo"); 		xml.endTag(nsp, "Motivo");
		xml.startTag(nsp, "IdUsuario"); 	xml.endTag(nsp, "IdUsuario");
		xml.startTag(nsp, "FechaCaptura"); xml.text(ahora); xml.endTag(nsp, "FechaCaptura");
		xml.startTag(nsp, "Dispositivo"); 	xml.text("Android"); 			xml.endTag(nsp, "Dispositivo");
		xml.endTag(nsp, "Generales");
		
		// The vehicle section sends the stored make and sub-make in OtraMarca and OtraSubmarca and
		// the colour in CveColor.
		xml.startTag(nsp, "Vehiculo");
		xml.startTag(nsp, "Fechafolio"); xml.text(ahora); xml.endTag(nsp, "Fechafolio");
		xml.startTag(nsp, "Modelo"); xml.text(shPrf.getString("cpraSegModel","")); xml.endTag(nsp, "Modelo");
		xml.startTag(nsp, "CveColor"); xml.text(shPrf.getString("cpraSegColor",""));  xml.endTag(nsp, "CveColor");
		xml.startTag(nsp, "Placas"); xml.text(shPrf.getString("cpraSegPlacas",""));  xml.endTag(nsp, "Placas");
		xml.startTag(nsp, "Motor"); xml.text(shPrf.getString("cpraSegNumMotor","")); xml.endTag(nsp, "Motor");
		xml.startTag(nsp, "NoSerie"); xml.text(shPrf.getString("cpraSegNumSerie","")); xml.endTag(nsp, "NoSerie");
		xml.startTag(nsp, "OtraMarca"); xml.text(shPrf.getString("cpraSegMarca","")); xml.endTag(nsp, "OtraMarca");
		xml.startTag(nsp, "OtraSubmarca"); xml.text(shPrf.getString("cpraSegSubMarca","")); xml.endTag(nsp, "OtraSubmarca");
		// The Vehiculo HoraRegistro carries the full timestamp, while the Generales one is left
		// empty.
		xml.startTag(nsp, "HoraRegistro");  xml.text(ahora); xml.endTag(nsp, "HoraRegistro");
		xml.endTag(nsp, "Vehiculo");
		
		xml.endTag(nsp, "registro");
		xml.endDocument();
		
		String resultado = "";
		// The endpoint address comes from a string resource, so it can be changed without touching
		// this method.
		String endpoint = con.getString(R.string.url_compra_segura_registro);
		URL connection = new URL(endpoint);
		URLConnection urlcon = connection.openConnection();
		urlcon.setDoOutput(true);
		urlcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		// The same XML goes out twice. The xmlData header gets a copy with every single quote
		// replaced by a double quote, and the body gets the unchanged text.
		urlcon.setRequestProperty("xmlData", writer.toString().replace("'", "\""));
		OutputStreamWriter wrout = new OutputStreamWriter(urlcon.getOutputStream());
		// URLEncoder form-encodes the XML for the urlencoded body. For example "<a b>" becomes
		// "%3Ca+b%3E".
		wrout.write("xmlData=" + URLEncoder.encode(writer.toString(), "UTF-8"));
		wrout.flush();
		wrout.close();
		InputStream in = urlcon.getInputStream();
		
		int leng;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// realiza un ciclo que vacía el stream de lectura
		while ((leng = in.read(buffer)) != -1) {
		    baos.write(buffer, 0, leng);
		}
		in.close();

		// The reply is decoded as UTF-8 whatever charset the server declares.
		resultado = new String(baos.toByteArray(), "UTF-8");
		
		return resultado;
	}
	
	/**
	 * Books an appointment through the GuardarCita SOAP operation for the folio the caller passes.
	 * The date, schedule id, schedule and capture date come from preferences that must have been
	 * stored earlier, and a missing key yields an empty element. It returns the raw SOAP reply
	 * text.
	 */
	public String parseGuardarCita (Context con, String folio) 
			throws IllegalArgumentException, IllegalStateException,
			IOException, ParserConfigurationException, SAXException{
		
		String resultado = "";
		SharedPreferences shPrf = con.getSharedPreferences("compraSegura", Context.MODE_PRIVATE);
		String nsp = "";
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		xml.setOutput(writer);
		xml.startDocument("UTF-8", null);
		xml.startTag(nsp, "soap:Envelope").attribute(nsp, "xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
		xml.startTag(nsp, "soap:Body");
		// The xmlns attribute on GuardarCita sets the default namespace that cita and its children
		// inherit.
		xml.startTag(nsp, "GuardarCita").attribute(nsp, "xmlns", "http://localhost");
		xml.startTag(nsp, "cita");
		xml.startTag(nsp, "ControlFolio"); xml.text(folio); xml.endTag(nsp, "ControlFolio");
		xml.startTag(nsp, "FechaCaptura"); xml.text(shPrf.getString("cpraSegFechaCaptura", "")); xml.endTag(nsp, "FechaCaptura");
		
		xml.startTag(nsp, "FechaInicio"); xml.text(shPrf.getString("cpraSegFechaDate", "")); xml.endTag(nsp, "FechaInicio");
		xml.startTag(nsp, "IdHorario"); 	xml.text(shPrf.getString("cpraSegFechaIdHorario", "")); xml.endTag(nsp, "IdHorario");
		// IdModulo is fixed at 1, the same value parseEnviarCorreo and makeXmlHorarios send.
		xml.startTag(nsp, "IdModulo"); 	xml.text("1"); xml.endTag(nsp, "IdModulo");
		xml.startTag(nsp, "Horario"); 	xml.text(shPrf.getString("cpraSegFechaHorario", "")); xml.endTag(nsp, "Horario");
		xml.startTag(nsp, "Dispositivo"); 	xml.text("Android"); xml.endTag(nsp, "Dispositivo");
		xml.endTag(nsp, "cita");
		xml.endTag(nsp, "GuardarCita");
		xml.endTag(nsp, "soap:Body");
		xml.endTag(nsp, "soap:Envelope");
		xml.endDocument();
		
		// This endpoint is shared with parseEnviarCorreo, and only the SOAPAction header and the
		// body element tell the two operations apart.
		String endpoint = con.getString(R.string.url_compra_segura_servicio);
		URL connection = new URL(endpoint);
		URLConnection urlcon = connection.openConnection();
		urlcon.setDoOutput(true);
		urlcon.setRequestProperty("Host", "203.0.113.10");
		urlcon.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		urlcon.setRequestProperty("SOAPAction", "http://localhost/GuardarCita");
		OutputStreamWriter wrout = new OutputStreamWriter(urlcon.getOutputStream());
		// The SOAP body is written raw, not URL-encoded as in parseGuardarRegistro.
		wrout.write(writer.toString());
		wrout.flush();
		wrout.close();
		InputStream in = urlcon.getInputStream();
		
		int leng;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// realiza un ciclo que vacía el stream de lectura
		try {
			while ((leng = in.read(buffer)) != -1) {
			    baos.write(buffer, 0, leng);
			}

			// resultado is assigned only after the whole reply has been read. An IOException while
			// reading is printed, any partly read bytes are discarded and "" is returned, but
			// failures in connecting or in getInputStream still reach the caller.
			resultado = new String(baos.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The stream is closed after the read attempt, whether or not reading failed.
		in.close();
		
		return resultado;
	}
	
	/**
	 * Sends the same cita block as parseGuardarCita through the EnviarCorreo operation, with an
	 * added Para element holding the stored e-mail address. It returns the raw reply, or "" when
	 * reading the reply fails.
	 */
	public String parseEnviarCorreo (Context con, String folio) 
			throws IllegalArgumentException, IllegalStateException,
			IOException, ParserConfigurationException, SAXException{
		
		String resultado = "";
		SharedPreferences shPrf = con.getSharedPreferences("compraSegura", Context.MODE_PRIVATE);
		String nsp = "";
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		xml.setOutput(writer);
		xml.startDocument("UTF-8", null);
		xml.startTag(nsp, "soap:Envelope").attribute(nsp, "xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
		xml.startTag(nsp, "soap:Body");
		xml.startTag(nsp, "EnviarCorreo").attribute(nsp, "xmlns", "http://localhost");
		// Para comes before cita and is filled from the same cpraSegEmail key used in the
		// registration.
		xml.startTag(nsp, "Para"); xml.text(shPrf.getString("cpraSegEmail", "")); xml.endTag(nsp, "Para");
		xml.startTag(nsp, "cita");
		xml.startTag(nsp, "ControlFolio"); xml.text(folio); xml.endTag(nsp, "ControlFolio");
		
		xml.startTag(nsp, "FechaCaptura"); xml.text(shPrf.getString("cpraSegFechaCaptura", "")); xml.endTag(nsp, "FechaCaptura");
		
		xml.startTag(nsp, "FechaInicio"); xml.text(shPrf.getString("cpraSegFechaDate", "")); xml.endTag(nsp, "FechaInicio");
		xml.startTag(nsp, "IdHorario"); 	xml.text(shPrf.getString("cpraSegFechaIdHorario", "")); xml.endTag(nsp, "IdHorario");
		xml.startTag(nsp, "IdModulo"); 	xml.text("1"); xml.endTag(nsp, "IdModulo");
		xml.startTag(nsp, "Horario"); 	xml.text(shPrf.getString("cpraSegFechaHorario", "")); xml.endTag(nsp, "Horario");
		xml.startTag(nsp, "Dispositivo"); 	xml.text("Android"); xml.endTag(nsp, "Dispositivo");
		xml.endTag(nsp, "cita");
		xml.endTag(nsp, "EnviarCorreo");
		xml.endTag(nsp, "soap:Body");
		xml.endTag(nsp, "soap:Envelope");
		xml.endDocument();
		
		String endpoint = con.getString(R.string.url_compra_segura_servicio);
		URL connection = new URL(endpoint);
		URLConnection urlcon = connection.openConnection();
		urlcon.setDoOutput(true);
		urlcon.setRequestProperty("Host", "203.0.113.10");
		urlcon.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		urlcon.setRequestProperty("SOAPAction", "http://localhost/EnviarCorreo");
		OutputStreamWriter wrout = new OutputStreamWriter(urlcon.getOutputStream());
		wrout.write(writer.toString());
		wrout.flush();
		// After the flush, getInputStream sends the request and waits for the reply.
		InputStream in = urlcon.getInputStream();
		
		int leng;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// realiza un ciclo que vacía el stream de lectura
		try {
			while ((leng = in.read(buffer)) != -1) {
			    baos.write(buffer, 0, leng);
			}

			resultado = new String(baos.toByteArray(), "UTF-8");
			// The reply is printed to standard output and returned from inside the try. The final
			// return is reached only after a read error, and it yields "".
			System.out.println(resultado);
			return resultado;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return resultado;
	}
	// Pedir horarios
	public String makeXmlHorarios(String fecha, boolean sabadoDomingo) 
			throws IllegalArgumentException, IllegalStateException, IOException{
		
		// Builds the ObtenerHorarios SOAP request and returns its text without sending it, which
		// leaves sending to the caller. Unlike the other builders it is an instance method and
		// takes its inputs as parameters.
		String nsp = "";
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		xml.setOutput(writer);
		xml.startDocument("UTF-8", null);
		// This envelope also declares the xsi and xsd prefixes, which the other envelopes built
		// here do not.
		xml.startTag(nsp, "soap:Envelope").attribute(nsp, "xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/")
										.attribute(nsp, "xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance")
										.attribute(nsp, "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
                xml.startTag(nsp, "soap:Body");
                xml.startTag(nsp, "ObtenerHorarios").attribute(nsp, "xmlns", "http://localhost/");
                // fecha is written as given, with no format check, and its special characters are
                // escaped by text.
                xml.startTag(nsp, "FechaHorarios"); xml.text(fecha); xml.endTag(nsp, "FechaHorarios");
                // String.valueOf gives lowercase "true" or "false", the lexical form used for
                // booleans in XML Schema.
                xml.startTag(nsp, "SabadoDomingo"); xml.text(String.valueOf(sabadoDomingo)); xml.endTag(nsp, "SabadoDomingo");
                xml.startTag(nsp, "IdModulo"); xml.text("1"); xml.endTag(nsp, "IdModulo");
                xml.endTag(nsp, "ObtenerHorarios");
                xml.endTag(nsp, "soap:Body");
        xml.endTag(nsp, "soap:Envelope");

        // endDocument closes any open tags and flushes the serializer before the writer is read.
        xml.endDocument();
        
		return writer.toString();
	}
}
