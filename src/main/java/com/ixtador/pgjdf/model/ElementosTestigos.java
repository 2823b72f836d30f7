/*
 * Mutable holder for one witness's five text fields, read and written through a getter and setter
 * named after each field.
 */
package com.ixtador.pgjdf.model;

/**
 * Un testigo: nombre, apellidos, domicilio y teléfono, como los escribe la persona en su fila.
 */
public class ElementosTestigos {

	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null until a
	 * setter is called. A setter given null still stores null, so callers cannot count on non-null
	 * values.
	 */
	private String str_dteTstNEtNom = "";
	private String str_dteTstNEtApPa = "";
	private String str_dteTstNetApMa = "";
	private String str_dteTstNetDom = "";
	private String str_dteTstNetTel = "";

	public String getStr_dteTstNEtNom() {
		return str_dteTstNEtNom;
	}

	public void setStr_dteTstNEtNom(String str_dteTstNEtNom) {
		this.str_dteTstNEtNom = str_dteTstNEtNom;
	}

	public String getStr_dteTstNEtApPa() {
		return str_dteTstNEtApPa;
	}

	public void setStr_dteTstNEtApPa(String str_dteTstNEtApPa) {
		this.str_dteTstNEtApPa = str_dteTstNEtApPa;
	}

	public String getStr_dteTstNetApMa() {
		return str_dteTstNetApMa;
	}

	public void setStr_dteTstNetApMa(String str_dteTstNetApMa) {
		this.str_dteTstNetApMa = str_dteTstNetApMa;
	}

	public String getStr_dteTstNetDom() {
		return str_dteTstNetDom;
	}

	public void setStr_dteTstNetDom(String str_dteTstNetDom) {
		this.str_dteTstNetDom = str_dteTstNetDom;
	}

	public String getStr_dteTstNetTel() {
		return str_dteTstNetTel;
	}

	public void setStr_dteTstNetTel(String str_dteTstNetTel) {
		this.str_dteTstNetTel = str_dteTstNetTel;
	}
}
