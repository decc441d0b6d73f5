/*
 * Lists the club's teams and lets the user open one. onCreateView inflates the layout and starts
 * TascaEquips, which downloads a JSON array on a background thread and turns each element into an
 * ECDetall. Back on the main thread, it binds them to the list through ItemListSelectorAdapter. A
 * tapped row's text is split by retornIdComp and retornEC into a numeric competition id and a
 * name, which go in a Bundle to ECClassificacioFragment.
 */
package com.fenroro.hptonaapp.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.fenroro.hptonaapp.adapter.ItemListSelectorAdapter;
import com.fenroro.hptonaapp.detall.ECDetall;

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

//fragment que mostra equips del club a la llista i al clicar-nos envia el seu id amb addToBackStack("tag")
public class EquipsFragment extends Fragment {

    ListView listview;
    JSONArray jsonarray;
    JSONObject jsonobject;
    /**
     * Shown in onPreExecute and dismissed at the end of onPostExecute, whether or not the fragment
     * is still added.
     */
    ProgressDialog mProgressDialog;
    public View rootView;
    private FragmentActivity fa;
    ListView llistaEquips;
    private String seleccio;
    private Context context;

    public ArrayList<ECDetall> resultat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fa = super.getActivity();

        View rootView = inflater.inflate(R.layout.seleccioequips, container, false);

        new TascaEquips().execute(llistaEquips);

        // Keeps this fragment instance across configuration changes, so the running task keeps
        // referring to the same fragment.
        setRetainInstance(true);

        return rootView;
    }

    // Els dos primers caràcters de la selecció són l'id de la competició
    private int retornIdComp(String seleccio) {
        // The first two characters, trimmed, must form an integer: "7 Sènior" gives "7 " then "7"
        // then 7, and "12Cadet" gives 12. Text shorter than two characters throws
        // StringIndexOutOfBoundsException, and a non-numeric prefix throws NumberFormatException.
        String textPartit = seleccio.substring(0, 2);
        String textNet = textPartit.trim();
        int id_comp = Integer.parseInt(textNet);

        return id_comp;
    }

    /**
     * Complement of retornIdComp: everything after the first two characters, trimmed, so "7
     * Sènior" gives "Sènior" and "12Cadet" gives "Cadet".
     */
    private String retornEC(String seleccio) {
        String textPartit = seleccio.substring(2);
        String textNet = textPartit.trim();

        return textNet;
    }

    private class TascaEquips extends AsyncTask<ListView, Void, ArrayList<ECDetall>> {

        ListView list;
        InputStream is;

        @Override
        protected void onPreExecute() {
            //Mostrar un ProgressDialog mientras se ejecuta el streaming de datos.
            mProgressDialog = new ProgressDialog(EquipsFragment.this.getActivity());
            mProgressDialog.setTitle("Llista d'equips del club");
            mProgressDialog.setMessage("Carregant...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected ArrayList<ECDetall> doInBackground(ListView... params) {
            list = params[0];

            String resultat = "fallo";

            ArrayList<ECDetall> llistaEquips = new ArrayList<ECDetall>();

            // Cridar URL per conectar amb l'API REST
            HttpClient client = new DefaultHttpClient();
            HttpGet peticioGet = new HttpGet("http://club-api.example/workspace/hptonappApi/serviceEquipComp.php");
            try {
                // Obtenir JSON com string
                HttpResponse response = client.execute(peticioGet);
                // The status code is not checked, so an error page is read like any other body and
                // ends in the JSONException branch unless it happens to be a JSON array.
                HttpEntity contingut = response.getEntity();
                is = contingut.getContent();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // sense resposta del servidor retornem la llista buida
            if (is == null) {
                return llistaEquips;
            }
            BufferedReader buferlector = new BufferedReader(
                    new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String linea = null;
            try {
                // readLine strips line breaks, so the lines are joined directly; that is harmless
                // for JSON, where line breaks only appear as whitespace between tokens.
                while ((linea = buferlector.readLine()) != null) {
                    sb.append(linea);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after the stream has been read and closed, because shutting down the connection
            // manager closes the connection the stream reads from.
            client.getConnectionManager().shutdown();
            // S'assigna a l'objecte resultat l'string amb els JSON
            resultat = sb.toString();

            /*
	    	 * Extreure objecte JSON des d'aquest string Generar els
	    	 * articles i afegir-los a la llista
	    	 */
            try {
                // Objecte array de JSON
                JSONArray arrayJson = new JSONArray(resultat);

                //Inserir al llistat l'objecte ECDetall
                for (int i = 0; i < arrayJson.length(); i++) {
                    JSONObject objectJson = arrayJson.getJSONObject(i);
                    // The first constructor argument is the 1-based position in the response, not
                    // a value from the server: the third element gets 3. id_comp is read with
                    // getString, which also accepts a JSON number and converts it to text.
                    ECDetall equip = new ECDetall(i + 1,
                            objectJson.getString("competicio"),
                            objectJson.getString("nom_equip"),
                            objectJson.getString("id_comp"));
                    llistaEquips.add(equip);
                }
                return llistaEquips;
            } catch (JSONException e) {
                // A missing key or a non-array body lands here, and the list is returned with
                // whatever was added before the failure. For example, if the third of five objects
                // lacks "nom_equip", two teams are returned.
                e.printStackTrace();
            }

            return llistaEquips;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(ArrayList<ECDetall> resultat) {
            // The user may have left this screen before the load ended
            if (!isAdded()) {
                mProgressDialog.dismiss();
                return;
            }
            // Looked up in the activity rather than in the inflated root view, which relies on the
            // fragment's view being attached to the activity by the time the task finishes.
            listview = (ListView) getActivity().findViewById(R.id.listEquipComp);

            listview.setAdapter(new ItemListSelectorAdapter(fa, resultat));

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The row text comes from the adapter item's toString(), and both helpers
                    // below depend on its first two characters carrying the competition id.
                    String seleccio = listview.getItemAtPosition(position).toString();
                    int id_comp = retornIdComp(seleccio);
                    String nom_EC = retornEC(seleccio);

                    // Nuevo Fragment con el seu Bundle
                    Bundle arguments = new Bundle();
                    arguments.putInt("id_comp", id_comp);
                    arguments.putString("nom_EC", nom_EC);

                    ECClassificacioFragment fragment = ECClassificacioFragment.newInstance(arguments);
                    fragment.setArguments(arguments);

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // Replacing content_frame and adding the transaction to the back stack lets
                    // Back return to this team list.
                    fragmentManager.beginTransaction()
                            .replace(R.id.content_frame, fragment)
                            .addToBackStack("tag")
                            .commit();
                }
            });

            mProgressDialog.dismiss();
        }
    }

}
