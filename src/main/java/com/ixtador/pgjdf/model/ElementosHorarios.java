package com.ixtador.pgjdf.model;

/**
 * Un horario de cita: su número y el texto del intervalo, por ejemplo "09:00-10:00".
 */
public class ElementosHorarios {

	private int Id;
	private String Description;

	public ElementosHorarios() {
	}

	public ElementosHorarios(int id, String description) {
		this.Id = id;
		this.Description = description;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}
}
