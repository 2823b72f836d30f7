/*
 * Plain holder for one postal-code row: six string fields, each with a getter and setter that
 * store and return values unchanged, with no checks, and null until set.
 */
package com.ixtador.pgjdf.model;

/**
 * Una colonia de un código postal con su estado y su delegación.
 */
public class ElementosCP {

	private String CodigoPostal;
	private String CveEstado;
	private String Estado;
	private String CveDelegacion;
	private String Delegacion;
	private String Colonia;

	public String getCodigoPostal() {
		return CodigoPostal;
	}

	/**
	 * Kept as a string, so any leading zero in the code survives.
	 */
	public void setCodigoPostal(String codigopostal) {
		this.CodigoPostal = codigopostal;
	}

	public String getCveEstado() {
		return CveEstado;
	}

	public void setCveEstado(String cveestado) {
		this.CveEstado = cveestado;
	}

	public String getEstado() {
		return Estado;
	}

	public void setEstado(String estado) {
		this.Estado = estado;
	}

	public String getCveDelegacion() {
		return CveDelegacion;
	}

	public void setCveDelegacion(String cvedelegacion) {
		this.CveDelegacion = cvedelegacion;
	}

	public String getDelegacion() {
		return Delegacion;
	}

	public void setDelegacion(String delegacion) {
		this.Delegacion = delegacion;
	}

	public String getColonia() {
		return Colonia;
	}

	public void setColonia(String colonia) {
		this.Colonia = colonia;
	}
}
