/*
 * Mutable holder of twenty string properties, each with one getter and one setter of matching
 * name. There is no logic or validation, and nothing is derived from one property to another.
 * Every field starts null, so a property that was never set reads back as null.
 */
package com.ixtador.pgjdf.model;

/**
 * Un vehículo reportado, o el mensaje del servidor cuando no se encontró.
 */
public class ElementosRAPI {

	/**
	 * Message carries the server's text. Nothing in this class sets or clears the other fields
	 * when it is filled, so callers decide which of them to read.
	 */
	private String Message;
	/**
	 * The short-named fields below are used under these exact names, and their accessors follow
	 * them, such as getPl and setPl. Nothing in this class reads or checks their values.
	 */
	private String Pl;
	private String Ppl;
	private String Nop;
	private String M;
	private String Sm;
	private String Mo;
	private String C;
	private String Ns;
	private String Nm;
	private String Cv;
	private String Sp;
	private String Ov;
	private String Np;
	private String Co;
	private String D;
	private String St;
	private String Fr;
	private String Fe;
	private String A;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}

	public String getPl() {
		return Pl;
	}

	public void setPl(String pl) {
		this.Pl = pl;
	}

	public String getPpl() {
		return Ppl;
	}

	public void setPpl(String ppl) {
		this.Ppl = ppl;
	}

	public String getNop() {
		return Nop;
	}

	public void setNop(String nop) {
		this.Nop = nop;
	}

	public String getM() {
		return M;
	}

	public void setM(String m) {
		this.M = m;
	}

	public String getSm() {
		return Sm;
	}

	public void setSm(String sm) {
		this.Sm = sm;
	}

	public String getMo() {
		return Mo;
	}

	public void setMo(String mo) {
		this.Mo = mo;
	}

	public String getC() {
		return C;
	}

	public void setC(String c) {
		this.C = c;
	}

	public String getNs() {
		return Ns;
	}

	public void setNs(String ns) {
		this.Ns = ns;
	}

	public String getNm() {
		return Nm;
	}

	public void setNm(String nm) {
		this.Nm = nm;
	}

	public String getCv() {
		return Cv;
	}

	public void setCv(String cv) {
		this.Cv = cv;
	}

	public String getSp() {
		return Sp;
	}

	public void setSp(String sp) {
		this.Sp = sp;
	}

	public String getOv() {
		return Ov;
	}

	public void setOv(String ov) {
		this.Ov = ov;
	}

	public String getNp() {
		return Np;
	}

	public void setNp(String np) {
		this.Np = np;
	}

	public String getCo() {
		return Co;
	}

	public void setCo(String co) {
		this.Co = co;
	}

	public String getD() {
		return D;
	}

	public void setD(String d) {
		this.D = d;
	}

	public String getSt() {
		return St;
	}

	public void setSt(String st) {
		this.St = st;
	}

	public String getFr() {
		return Fr;
	}

	public void setFr(String fr) {
		this.Fr = fr;
	}

	public String getFe() {
		return Fe;
	}

	public void setFe(String fe) {
		this.Fe = fe;
	}

	public String getA() {
		return A;
	}

	public void setA(String a) {
		this.A = a;
	}
}
