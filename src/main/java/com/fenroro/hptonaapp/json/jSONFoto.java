package com.fenroro.hptonaapp.json;

/**
 * Type of PlantillaDetall's fotocode field, which nothing assigns: the photo task reads the
 * "foto" string of the answer itself.
 */
public class jSONFoto {
}
