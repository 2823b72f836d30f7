package com.ixtador.pgjdf.model;

/**
 * Elemento de catálogo con identificador numérico y descripción.
 */
public class ElementosGral {

	private int I;
	private String D;

	public int getI() {
		return I;
	}

	public void setI(int i) {
		this.I = i;
	}

	public String getD() {
		return D;
	}

	public void setD(String d) {
		this.D = d;
	}
}
