package com.fenroro.hptonaapp.detall;

public class PlantillaInfoDetall {
	
	//variables
	String titolPlantilla;
	String textPlantilla;
	int id;
	
	//constructors
	public PlantillaInfoDetall(){
		
	}
	/**
	 * textPlantilla is not set here and stays null until setTextPlantilla is called.
	 */
	public PlantillaInfoDetall(int id,String titolPla){
		this.id = id;
		this.titolPlantilla = titolPla;
	}	
	
	//getters I setters
	public void setId(int id){
		this.id = id;
	}
	
	public int getId(){
		return this.id;
	}
	public void setTitolPlantilla(String titolPla){
		this.titolPlantilla= titolPla;
	}
	
	public String getTitolPlantilla(){
		return this.titolPlantilla;
	}
	
	public void setTextPlantilla(String textPla){
		this.textPlantilla = textPla;
	}
	
	public String getTextPlantilla(){
		return this.textPlantilla;
	}
	
	@Override
	public String toString() {
		// Gives the id and title, e.g. id 52 and title "Victoria" give "52 Victoria", the text
		// PlantillesFragment cuts into id and name.
		return id +" " +titolPlantilla;
	}
}
