/*
 * Holds an id, a title and a text as a plain data holder. Its fields are package-private, so code
 * in this package can read them directly as well as through the accessors.
 */
package com.fenroro.hptonaapp.detall;

public class ArticleInfoDetall {

	//variables
	int id;
	String titolInfo;
	String textInfo;
	
	//constructors
	public ArticleInfoDetall(){
		
	}
	/**
	 * Maps titol to titolInfo and text to textInfo. The no-arg constructor leaves both strings
	 * null and id zero.
	 */
	public ArticleInfoDetall(int id,String titol,String text){
		this.id = id;
		this.titolInfo = titol;
		this.textInfo = text;
	}
	
	//getters i setters
	public void setId(int id){
		this.id = id;
	}
	
	public int getId(){
		return this.id;
	}
	
	public void setTitolInfo(String titol){
		this.titolInfo = titol;
	}
	
	public String getTitolInfo(){
		return this.titolInfo;
	}
	
	public void setTextInfo(String text){
		this.textInfo = text;
	}
	
	public String getTextInfo(){
		return this.textInfo;
	}
}
