/*
 * Holds one match entry as strings: an id, a date, a round, the two team names and the result
 * text.
 */
package com.fenroro.hptonaapp.detall;

public class ECResultatDetall {

	//variables
	public String id;
	public String data;
	public String jornada;
	public String nomequip1;
	public String nomequip2;
	public String resultat;
	
	
	//constructor
	public ECResultatDetall(){
		
		// Starts every field empty so that none is null.
		id = "";
		data="";
		jornada = "";
		nomequip1 = "";
		nomequip2 = "";
		resultat = "";
	}
	/**
	 * Arguments map by position to the fields of the same names, so swapping nomequip1 and
	 * nomequip2 would swap the two sides of the match.
	 */
	public ECResultatDetall(String id, String data, String jornada, String nomequip1, String nomequip2, String resultat){
		this.id=id;
		this.data =data;
		this.jornada =jornada;
		this.nomequip1 =nomequip1;
		this.nomequip2 =nomequip2;
		this.resultat = resultat;
	}
	
	//getters I setters
	public void setId(String id){
		// id is a String here, unlike the int ids of the other holders in this package.
		this.id=id;
	}
	
	public String getId(){
		return this.id;
	}
	
	public void setJornada(String jor){
		this.jornada=jor;
	}
	
	/**
	 * data has no accessor, so it is read through its public field.
	 */
	public String getJornada(){
		return this.jornada;
	}
	
	public void setNomEquip1(String nom){
		this.nomequip1=nom;
	}
	
	public String getNomEquip1(){
		return this.nomequip1;
	}
	
	public void setNomEquip2(String nom){
		this.nomequip2=nom;
	}
	
	public String getNomEquip2(){
		return this.nomequip2;
	}
	
	public void setResultat(String res){
		this.resultat=res;
	}
	
	public String getResultat(){
		return this.resultat;
	}
}
