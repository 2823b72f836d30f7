package com.ixtador.pgjdf.model;

/**
 * Elemento de lista: identificador, descripción y clave de los catálogos, y el título y el icono de una sección del menú.
 */
public class Elementos {

	private String I;
	private String D;
	private String C;
	private String Section;
	private int ResImage;

	public String getI() {
		return I;
	}

	public void setI(String i) {
		this.I = i;
	}

	public String getD() {
		return D;
	}

	public void setD(String d) {
		this.D = d;
	}

	public String getC() {
		return C;
	}

	public void setC(String c) {
		this.C = c;
	}

	public String getSection() {
		return Section;
	}

	public void setSection(String section) {
		this.Section = section;
	}

	public int getResImage() {
		return ResImage;
	}

	public void setResImage(int resimage) {
		this.ResImage = resimage;
	}
}
