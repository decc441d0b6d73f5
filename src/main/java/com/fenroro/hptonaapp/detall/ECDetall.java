/*
 * Holds an id, a competition, a team name and a competition id, and renders them as two text lines
 * for display.
 */
package com.fenroro.hptonaapp.detall;

public class ECDetall {

	//variables
	int id;
	String competicio;
	String nom_equip;
	String id_comp;
	
	//constructor/s
	public ECDetall(){
		// Starts the strings empty rather than null, so toString does not print "null" for fields
		// left unset.
		nom_equip = "";
		competicio = "";
		id_comp = "";
	}
	public ECDetall(int id, String competicio, String nom, String id_comp){
		this.id = id;
		this.competicio = competicio;
		this.nom_equip = nom;
		this.id_comp = id_comp;
	}
	
	//getters i setters
	public void setId(int id){
		this.id = id;
	}
	
	public int getId(){
		return this.id;
	}
	
	public void setCompeticio(String competicio){
		this.competicio = competicio;
	}
	
	public String getCompeticio(){
		return this.competicio;
	}
	
	public void setNomEquip(String nom){
		this.nom_equip = nom;
	}
	
	public String getNomEquip(){
		return this.nom_equip;
	}
	
	public void setIdComp(String id_comp){
		this.id_comp = id_comp;
	}
	
	public String getIdComp(){
		return this.id_comp;
	}
	@Override
	public String toString() {
		// Puts id_comp and the team name, two spaces apart, on the first line and the competition
		// on a second line after one space; for example "7", "Team A" and "Lliga" give "7  Team
		// A\n Lliga".
		return id_comp + "  " +nom_equip+"\n"+" "+competicio;
	}
}
