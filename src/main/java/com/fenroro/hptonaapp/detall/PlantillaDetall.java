package com.fenroro.hptonaapp.detall;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenroro.hptonaapp.R;
import com.fenroro.hptonaapp.json.jSONFoto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one team's roster. The name comes from the arguments, and the player list and photo are
 * loaded by two background tasks.
 */
public class PlantillaDetall extends Fragment {
	
	// Inicialitzem un callback per eviar events a la activity mare.
	private FragmentIterationListener mCallback = null;

	// Defineix un event que s'enviara a la activity on també defineixen un objecte per rebre.
    public interface FragmentIterationListener { 
		public void onFragmentIteration(Bundle parameters); }
    
    /**
     * The bundle must carry an int "id_plantilla" and a string "nom_equip", since onCreateView
     * reads both.
     */
    public static PlantillaDetall newInstance(Bundle parameters) {
        PlantillaDetall plantillaFragment = new PlantillaDetall();
        plantillaFragment.setArguments(parameters);
        return plantillaFragment;		
    }
   	
    //variables
    
    private TextView textview;
	private ListView listview;
	/**
	 * These are static, so one reference is shared by every PlantillaDetall instance and each
	 * task's onPreExecute overwrites it.
	 */
	private static ProgressDialog mProgressDialog;
	private static ProgressDialog mProgressDialogFoto;
	public String nomPlantilla;
    public int idPlantilla;
    private ListView llistaJugadors;
    JSONObject jsonobject;
    JSONArray jsonarray;
    private ImageView image;
    private Bitmap imatgecode;
    private FragmentActivity fa;
    
    
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	
    	//carreguem el fragment amb la id de lequip clicada 
    	fa = super.getActivity();	        		
    	// getInt returns 0 when the key is missing, and that 0 is then sent as id_equip.
    	idPlantilla = getArguments().getInt("id_plantilla");
    	nomPlantilla = getArguments().getString("nom_equip");
		
		View rootView = inflater.inflate(R.layout.plantilla_detall, container, false);
		
				textview = (TextView) rootView.findViewById(R.id.textView2);
        		textview.setText(nomPlantilla);
         		
         		
         		//iniciem les dos taques
         		new TascaJugadors().execute(llistaJugadors);
         		// On the default serial executor, the photo task starts only after the player task
         		// finishes. Each task finds its view in the activity in onPostExecute.
         		new TascaFoto().execute(image);
		
