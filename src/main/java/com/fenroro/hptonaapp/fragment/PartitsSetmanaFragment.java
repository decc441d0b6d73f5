/*
 * Shows the week's matches. onCreateView inflates partits_layout and starts TascaPartits, which
 * downloads a JSON array in the background and maps each object's id_partit, titol_partit and
 * text_partit into an ArticleInfoDetall, the same item type used for news and club info. On the
 * main thread, the list is bound through ItemPartitAdapter to the activity's partits view and the
 * progress dialog is dismissed.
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
import com.fenroro.hptonaapp.adapter.ItemPartitAdapter;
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

public class PartitsSetmanaFragment extends Fragment {

    ListView listview;
    JSONArray jsonarray;
    JSONObject jsonobject;
    /**
     * Opened by the task before the request and dismissed by it afterwards, whether or not the
     * fragment is still added.
     */
    ProgressDialog mProgressDialog;
    ListView llistaPartits;
    private FragmentActivity fa;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fa = super.getActivity();
        View rootView = inflater.inflate(R.layout.partits_layout, container, false);

        new TascaPartits().execute(llistaPartits);

        // Keeps the fragment instance across configuration changes, so the task keeps referring to
        // the same fragment.
        setRetainInstance(true);

        return rootView;
    }

    private class TascaPartits extends
            AsyncTask<ListView, Void, ArrayList<ArticleInfoDetall>> {

        ListView list;
        InputStream is;

        @Override
        protected void onPreExecute() {
            //Mostrar un ProgressDialog mientras se ejecuta el streaming de datos.
            mProgressDialog = new ProgressDialog(PartitsSetmanaFragment.this.getActivity());
            mProgressDialog.setTitle("Partits de la setmana");
            mProgressDialog.setMessage("Carregant...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected ArrayList<ArticleInfoDetall> doInBackground(ListView... params) {
            list = params[0];

            String resultat = "fallo";

            ArrayList<ArticleInfoDetall> llistaPartits = new ArrayList<ArticleInfoDetall>();

            //Cridar URL per conectar amb l'API REST
            HttpClient client = new DefaultHttpClient();
            // The status code is not inspected; any body the server returns is parsed as a JSON
            // array.
            HttpGet peticioGet = new HttpGet("http://club-api.example/workspace/hptonappApi/servicePartitsSetmana.php");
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
                // is is still null only when execute() or getContent() threw, and then no reading
                // or parsing is attempted.
                return llistaPartits;
            }
            BufferedReader buferlector = new BufferedReader(
                    new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String linea = null;
            try {
                // readLine strips line terminators, so the body is rebuilt without them; for JSON
                // this only removes whitespace between tokens.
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
            // Placed after reading and closing the stream, because the shutdown closes the
            // connection the stream depends on.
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
                    // The match id comes from "id_partit" rather than "id"; getInt throws
                    // JSONException if it cannot be read as a number.
                    ArticleInfoDetall article = new ArticleInfoDetall(
                            objectJson.getInt("id_partit"),
                            objectJson.getString("titol_partit"),
                            objectJson.getString("text_partit"));
                    llistaPartits.add(article);
                }

                return llistaPartits;

            } catch (JSONException e) {
                // Any malformed body or missing key ends parsing here, and the matches added
                // before it are still returned. With five objects where the fourth lacks
                // "titol_partit", three are returned.
                e.printStackTrace();
            }

            return llistaPartits;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(ArrayList<ArticleInfoDetall> resultat) {

            // The user may have left this screen before the load ended
            if (!isAdded()) {
                // The dialog was opened by this task, so it must be closed here even though the
                // list is no longer reachable once the user has left.
                mProgressDialog.dismiss();
                return;
            }
            // Looked up in the activity instead of the inflated root view, which works once the
            // fragment's view is attached.
            listview = (ListView) getActivity().findViewById(R.id.partits);
            listview.setAdapter(new ItemPartitAdapter(fa, resultat));

            mProgressDialog.dismiss();
        }
    }
}
