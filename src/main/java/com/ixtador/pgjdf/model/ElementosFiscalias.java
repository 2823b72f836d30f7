/*
 * Mutable holder for one coordination's text fields, its phone list and a selection flag. Every
 * value goes in and out through plain accessors with no checks, and nothing is computed or parsed
 * here.
 */
package com.ixtador.pgjdf.model;

import java.util.LinkedList;

/**
 * Una coordinación de una fiscalía con su responsable, domicilio, coordenadas y teléfonos; en el
 * filtro, una fiscalía y si está elegida.
 */
public class ElementosFiscalias {

	private String Id;
	private String Name;
	private String Coordinacion;
	private String Responsable;
	private String Domicilio;
	/**
	 * Latitude and Longitude are kept as text; nothing in this class turns them into numbers.
	 */
	private String Latitude;
	private String Longitude;
	/**
	 * Starts as an empty list rather than null. getTelefonos hands back this same list, so adding
	 * to the result changes the object. setTelefonos stores the caller's list itself, and a null
	 * argument leaves the field null.
	 */
	private LinkedList<String> Telefonos = new LinkedList<String>();
	/**
	 * New objects start selected, so every fresh object counts as chosen in the filter until
	 * setFiscaliaSelected(false) is called on it.
	 */
	private boolean fiscaliaSelected = true;

	public void setId(String id) {
		this.Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getCoordinacion() {
		return Coordinacion;
	}

	public void setCoordinacion(String coordinacion) {
		this.Coordinacion = coordinacion;
	}

	public String getResponsable() {
		return Responsable;
	}

	public void setResponsable(String responsable) {
		this.Responsable = responsable;
	}

	public String getDomicilio() {
		return Domicilio;
	}

	public void setDomicilio(String domicilio) {
		this.Domicilio = domicilio;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		this.Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		this.Longitude = longitude;
	}

	public LinkedList<String> getTelefonos() {
		return Telefonos;
	}

	public void setTelefonos(LinkedList<String> telefonos) {
		this.Telefonos = telefonos;
	}

	public boolean isFiscaliaSelected() {
		return fiscaliaSelected;
	}

	public void setFiscaliaSelected(boolean fiscaliaSelected) {
		this.fiscaliaSelected = fiscaliaSelected;
	}
}
