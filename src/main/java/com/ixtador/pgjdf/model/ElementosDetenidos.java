/*
 * Holds one detainee record as thirteen string fields named by one to three letters. Each field
 * has a setter that stores the value unchanged, and each is null until its setter runs. The
 * getters return the stored reference as is, with no copying, trimming or checks, so callers must
 * handle null for any field the source did not set.
 */
package com.ixtador.pgjdf.model;

/**
 * Un detenido: nombre, edad, estado, agencia y los datos de su averiguación.
 */
public class ElementosDetenidos {

	/**
	 * Setters and getters pair by the same letters; for example, setNfi writes Nfi and getNfi
	 * reads it.
	 */
	private String N;
	private String E;
	private String A;
	private String S;
	private String C;
	private String D;
	private String Nf;
	private String Na;
	private String Nfi;
	private String T;
	private String R;
	private String Tr;
	private String U;

	public String getN() {
		return N;
	}

	public void setN(String n) {
		this.N = n;
	}

	public String getE() {
		return E;
	}

	public void setE(String e) {
		this.E = e;
	}

	public void setA(String a) {
		this.A = a;
	}

	public String getS() {
		return S;
	}

	public void setS(String s) {
		this.S = s;
	}

	public String getC() {
		return C;
	}

	public void setC(String c) {
		this.C = c;
	}

	public String getD() {
		return D;
	}

	public void setD(String d) {
		this.D = d;
	}

	public void setNf(String nf) {
		this.Nf = nf;
	}

	public String getNa() {
		return Na;
	}

	public void setNa(String na) {
		this.Na = na;
	}

	public String getNfi() {
		return Nfi;
	}

	public void setNfi(String nfi) {
		this.Nfi = nfi;
	}

	public String getT() {
		return T;
	}

	public void setT(String t) {
		this.T = t;
	}

	public String getR() {
		return R;
	}

	public void setR(String r) {
		this.R = r;
	}

	public String getTr() {
		return Tr;
	}

	public void setTr(String tr) {
		this.Tr = tr;
	}

	public String getU() {
		return U;
	}

	public void setU(String u) {
		this.U = u;
	}
}
