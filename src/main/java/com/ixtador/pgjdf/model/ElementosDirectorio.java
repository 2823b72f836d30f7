/*
 * Holds one directory entry as six string fields, N, D, I, T, C and M. Each has a getter and
 * setter that store and return values unchanged, and each is null until set.
 */
package com.ixtador.pgjdf.model;

/**
 * Un área o una persona del directorio.
 */
public class ElementosDirectorio {

	private String N;
	private String D;
	private String I;
	private String T;
	private String C;
	private String M;

	public String getN() {
		return N;
	}

	public void setN(String n) {
		this.N = n;
	}

	public String getD() {
		return D;
	}

	public void setD(String d) {
		this.D = d;
	}

	public String getI() {
		return I;
	}

	public void setI(String i) {
		this.I = i;
	}

	public String getT() {
		return T;
	}

	public void setT(String t) {
		this.T = t;
	}

	public String getC() {
		return C;
	}

	public void setC(String c) {
		this.C = c;
	}

	public String getM() {
		return M;
	}

	public void setM(String m) {
		this.M = m;
	}
}
