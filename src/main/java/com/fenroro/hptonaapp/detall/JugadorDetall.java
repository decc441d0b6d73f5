/*
 * Holds a player's id, name and shirt number. ListView adapters show it through toString, name
 * first.
 */
package com.fenroro.hptonaapp.detall;

public class JugadorDetall {
	
	//variables
	int id;
	String nom;
	String dorsal;
	
	//constructor
	public JugadorDetall(){
		
	}
	
	/**
	 * Takes dorsal before nom, the reverse of the field order, so callers must pass the number
	 * second.
	 */
	public JugadorDetall(int id,String dorsal, String nom){
		this.id = id;
		this.nom = nom;
		this.dorsal = dorsal;
	}
	
	//getters I setters
	public void setId(int id){
		this.id = id;
	}
	
	public int getId(){
		return this.id;
	}
	
	public void setNom(String nom){
		this.nom = nom;
	}
	
	public String getNom(){
		return this.nom;
	}
	
	public void setDorsal(String dorsal){
		this.dorsal = dorsal;
	}
	
	public String getDorsal(){
		return this.dorsal;
	}
	
	@Override
	public String toString() {
		// Joins with three spaces, so "Player" and "9" give "Player   9". With the no-arg
		// constructor both fields stay null and this gives "null   null".
		return nom +"   "+ dorsal;
	}
}
