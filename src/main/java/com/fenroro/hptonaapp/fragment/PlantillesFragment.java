package com.fenroro.hptonaapp.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenroro.hptonaapp.R;
import com.fenroro.hptonaapp.adapter.ItemListPlantillesAdapter;
import com.fenroro.hptonaapp.detall.PlantillaDetall;
import com.fenroro.hptonaapp.detall.PlantillaInfoDetall;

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
 * Lists the club's squads fetched from the server; tapping one opens PlantillaDetall with that
 * squad's id and team name.
 */
public class PlantillesFragment extends Fragment {
    ListView listview , llistaPlantilles;
    ProgressDialog mProgressDialog;
    JSONObject jsonobject;
    JSONArray jsonarray;
    private FragmentActivity fa;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept in a field because onPostExecute builds the adapter with it after this method has
        // returned.
        fa = super.getActivity(); // Obtenim l'activitat principal per posteriorment poder utilitzar-lo dins de la clase privada amb treball en background
        View rootView = inflater.inflate(R.layout.plantilles_layout, container, false);

        // Executem la tasca en background per omplir la llista
        new TascaPlantilles().execute(llistaPlantilles);

        // retenim la instancia del fragment
        setRetainInstance(true);

        return rootView;
    }

    // Tasca en background que carrega la llista de plantilles
    private class TascaPlantilles extends AsyncTask<ListView, Void, ArrayList<PlantillaInfoDetall>> {

        ListView list;
        InputStream is;

        /**
         * Runs on the UI thread before the download starts; the dialog is dismissed only at the
         * end of onPostExecute.
         */
        protected void onPreExecute() {
            // creem una barra de progres indicant que estam carregant dades
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle("Llista de plantilles del club");
            mProgressDialog.setMessage("Carregant...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected ArrayList<PlantillaInfoDetall> doInBackground(ListView... params){

            list = params[0];

            String result = "fallo";

            ArrayList<PlantillaInfoDetall> llistaPlantilles = new ArrayList<>(); // Creem objecte llista

            // Creem el client HTTP que fara la peticio
            HttpClient httpclient = new DefaultHttpClient();

            // Fem peticio a la pagina.php URL
            HttpGet peticioGet = new HttpGet("http://club-server.example/workspace/clubApi/serviceListPlantilles.php");

            // Any request failure leaves is null, and the check below then returns an empty list.
            try {
                HttpResponse response = httpclient.execute(peticioGet);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // sense resposta del servidor retornem la llista buida
            if (is == null) {
                return llistaPlantilles;
            }

            // llegim el resultat de la consulta
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            try {
                // readLine drops the line breaks, so the lines are joined with nothing between
                // them.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Reached even when reading failed part way, so the stream is closed in both
                // cases.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            httpclient.getConnectionManager().shutdown();

            result = sb.toString();

            // recorrem l'arxiu JSON i afegim a la llista
            try {
                // recupera el jsonarray
                JSONArray jArray = new JSONArray(result);
                // Each element needs an integer id_equip and a string nom_equip. A body that is
                // not a JSON array, or the first bad element, ends parsing, and the entries
                // already added are still returned.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json = jArray.getJSONObject(i);

                    PlantillaInfoDetall plantilla = new PlantillaInfoDetall(json.getInt("id_equip"), json.getString("nom_equip"));

                    // Set the JSON Objects into the array
                    llistaPlantilles.add(plantilla);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return llistaPlantilles;// retornem la resposta de la consulta
        }
        /**
         * The ListView is found through the activity, so the fragment's layout must already be
         * attached when the task finishes.
         */
        @Override
        protected void onPostExecute(final ArrayList<PlantillaInfoDetall> result) {
            // The user may have left this screen before the load ended
            if (!isAdded()) {
                mProgressDialog.dismiss();
                return;
            }

            // Posem la resposta a la llista de plantilles
            listview = (ListView) getActivity().findViewById(R.id.listPlantilles);
            // Passem a l'adapter
            listview.setAdapter(new ItemListPlantillesAdapter(fa ,result));
            // creem un listener per detectar quan es pitja un element de la llista
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // The item's toString() must read "id name", as in "52 Victoria", because both
                // helpers below cut that text at fixed positions.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // obtenim el text (id_i nom_equip) per separat i passar-lo a PlantillaDetall, aquest es el String (ex: 52 Victoria)
                    String seleccio = listview.getItemAtPosition(position).toString();

                    // creem metode per retornar la id
                    int id_plantilla = retornIdPlantilla(seleccio);
                    String nom_plantilla = retornNomPlantilla(seleccio);

                    // es crea el bundle i es passen les dades per parametres
                    Bundle arguments = new Bundle();
                    arguments.putInt("id_plantilla", id_plantilla);
                    arguments.putString("nom_equip", nom_plantilla);

                    // es crea el objecte Detall Plantilla i es comença aquest fragment
                    PlantillaDetall fragment = PlantillaDetall.newInstance(arguments);
                    // L'enviem al fragment PlantillaDetall adjuntant-li un bundle amb les dades de la plantilla
                    fragment.setArguments(arguments);

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // Added to the back stack so Back returns to this list.
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("tag").commit();
                }
            });
            // tanquem la barra de progres
            mProgressDialog.dismiss();
        }

        /**
         * publishProgress is never called, so this never runs.
         */
        @Override
        protected void onProgressUpdate(Void... values) {}
    }

    /**
     * Reads the first two characters as the id: "52 Victoria" gives 52, and "5 Victoria" gives "5
     * ", trimmed to 5. Text shorter than two characters throws StringIndexOutOfBoundsException,
     * and non-digits there throw NumberFormatException.
     */
    private int retornIdPlantilla(String seleccio) {
        int id_plantilla;
        String textPartit = seleccio.substring(0, 2); // aconseguim texte fins a 2 digist (en principi no hi ha id de més de 2 digits.)
        String textNet = textPartit.trim(); // treiem espais inecessaris per evitar error Integer
        // convertim l'String a int
        id_plantilla = Integer.parseInt(textNet);
        return id_plantilla;
    }

    /**
     * Keeps everything after the two-character id, trimmed: "52 Victoria" and "5 Victoria" give
     * "Victoria".
     */
    private String retornNomPlantilla(String seleccio) {
        String nom_plantilla;
        String textPartit = seleccio.substring(2); // Recuperem encara els valors en String
        String textNet = textPartit.trim(); // treiem espais inecessaris per evitar error
        nom_plantilla = textNet;
        return nom_plantilla;
    }
}
