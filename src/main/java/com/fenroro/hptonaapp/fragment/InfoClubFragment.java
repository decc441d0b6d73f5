/*
 * Loads the club information screen. onCreateView inflates the layout and starts TascaInfoClub,
 * which downloads a JSON array on a background thread and maps each object's id, titol_info and
 * text_info into an ArticleInfoDetall. On the main thread, the resulting list is bound through
 * ItemECAdapter to the ListView found in the activity. The progress dialog opened before the
 * request is then dismissed.
 */
package com.fenroro.hptonaapp.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenroro.hptonaapp.R;
import com.fenroro.hptonaapp.adapter.ItemECAdapter;
import com.fenroro.hptonaapp.detall.ArticleInfoDetall;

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

//Fragment amb infoclub.xml per carregar la informació del club
public class InfoClubFragment extends Fragment {

    ListView listview;
    JSONArray jsonarray;
    JSONObject jsonobject;
    ProgressDialog mProgressDialog;
    public FragmentActivity fa;
    ListView llistaInfoClub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps this instance across configuration changes, so the running task still refers to
        // the same fragment.
        setRetainInstance(true);
        fa = super.getActivity();

        View rootView = inflater.inflate(R.layout.infoclub, container, false);

        new TascaInfoClub().execute(llistaInfoClub);

        return rootView;
    }

    private class TascaInfoClub extends AsyncTask<ListView, Void, ArrayList<ArticleInfoDetall>> {

        ListView list;
        InputStream is;

        @Override
        protected void onPreExecute() {
            //Mostrar un ProgressDialog mientras se ejecuta el streaming de datos.
            mProgressDialog = new ProgressDialog(InfoClubFragment.this.getActivity());
            mProgressDialog.setTitle("InfoClub");
            mProgressDialog.setMessage("Carregant...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected ArrayList<ArticleInfoDetall> doInBackground(ListView... params) {
            list = params[0];

            String resultat = "fallo";

            ArrayList<ArticleInfoDetall> llistaInfo = new ArrayList<ArticleInfoDetall>();

            //Cridar URL per conectar amb l'API REST
            HttpClient client = new DefaultHttpClient();
            // No status check follows, so any response body, including an error page, goes on to
            // be parsed as JSON.
            HttpGet peticioGet = new HttpGet("http://club-api.example/workspace/hptonappApi/serviceInfoclub.php");
            try {
                //Obtenir JSON com string
                HttpResponse response = client.execute(peticioGet);
                HttpEntity contingut = response.getEntity();
                is = contingut.getContent();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // sense resposta del servidor retornem la llista buida
            if (is == null) {
                // is stays null when execute() or getContent() throws, which is the case covered
                // by this early return.
                return llistaInfo;
            }
            BufferedReader buferlector = new BufferedReader(
                    new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String linea = null;
            try {
                // readLine drops line breaks, which is harmless here because in JSON they only
                // separate tokens.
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
            // Done after the stream is fully read and closed, since shutting down the manager
            // closes the connection behind the stream.
            client.getConnectionManager().shutdown();
            //S'assigna a l'objecte resultat l'string amb els JSON
            resultat = sb.toString();

	    	/*
	    	 * Extreure objecte JSON des d'aquest string Generar els
	    	 * articles i afegir-los a la llista
	    	 */
            try {
                //Objecte array de JSON
                JSONArray arrayJson = new JSONArray(resultat);

                //Inserir al llistat l'objecte Article
                for (int i = 0; i < arrayJson.length(); i++) {
                    JSONObject objectJson = arrayJson.getJSONObject(i);
                    // Unlike the team list, the first argument here is the server's "id" field,
                    // read with getInt, which throws JSONException if the value cannot be read as
                    // a number.
                    ArticleInfoDetall article = new ArticleInfoDetall(
                            objectJson.getInt("id"),
                            objectJson.getString("titol_info"),
                            objectJson.getString("text_info"));
                    llistaInfo.add(article);
                }

                return llistaInfo;

            } catch (JSONException e) {
                // Reached on a body that is not a JSON array, or on an object missing one of the
                // three keys. The articles added before the failure are still returned, for
                // example two of five if the third is incomplete.
                e.printStackTrace();
            }

            return llistaInfo;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(ArrayList<ArticleInfoDetall> resultat) {
            // The user may have left this screen before the load ended
            if (!isAdded()) {
                // The dialog was opened by this task, so it is dismissed even when the fragment is
                // gone and the list cannot be looked up.
                mProgressDialog.dismiss();
                return;
            }
            // Looked up through the activity, not the inflated root view, which works once the
            // fragment's view is attached.
            listview = (ListView) getActivity().findViewById(R.id.listInfoClub);

            listview.setAdapter(new ItemECAdapter(fa, resultat));

            mProgressDialog.dismiss();
        }
    }
}