		return rootView;
    	
    }
    
    private class TascaJugadors extends AsyncTask<ListView,Void, ArrayAdapter<JugadorDetall>>{
    	
    	//carreguem un objecte inputstream  
    	InputStream is;        	
    	ListView list;
    	
    	//creem dialeg de progres quan inicia la tasca
    	@Override
    	protected void onPreExecute() {
    		
    			mProgressDialog = new ProgressDialog(getActivity());
    			mProgressDialog.setTitle("Llista de jugadors");
    			mProgressDialog.setMessage("Carregant...");
    			mProgressDialog.setIndeterminate(false);
    			
    			//mostrem el dialeg de progres
    			mProgressDialog.show();
    			
    		}
    	//realitzem tota la tasca en segon pla
		@Override
		protected ArrayAdapter<JugadorDetall> doInBackground(ListView... params) {
			
			//obtenim la llista y carreguem missatge
			list=params[0];
        	String resultat = "fallo";
        	ArrayList<JugadorDetall> llistaJugadors = new ArrayList<JugadorDetall>();
        	
        	//connectem amb el servei web amb la id de lequip a consultar
        	HttpClient client = new DefaultHttpClient();
			// idPlantilla is appended as-is as the id_equip query parameter.
			HttpGet peticioGet = new HttpGet("http://service.example/workspace/hptonappApi/serviceDetallPlantilles.php?id_equip="+idPlantilla);

			try
			{
			    HttpResponse response = client.execute(peticioGet);
			    HttpEntity contingut = response.getEntity();
			    is = contingut.getContent(); 
			}
			catch(ClientProtocolException e)  {
			e.printStackTrace();
			}
			catch(IOException e){
			e.printStackTrace();
			}
    	    	
			// sense resposta del servidor retornem la llista buida
			if (is == null) {
				return new ArrayAdapter<JugadorDetall>(fa, android.R.layout.simple_list_item_1, llistaJugadors);
			}
        	//convertim resultats a string
        	BufferedReader buferlector = new BufferedReader(new InputStreamReader(is));
    		// The lines are joined with no separator between them.
    		StringBuilder sb = new StringBuilder();
    		String linea = null;  
    		try {
    			while ((linea = buferlector.readLine()) != null) {
    			sb.append(linea);
    			}
    		} catch (IOException e) {
    			e.printStackTrace(); }
    		
    		try{
    			is.close();
    			 }catch(IOException e){e.printStackTrace(); }
    		client.getConnectionManager().shutdown();
    		
    		resultat=sb.toString();
			
	    		// Expects a JSON array of objects with id_jug (int), dorsal and nom. On a parse
	    		// error, the players added so far are kept and the rest are skipped.
	    		try{
				//Obtenim l'array json
				JSONArray arrayJson = new JSONArray(resultat);
				//Obtenim cada objecte json
				for(int i=0; i<arrayJson.length();i++){
					JSONObject objectJson = arrayJson.getJSONObject(i);            					
					//Instanciem el jugador amb els valors de l'objecte
		            JugadorDetall jugador = new JugadorDetall(objectJson.getInt("id_jug"), objectJson.getString("dorsal"), objectJson.getString("nom"));
		            //afegim el jugador a la llista
		            llistaJugadors.add(jugador);
				}	                	     
			}catch (JSONException e) {
			e.printStackTrace();
			}
			// The adapter is built on the background thread but attached to the ListView only in
			// onPostExecute, on the UI thread.
			ArrayAdapter <JugadorDetall> adaptador = new ArrayAdapter <JugadorDetall> (fa,android.R.layout.simple_list_item_1, llistaJugadors);
			
        	return adaptador;
    		
		}
		//finalisem la tasca
		@Override
	    protected void onPostExecute(ArrayAdapter<JugadorDetall> resultat) {
			// The user may have left this screen before the load ended
			if (!isAdded()) {
				mProgressDialog.dismiss();
				return;
			}
	        	//agafem el listview del layout
	        	listview = (ListView) getActivity().findViewById(R.id.listJugadors);
	        	// The list is looked up in the activity, not the fragment root, so
	        	// R.id.listJugadors must be in the layout currently shown.
	        	listview.setAdapter(resultat);
	        	// This dismisses whichever dialog mProgressDialog last pointed to.
	        	mProgressDialog.dismiss();
	        	
	        	
	        }
	        @Override
	        protected void onProgressUpdate(Void... values){}
 
        }
    	
    //classe asyntack que carrega la foto de la plantilla del servei web    
    	private class TascaFoto extends AsyncTask<ImageView,Void, String>{
    	
    	//objecte input stream
        InputStream is;
        jSONFoto fotocode;
    	ImageView imatge;
    	//preparem el missatge
    	@Override
    	protected void onPreExecute() {
    		
    			mProgressDialogFoto = new ProgressDialog(getActivity());
    			mProgressDialogFoto.setTitle("Foto de la plantilla");
    			mProgressDialogFoto.setMessage("Carregant...");
    			mProgressDialogFoto.setIndeterminate(false);
    			
    			//mostrem el dialeg de progres
    			mProgressDialogFoto.show();
    			
    		}
    	//realitzem la tasca
		@Override
		protected String doInBackground(ImageView... params) {
			//fem la petició al servei web
			String resultat = "error";
			imatge = params[0];
        	HttpClient client = new DefaultHttpClient();
			// Uses the same id_equip as the player request, sent to the photo service.
			HttpGet peticioGet = new HttpGet("http://service.example/workspace/hptonappApi/serviceFotoPlantilles.php?id_equip="+idPlantilla);

			try
			{
			    HttpResponse response = client.execute(peticioGet);
			    HttpEntity contingut = response.getEntity();
			    is = contingut.getContent(); 
			}
			catch(ClientProtocolException e)  {
			e.printStackTrace();
			}
			catch(IOException e){
			e.printStackTrace();
			}
			// sense resposta del servidor no hi ha foto
			if (is == null) {
				return "";
			}
        	//processem els resultats
        	BufferedReader buferlector = new BufferedReader(new InputStreamReader(is));
    		StringBuilder sb = new StringBuilder();
    		String linea = null;  
    		try {
    			while ((linea = buferlector.readLine()) != null) {
    			sb.append(linea);
    			 
    			}
    		} catch (IOException e) {
    			e.printStackTrace(); }
    		
    		try{
    			is.close();
    			 }catch(IOException e){e.printStackTrace(); }
    		client.getConnectionManager().shutdown();
		
    			resultat=sb.toString();
    			
    			// Expects an object with a "foto" string. If parsing fails, there is no photo.
    			try{
    				//obtenim l'objecte json
    				JSONObject objectJson = new JSONObject(resultat);
    				    resultat = objectJson.getString("foto");
    			}catch(JSONException e){
    				e.printStackTrace();
    				resultat = "";
    			}
			
			//retornem la imatge en base64 sil existeix
			return resultat;	
		}
		
		//finalisem la tasca
		@Override
	    protected void onPostExecute(String resultat) {    		
			// The user may have left this screen before the load ended
			if (!isAdded()) {
				mProgressDialogFoto.dismiss();
				return;
			}
			// Base64.DEFAULT accepts line breaks in the input, and decode throws
			// IllegalArgumentException on invalid base64.
			byte[] byteData = Base64.decode(resultat, Base64.DEFAULT);
			
			// decodeByteArray returns null when the bytes are not an image.
			imatgecode = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
			image=(ImageView)getActivity().findViewById(R.id.imagePlantilla);
			image.setImageBitmap(imatgecode);
        	mProgressDialogFoto.dismiss();
		}
        @Override
        protected void onProgressUpdate(Void... values){}
	}
}
