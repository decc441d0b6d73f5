/*
 * Holds the club web service addresses as constants, each made by appending a script name to one
 * shared base address.
 */
package com.fenroro.hptonapp.config;

public class Config {
    /**
     * Ends with a slash, so each address below is just WEB plus the script name.
     */
    public static final String WEB  = "http://club-server.example/workspace/clubApi/";

    public static final String URL_PLANTILLES = WEB + "serviceListPlantilles.php";
    public static final String URL_EQUIPS = WEB + "serviceEquipComp.php";
    public static final String URL_NOTICIES = WEB + "serviceNoticies.php";
    public static final String URL_INFOCLUB = WEB + "serviceInfoclub.php";
    /**
     * This and the other addresses ending in id_comp= need a competition id appended, as in
     * URL_CALENDARI + 3.
     */
    public static final String URL_CALENDARI = WEB + "serviceResultats.php?id_comp=";
    public static final String URL_CLASSIFICACIO = WEB + "serviceClassifi.php?id_comp=";
    public static final String URL_PARTITS = WEB + "servicePartitsSetmana.php";
    public static final String URL_JORNADES = WEB + "serviceJornades.php?id_comp=";

}
