/*
 * Holds one team's row of competition figures, all kept as strings. The fields are public, so
 * callers may read or write them directly as well as through the accessors.
 */
package com.fenroro.hptonaapp.detall;

public class ECEquipDetall {
	
	//variables
	int id;
	public String nom_equip;
	public String id_equip;
	public String id_comp;
	public String punts;
	public String parj;
	public String parg;
	public String parp;
	public String pare;
	public String gf;
	public String gc;
		
	//constructors
	public ECEquipDetall(){
		// Starts every string empty so that no field is null; id stays zero.
		id_equip =	"";
		id_comp = "";
		punts = "";
		parj = "";
		parg = "";
		parp = "";
		pare = "";
		gf ="";
		gc = "";
		nom_equip = "";
	}
	/**
	 * Takes pare last even though its field is declared before gf and gc, so callers must pass the
	 * values in this parameter order. id_equip and id_comp are not set here and stay null, and id
	 * stays zero.
	 */
	public ECEquipDetall(String nom_equip, String punts, String parj, String parg, String parp, String gf, String gc, String pare){
		
		this.nom_equip = nom_equip;
		this.punts = punts;
		this.parj = parj;
		this.parg = parg;
		this.parp = parp;
		this.pare = pare;
		this.gf =gf;
		this.gc = gc;
		
	}
	
	//getters i setters	
	public void setId(int id){
		// id is the only numeric field; every other value arrives and leaves as text, so any
		// arithmetic on points or goals has to parse the strings first.
		this.id = id;
	}
	
	public int getId(){
		return this.id;
	}
	
	public void setNomEquip(String equip){
		this.nom_equip = equip;
	}
	
	public String getNomEquip(){
		return this.nom_equip;
	}
	
	public void setIdEquip(String id_equip){
		this.id_equip = id_equip;
	}
	
	public String getIdEquip(){
		return this.id_equip;
	}	
	
	public void setPunts(String punts){
		this.punts = punts;
	}
	
	public String getPunts(){
		return this.punts;
	}
	
	public void setParj(String parj){
		this.parj = parj;
	}	
	
	public String getParj(){
		return this.parj;
	}
	
	public void setParg(String parg){
		this.parg = parg;
	}	
	
	public String getParg(){
		return this.parg;
	}
	
	public void setParp(String parp){
		this.parp = parp;
	}	
	
	public String getParp(){
		return this.parp;
	}
	
	public void setPare(String pare){
		this.pare = pare;
	}	
	
	public String getPare(){
		return this.pare;
	}
	
	public void setGf(String gf){
		this.gf = gf;
	}	
	
	public String getGf(){
		return this.gf;
	}

	
	public void setGc(String gc){
		this.gc = gc;
	}	
	
	public String getGc(){
		return this.gc;
	}
}
