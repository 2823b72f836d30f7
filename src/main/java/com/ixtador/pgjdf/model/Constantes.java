/*
 * Supplies the option catalogs for the complaint forms as pairs of string arrays, one of labels
 * and one of ids, and resets the shared static fields of the complaint, witness and directory
 * screens to their starting values. editStringArray returns a reordered copy of a label array and
 * leaves the original as it is. Borrar writes default values into static fields of other classes
 * and rewrites slot 0 of every catalog. Salir empties the fragment back stack, shows FragmentMain
 * in the main container and then calls Borrar, so leaving a flow and clearing its captured data
 * happen together.
 */
package com.ixtador.pgjdf.model;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.FragmentMain;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaArmas;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaImagen;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaLugHech;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaMediaFiliacion;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaNarra;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaVehiculo;
import com.ixtador.pgjdf.controller.directorio.FragmentDirectorioNombre;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDEnuncianteTerminosQuerella;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteAceptAcuerdo;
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
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteTestigo;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentMPVirtual;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Every member is static, so the catalogs and the fields that Borrar resets last as long as the
 * process and keep their values from one screen to the next until code changes them.
 */
public class Constantes {

	//Datos Generales
    public static String[] ESCOLARIDADES_ID  = {"0", "1", "7", "5", "9", "16", "15", "13", "0", "12", "14", "11", "4", "2", "10", "3", "8", "6"};
    /**
     * After the placeholder the labels run in alphabetical order, but ESCOLARIDADES_ID is not
     * sorted, so the id for a label is the entry at the same index in the id array and cannot be
     * worked out from the position. Example: index 2 is BACHILLERATO and ESCOLARIDADES_ID[2] is
     * "7". Each array holds 18 entries. The id "0" occurs twice, at index 0 for the placeholder
     * and at index 8 for INDETERMINADA, so a search of the ids for "0" finds the placeholder
     * first.
     */
    public static String[] ESCOLARIDADES     = {"-- SELECCIONAR --", "ANALFABETA", "BACHILLERATO", "C.C.H.", "COMERCIAL", "DIPLOMADO", "DOCTORADO", "ESPECIALIDAD", "INDETERMINADA", "LICENCIATURA",
											"MAESTRIA", "NORMAL", "PREPARATORIA", "PRIMARIA", "PROFESIONAL TECNICO", "SECUNDARIA", "TECNICO","VOCACIONAL"};
    /**
     * Same layout, with 35 entries in each array. The id "0" appears at index 0 and again at index
     * 15, which is INDETERMINADA, so the id alone does not tell these two apart.
     */
    public static String[] RELIGIONES_ID     = {"0","6","17","5","4","27","13","20","1","32","31","21","7","2","26","0","12","10","28","30","8","11","22","23","15","29","14","18","24","16","25","9","33","3","19"};
    public static String[] RELIGIONES        = {"-- SELECCIONAR --", "ADVENIDISTA","ATEA","BAUTISMAL","BAUTISTA","BRAHAMANISMO","BUDISTA","CALVINISTA","CATOLICA","CREYENTE","CRISTIANO","EPISCOPAL","EVANGELICA","EVANGELISTA","HINDUISTA",
    										"INDETERMINADA","ISLAMICA","JUDIA","KRISHNA","LIBRE PENSAMIENTO","LUTERANA","MAHOMETANA","MENONITA","METODISTA","MORMON","MUSULMANA","ORTODOXA","OTRA","PRESBITERIANA","PROTESTANTE",
    										"PURITANA","SATANICO","SIN RELIGION","TESTIGO DE JEHOVA","TOISTA"};
    /**
     * Each array holds 21 entries, and the ids do not match the positions. For instance, index 12,
     * CREDENCIAL P.G.J.D.F., has id "15", and index 15, INDETERMINADO, has id "9999".
     */
    public static String[] DOC_IDENT_ID      = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "15", "18", "16", "9999", "12", "13", "19", "14", "17"};
    public static String[] DOC_IDENT         = {"-- SELECCIONAR --","CARTA DE NATURALIZACION","CARTILLA","CEDULA DE IDENTIDAD PERSONAL","CEDULA PROFESIONAL","CREDENCIAL  DEPENDENCIA GUBERNAMENTAL","CREDENCIAL DE ELECTOR","CREDENCIAL DE ESTUDIANTE","CREDENCIAL DEL IMSS","CREDENCIAL DEL INSEN","CREDENCIAL DEL ISSSTE",
    											"CREDENCIAL LABORAL","CREDENCIAL P.G.J.D.F.","CREDENCIAL SINDICAL","CREDENCIAL TRABAJO","INDETERMINADO","LICENCIA DE CONDUCTOR","METALICA","NO QUISO CONTESTAR","PASAPORTE","SIN IDENTIFICACION"};
    /**
     * These ids are also unordered and include values far above the number of entries, such as
     * "999" and "9999". A nationality's id therefore has to be read from the matching index and
     * cannot be computed.
     */
    public static String[] NACIONALIDADES_ID = {"0","61","31","32","97","102","103","21","73","62","101","15","104","105","33","106","136","63","64","34","42","41","65","48","107","134","66","35","67","126","3",
    											"36","12","68","69","135","27","108","80","72","37","10","13","109","38","39","111","112","999","113","40","5","114","115","43","116","16","17","18","75","19","44","117","74",
    											"45","9999","76","4","77","78","46","47","79","6","20","11","81","82","83","118","137","70","71","84","85","86","49","128","119","50","87","88","51","120","1","125","52","89",
    											"121","123","90","22","122","2","53","91","23","92","24","25","54","124","55","26","56","127","14","57","93","129","8","130","110","94","131","58","59","28","95","138",
    											"132","96","133","29","30","98","99","100","60"};
    public static String[] NACIONALIDADES    = {"-- SELECCIONAR --","AFGANA","ALBANESA","ALEMANA","ANDORRANA","ANGOLENSE","ANTIGUO","ANTILLANA","ARAB EMIRATES","ARABE","ARGELINA","ARGENTINA","ARMENIO","AUSTRALIANA",
											"AUSTRIACA","AZERBAJANA","BAHAMAS","BAHREIN","BANGLADESH","BELGA","BELICENA","BERMUDAS","BIRMANA","BOLIVIANA","BOSNIO-HERZEGOVINO","BRASILENA","BRUNEI","BULGARA","BUTANESA",
											"CAMERUNEZA","CANADIENSE","CHECA","CHILENA","CHINA","CHIPRIOTA","COLOMBIANA","COSTARRICENSE","CROATA","CUBANA","DAMASCENA","DANESA","DOMINICANA","ECUATORIANA","EGIPCIA","ESPANOLA",
											"ESTADOS INDEPENDIENTES","ESTONIO","ETIOPE","EXTRANJERA","FILIPINA","FINLANDESA","FRANCESA","GANESA","GERGIANA","GRIEGA","GROELANDESA","GUATEMALTECA","GUYANESA","HAITIANA","HINDU",
											"HODURENA","HOLANDESA","HONDURE&#;A","HONG KONG","HUNGARA","INDETERMINADA","INDONESA","INGLESA","IRANI","IRAQUI","IRLANDESA","ISLANDESA","ISRAELI","ITALIANA","JAMAIQUINA","JAPONESA","JORDANA",
											"KAMPUCHEANA","KATARENSE","KENYANA","KIRKISTANI","KOREAN (OF THE SOUNTH)","KOREAN (POPULAR REPUBLIC)","KUWAITI","LAOCIANA","LEBANESE","LEICHTENSTEIN","LEONESA","LITUANA","LUXEMBURGESA","MALAYO",
											"MALDIANA","MALTESA","MARROQUI","MEXICANA","MOLDAVINA","MONEGASCA","MONGOL","MOZAMBIQUENA","NEOZELANDESA","NEPALESA","NICARAGUENSE","NIGERIANA","NORTEAMERICANA","NORUEGA","OMANA","PANAMENA",
											"PAQUISTANI","PARAGUAYA","PERUANA","POLACA","POLINESIA","PORTUGUESA","PUERTORRIQUENA","RUMANA","RUSA","SALVADORENA","SAN MARINO","SINGAPURENSE","SIRIA","SIRIO","SLOVAKO","SLOVENO","SRI LANKA",
											"SUDAFRICANA","SUECA","SUIZA","SURINES","TAILANDESA","TIBETANA","TUNEZINA","TURCA","UKRANIANA","URUGUAYA","VENEZOLANA","VIETNAMITA","YEMENITA(REP. ARABE)","YEMENITA(REP. DEMOC. POP)","YUGOSLAVA"};

    // Características Físicas
    public static String[] CABELLO           = {"-- SELECCIONAR --", "Lacio", "Rizado", "Ondulado", "Muy Lacio", "Crespo"};
    /**
     * In the physical-feature catalogs each id is its own index written as text. For example,
     * CABELLO[2] "Rizado" pairs with CABELLO_ID[2] "2", so position and id agree here, unlike in
     * the general-data catalogs above.
     */
    public static String[] CABELLO_ID        = {"0", "1", "2", "3", "4", "5"};
    public static String[] OJOS              = {"-- SELECCIONAR --","Negros","Azules","Verdes","Aceituna","Cafe Oscuro","Cafe Claro"};
    public static String[] OJOS_ID           = {"0", "1", "2", "3", "4", "5", "6"};
    public static String[] COLOR_CABELLO     = {"-- SELECCIONAR --","Negro","Castaño Claro","Castaño Oscuro","Rubio","Rojizo","Blanco"};
    public static String[] COLOR_CABELLO_ID  = {"0","1","2","3","4","5","6"};
    public static String[] LARGO_CABELLO     = {"-- SELECCIONAR --","Corto","Mediano","Largo"};
    public static String[] LARGO_CABELLO_ID  = {"0","1","2","3"};
    public static String[] BARBA             = {"-- SELECCIONAR --","Candado","Poblada","Sin barba","Cerrada"};
    public static String[] BARBA_ID          = {"0","1","2","3","4"};
    public static String[] ACENTO            = {"-- SELECCIONAR --","Norteño","Sureño","Costeño"};
    public static String[] ACENTO_ID         = {"0","1","2","3"};
    public static String[] COLOR_PIEL        = {"-- SELECCIONAR --","Blanca","Amarilla","Morena","Negra","Trigueña"};
    public static String[] COLOR_PIEL_ID     = {"0","1","2","3","4","5"};
    public static String[] SEXO              = {"-- SELECCIONAR --","Masculino","Femenino"};
    public static String[] SEXO_ID           = {"0","1","2"};

    	// Devuelve una copia del arreglo con el primer elemento sustituido por el de la posición indicada
    	public static String[] editStringArray(String[] arreglo,int Posicion){

                    // Arrays.asList gives a fixed-size view backed by arreglo, and that view
                    // rejects remove and add. The entries are therefore copied into a new
                    // ArrayList, and the copy is also why arreglo itself is never changed.
                    List list = Arrays.asList(arreglo);
                    ArrayList<String> arrayList = new ArrayList<String>(list);
                    // Removing index 0 and then inserting at index 0 keeps the length unchanged.
                    // Only the first slot changes. The entry at Posicion also stays in its own
                    // slot, so it appears twice. Example: {"-- SELECCIONAR --","Lacio","Rizado"}
                    // with Posicion 2 gives {"Rizado","Lacio","Rizado"}, and Posicion 0 gives an
                    // unchanged copy. An empty array throws on remove(0), and a Posicion outside
                    // the array throws on arreglo[Posicion].
                    arrayList.remove(0);
                    arrayList.add(0,arreglo[Posicion]);
              // list still has the original length, so the target array fits exactly and toArray
              // fills it and returns it, without allocating another.
              return arrayList.toArray(new String[list.size()]);
        }
    /**
     * Writes defaults into the static fields of the complaint, witness and directory screen
     * classes and rewrites slot 0 of the catalogs here. Text fields become "", catalog-backed ids
     * become "0" to match the placeholder at slot 0, and cached lists become null. The witness
     * list is replaced by a new empty LinkedList, so any code still holding the old list keeps its
     * entries. Each step is a plain assignment, so running the method again gives the same result.
     */
    public static void Borrar(){
    //Variables temporales de la Imagen
		FragmentDenunciaImagen.ImagenCargada=false;
		FragmentDenunciaImagen.enviado = false;
		// The image screen's flags and its send counter are reset together, so no loaded-image or
		// sent state and no earlier count carries into the next complaint.
		FragmentDenunciaImagen.contadorEnviosImagen=0;

    //Variables Temporales del Menu de Acceso
		FragmentMPVirtual.querella=false;

    //Variables Temporales de la clase FragmentDenuncianteNombre
		FragmentDenuncianteNombre.strMail = "";
		FragmentDenuncianteNombre.strNom = "";
		FragmentDenuncianteNombre.strApP = "";
		FragmentDenuncianteNombre.strCnM = "";
		FragmentDenuncianteNombre.strApM = "";
		FragmentDenuncianteNombre.validEmails = "";
	//Variables temporales de la clase FragmentDenuncianteDireccion
		FragmentDenuncianteDireccion.CpId="";
		FragmentDenuncianteDireccion.CP="";
		FragmentDenuncianteDireccion.Calle="";
		FragmentDenuncianteDireccion.NumExterior="";
		FragmentDenuncianteDireccion.NumInterior="";
		FragmentDenuncianteDireccion.Telefono="";
		// These cached lists are set to null, not emptied. The Estado, Dlgmun and Colonia text
		// chosen from them is cleared just below, so both the lists and the choices start over.
		FragmentDenuncianteDireccion.listEstados = null;
		FragmentDenuncianteDireccion.listDlgMun = null;
		FragmentDenuncianteDireccion.listColonia = null;
		FragmentDenuncianteDireccion.listCP = null;
		FragmentDenuncianteDireccion.Estado="";
		FragmentDenuncianteDireccion.Dlgmun="";
		FragmentDenuncianteDireccion.Colonia="";
		
	//Variables temporales de la clase FragmentDenuncianteGenerales
		FragmentDenuncianteGenerales.NacionalidadID = "0";
		FragmentDenuncianteGenerales.LugarNaciomiento = "";
		FragmentDenuncianteGenerales.FechaNAcimiento = "";
		FragmentDenuncianteGenerales.Edad = "";
		FragmentDenuncianteGenerales.EscolaridadID = "0";
		FragmentDenuncianteGenerales.ReligionID = "0";
		FragmentDenuncianteGenerales.NumFolio = "";
		FragmentDenuncianteGenerales.EstadoCivil = "";
		FragmentDenuncianteGenerales.DocIdentificacionID = "0";
		
	//Variables Temporales de Aceptacion del Acuerdo
		FragmentDenuncianteAceptAcuerdo.enviado=false;
		// Both agreement screens clear their own enviado flag, so neither keeps a sent state into
		// the next session.
		FragmentDEnuncianteTerminosQuerella.enviado=false;
		
	//Variables Temporales de la clase FragmentDenuncianteLugarHechos
		FragmentDenuncianteLugarHechos.CpId = "";
		FragmentDenuncianteLugarHechos.CP = "";
		FragmentDenuncianteLugarHechos.Calle = "";
		FragmentDenuncianteLugarHechos.Numero = "";
		FragmentDenuncianteLugarHechos.EntreCalle = "";
		FragmentDenuncianteLugarHechos.YCalle = "";
		FragmentDenuncianteLugarHechos.Fecha = "";
		FragmentDenuncianteLugarHechos.Hora = "";
		FragmentDenuncianteLugarHechos.OtrosDatos =	"";
		// Unlike most flags in this method, RoboOPerdida resets to true. NumDenunciados is
		// numeric, so it goes to 0 rather than "".
		FragmentDenuncianteLugarHechos.RoboOPerdida =true;
		FragmentDenuncianteLugarHechos.NumDenunciados = 0;
		
		FragmentDenuncianteLugarHechos.listDlgMun = null;
		FragmentDenuncianteLugarHechos.listColonia = null;
		FragmentDenuncianteLugarHechos.listCP = null;
		FragmentDenuncianteLugarHechos.Dlgmun="";
		FragmentDenuncianteLugarHechos.Colonia="";
	//Variables Temporales de la clase FragmentDenuncianteDescripcionHechos
		FragmentDenuncianteDescripcionHechos.Hechos = "";
		FragmentDenuncianteDescripcionHechos.OtrosHechos = "";
	//Variables Temporales de la clase FragmentDenuncianteRobOPer
		FragmentDenuncianteRobOPer.Robo = true;
		FragmentDenuncianteRobOPer.Personal = false;
		FragmentDenuncianteRobOPer.Negocio = false;
		FragmentDenuncianteRobOPer.Otro = false;
		
		FragmentDenuncianteRobOPer.Placa =	"";
		FragmentDenuncianteRobOPer.Objeto =	"";
		FragmentDenuncianteRobOPer.Cantidad = "";
		FragmentDenuncianteRobOPer.Descripcion = "";
		FragmentDenuncianteRobOPer.ValorObjeto = ""; 
	//Variables temporales de la clase FragmentDenuncianteArmas
		FragmentDenuncianteArmas.Armas = true;
		FragmentDenuncianteArmas.NumArmas = "";
		FragmentDenuncianteArmas.DesArmas = "";
		FragmentDenuncianteArmas.Cp = "";
		FragmentDenuncianteArmas.CpId = "";
		FragmentDenuncianteArmas.NomIndi ="";
		FragmentDenuncianteArmas.ApllPa="";
		FragmentDenuncianteArmas.ApllMa="";
		FragmentDenuncianteArmas.DirCalle="";

		FragmentDenuncianteArmas.listEstados = null;
		FragmentDenuncianteArmas.listDlgMun = null;
		FragmentDenuncianteArmas.listColonia = null;
		FragmentDenuncianteArmas.listCP = null;
		FragmentDenuncianteArmas.Estado="";
		FragmentDenuncianteArmas.Dlgmun="";
		FragmentDenuncianteArmas.Colonia="";
		
	//Variables temporales de la clase FragmentDenuncianteMediaFiliacionIndiciado

		FragmentDenuncianteMediaFiliacionIndiciado.Edad="";
		FragmentDenuncianteMediaFiliacionIndiciado.Altura="";
		FragmentDenuncianteMediaFiliacionIndiciado.Lentes="";
		FragmentDenuncianteMediaFiliacionIndiciado.Apodo="";
		FragmentDenuncianteMediaFiliacionIndiciado.Descripcion="";
		FragmentDenuncianteMediaFiliacionIndiciado.SexoID="0";
		FragmentDenuncianteMediaFiliacionIndiciado.ColorPielID="0";
		FragmentDenuncianteMediaFiliacionIndiciado.CabelloID="0";
		FragmentDenuncianteMediaFiliacionIndiciado.LargoCabelloID="0";
		FragmentDenuncianteMediaFiliacionIndiciado.ColorCabelloID="0";
		FragmentDenuncianteMediaFiliacionIndiciado.BarbaID="0";
		FragmentDenuncianteMediaFiliacionIndiciado.AcentoID="0";
		FragmentDenuncianteMediaFiliacionIndiciado.Testigos=false;
		FragmentDenuncianteMediaFiliacionIndiciado.OjosID="0";
		
		// These assignments give the fragment the same array objects that Constantes holds, not
		// copies. A write through the fragment's field, such as to slot 0, therefore changes the
		// catalog here as well. The slot 0 restores at the end of this method cover both
		// references, whatever their order.
		FragmentDenuncianteMediaFiliacionIndiciado.SEXO=SEXO;
	    FragmentDenuncianteMediaFiliacionIndiciado.COLOR_PIEL=COLOR_PIEL;
	    FragmentDenuncianteMediaFiliacionIndiciado.CABELLO=CABELLO;
	    FragmentDenuncianteMediaFiliacionIndiciado.LARGO_CABELLO=LARGO_CABELLO;
	    FragmentDenuncianteMediaFiliacionIndiciado.COLOR_CABELLO=COLOR_CABELLO;
	    FragmentDenuncianteMediaFiliacionIndiciado.BARBA=BARBA;
	    FragmentDenuncianteMediaFiliacionIndiciado.ACENTO=ACENTO;
	    FragmentDenuncianteMediaFiliacionIndiciado.OJOS=OJOS;
	    
	  //Variables temporales de la clase FragmentDenuncianteArmas1
			FragmentDenuncianteArmas1.Armas = true;
			FragmentDenuncianteArmas1.NumArmas = "";
			FragmentDenuncianteArmas1.DesArmas = "";
			FragmentDenuncianteArmas1.Cp = "";
			FragmentDenuncianteArmas1.CpId = "";
			FragmentDenuncianteArmas1.NomIndi ="";
			FragmentDenuncianteArmas1.ApllPa="";
			FragmentDenuncianteArmas1.ApllMa="";
			FragmentDenuncianteArmas1.DirCalle="";

			FragmentDenuncianteArmas1.listEstados = null;
			FragmentDenuncianteArmas1.listDlgMun = null;
			FragmentDenuncianteArmas1.listColonia = null;
			FragmentDenuncianteArmas1.listCP = null;
			FragmentDenuncianteArmas1.Estado="";
			FragmentDenuncianteArmas1.Dlgmun="";
			FragmentDenuncianteArmas1.Colonia="";
			
		//Variables temporales de la clase FragmentDenuncianteMediaFiliacionIndiciado1

			FragmentDenuncianteMediaFiliacionIndiciado1.Edad="";
			FragmentDenuncianteMediaFiliacionIndiciado1.Altura="";
			FragmentDenuncianteMediaFiliacionIndiciado1.Lentes="";
			FragmentDenuncianteMediaFiliacionIndiciado1.Apodo="";
			FragmentDenuncianteMediaFiliacionIndiciado1.Descripcion="";
			FragmentDenuncianteMediaFiliacionIndiciado1.SexoID="0";
			FragmentDenuncianteMediaFiliacionIndiciado1.ColorPielID="0";
			FragmentDenuncianteMediaFiliacionIndiciado1.CabelloID="0";
			FragmentDenuncianteMediaFiliacionIndiciado1.LargoCabelloID="0";
			FragmentDenuncianteMediaFiliacionIndiciado1.ColorCabelloID="0";
			FragmentDenuncianteMediaFiliacionIndiciado1.BarbaID="0";
			FragmentDenuncianteMediaFiliacionIndiciado1.AcentoID="0";
			FragmentDenuncianteMediaFiliacionIndiciado1.OjosID="0";
			
			// The second suspect-description class receives the same shared arrays. Each of these
			// catalogs is then reachable through three fields: this one, the one in
			// FragmentDenuncianteMediaFiliacionIndiciado and the one in Constantes.
			FragmentDenuncianteMediaFiliacionIndiciado1.SEXO=SEXO;
		    FragmentDenuncianteMediaFiliacionIndiciado1.COLOR_PIEL=COLOR_PIEL;
		    FragmentDenuncianteMediaFiliacionIndiciado1.CABELLO=CABELLO;
		    FragmentDenuncianteMediaFiliacionIndiciado1.LARGO_CABELLO=LARGO_CABELLO;
		    FragmentDenuncianteMediaFiliacionIndiciado1.COLOR_CABELLO=COLOR_CABELLO;
		    FragmentDenuncianteMediaFiliacionIndiciado1.BARBA=BARBA;
		    FragmentDenuncianteMediaFiliacionIndiciado1.ACENTO=ACENTO;
		    FragmentDenuncianteMediaFiliacionIndiciado1.OJOS=OJOS;
		    
		  //Variables temporales de la clase FragmentDenuncianteTestigo
			
		  //Se genera una nueva lista de testigos
		    FragmentDenuncianteTestigo.listTestigos = new LinkedList<>();
		    
		//Variables temporales de la clase FragmentDenunciaLugHech
			FragmentDenunciaLugHech.Calle="";
			FragmentDenunciaLugHech.EntreCalle="";
			FragmentDenunciaLugHech.Numero="";
			FragmentDenunciaLugHech.Referencia="";
			FragmentDenunciaLugHech.YCalle="";
			FragmentDenunciaLugHech.Dlgmun="";
			FragmentDenunciaLugHech.Colonia="";
			FragmentDenunciaLugHech.listDlgMun = null;
			FragmentDenunciaLugHech.listColonia = null;
			FragmentDenunciaLugHech.listCP = null;
			
		//Variables temporales de la clase FragmentDenunciaNarra
			FragmentDenunciaNarra.Hecho="";
			FragmentDenunciaNarra.Responsble=false;
			FragmentDenunciaNarra.Vehiculos=false;
			
		//Variables temporales de la clase FragmentDenunciaArmas
			FragmentDenunciaArmas.Armas = true;
			FragmentDenunciaArmas.NumArmas = "";
			FragmentDenunciaArmas.DesArmas = "";
			FragmentDenunciaArmas.Cp = "";
			FragmentDenunciaArmas.CpId = "";
			FragmentDenunciaArmas.NomIndi ="";
			FragmentDenunciaArmas.ApllPa="";
			FragmentDenunciaArmas.ApllMa="";
			FragmentDenunciaArmas.DirCalle="";
			
		//Variables temporales de la Clase FragmentDenunciaMediaFiliacion
			FragmentDenunciaMediaFiliacion.Edad="";
			FragmentDenunciaMediaFiliacion.Altura="";
			FragmentDenunciaMediaFiliacion.Lentes="";
			FragmentDenunciaMediaFiliacion.Apodo="";
			FragmentDenunciaMediaFiliacion.Descripcion="";
			FragmentDenunciaMediaFiliacion.SexoID="0";
			FragmentDenunciaMediaFiliacion.ColorPielID="0";
			FragmentDenunciaMediaFiliacion.CabelloID="0";
			FragmentDenunciaMediaFiliacion.LargoCabelloID="0";
			FragmentDenunciaMediaFiliacion.ColorCabelloID="0";
			FragmentDenunciaMediaFiliacion.BarbaID="0";
			FragmentDenunciaMediaFiliacion.AcentoID="0";
			FragmentDenunciaMediaFiliacion.OjosID="0";
			
		//Variables temporales de la Clase FragmentDenunciaVehiculo
			FragmentDenunciaVehiculo.Placas="";
			FragmentDenunciaVehiculo.Modelo="";
			FragmentDenunciaVehiculo.MarcaId="";
			FragmentDenunciaVehiculo.ColorId="";
			FragmentDenunciaVehiculo.SubMarcaId="";
		
	//Variables temporales de la clase FragmentDirectorioNombre
		FragmentDirectorioNombre.listNom=null;
			
	//Escolaridad
		ESCOLARIDADES_ID[0]="0";
		// Only slot 0 of each catalog is rewritten, restoring the placeholder label and the id
		// "0". A change made elsewhere to any other slot stays in place. Arrays returned by
		// editStringArray are separate copies, and this step does not affect them.
		ESCOLARIDADES[0]="-- SELECCIONAR --";
			
	//Religion
		RELIGIONES_ID[0]="0";
		RELIGIONES[0]="-- SELECCIONAR --";
			
	//Docs de identificacion
		DOC_IDENT_ID[0]="0";
		DOC_IDENT[0]="-- SELECCIONAR --";
			
	//Nacionalidad
		NACIONALIDADES_ID[0]="0";
		NACIONALIDADES[0]="-- SELECCIONAR --";
			
	//Características Físicas
		CABELLO[0]="-- SELECCIONAR --";
		CABELLO_ID[0]="0";

		OJOS[0]="-- SELECCIONAR --";
		OJOS_ID[0]="0";
		
		COLOR_CABELLO[0]="-- SELECCIONAR --";
		COLOR_CABELLO_ID[0]="0";

		LARGO_CABELLO[0]="-- SELECCIONAR --";
		LARGO_CABELLO_ID[0]="0";

		BARBA[0]="-- SELECCIONAR --";
		BARBA_ID[0]="0";

		ACENTO[0]="-- SELECCIONAR --";
		ACENTO_ID[0]="0";

		COLOR_PIEL[0]="-- SELECCIONAR --";
		COLOR_PIEL_ID[0]="0";

		SEXO[0]="-- SELECCIONAR --";
		SEXO_ID[0]="0";
	}

	/**
	 * Sends the user back to the main screen and wipes the captured form data. fragmentManager has
	 * to be the manager that owns the R.id.MainFragmentManager container, because the replacement
	 * is placed there.
	 */
	public static void Salir(FragmentManager fragmentManager) {
		
		// Regresamos al FragmentMain y reiniciamos todas las variables temporales 
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE); // Vacía toda la pila de fragments
        // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE queues a pop of every entry.
        // The transaction below is committed afterwards, so the queued work runs in that order:
        // the whole stack is emptied first, then FragmentMain replaces whatever the container
        // still shows.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Custom animations apply only to operations added after this call, so it has to come
        // before replace. The last two resources are the ones played when this entry is later
        // popped.
        fragmentTransaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
        fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentMain()); 
        // Recording the replacement under "pila" leaves a single back stack entry. A later pop
        // undoes it and takes FragmentMain back out of the container.
        fragmentTransaction.addToBackStack("pila"); 
        fragmentTransaction.commit();
		// Borrar runs at once, while the queued pop and replace are carried out later on the main
		// thread. The static fields are therefore already reset before those fragment operations
		// take effect.
		Borrar();

		
	}


	
}
