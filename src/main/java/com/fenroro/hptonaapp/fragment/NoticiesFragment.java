/*
 * Shows the club news. onCreateView inflates p_noticies and starts TascaNoticies, which fetches a
 * JSON array over HTTP in the background and turns each object's id, titol_noticia and
 * text_noticia into an ArticleInfoDetall. onPostExecute then binds them through ItemECAdapter to
 * the activity's listNoticies view. InicialFragment swaps this fragment in once its webservice
 * check succeeds.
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

public class NoticiesFragment extends Fragment {

    ListView listview;
    JSONArray jsonarray;
    JSONObject jsonobject;
    /**
     * Shown in onPreExecute and dismissed at the end of onPostExecute on both of its paths.
     */
    ProgressDialog mProgressDialog;
    ListView llistaNoticies;
    private FragmentActivity fa;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fa = super.getActivity();
        View rootView = inflater.inflate(R.layout.p_noticies, container, false);

        // Runs the download off the main thread; onPreExecute runs first, on this thread, and
        // shows the dialog.
        new TascaNoticies().execute(llistaNoticies);

        // Retains this instance across configuration changes, so the task's reference to the
        // fragment stays the same object.
        setRetainInstance(true);

        return rootView;
    }

    private class TascaNoticies extends
            AsyncTask<ListView, Void, ArrayList<ArticleInfoDetall>> {

        ListView list;
        InputStream is;

        @Override
        protected void onPreExecute() {
            //Mostrar un ProgressDialog mientras se ejecuta el streaming de datos.
            mProgressDialog = new ProgressDialog(NoticiesFragment.this.getActivity());
            mProgressDialog.setTitle("Noticies");
            mProgressDialog.setMessage("Carregant...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected ArrayList<ArticleInfoDetall> doInBackground(ListView... params) {
            list = params[0];

            String resultat = "fallo";

            ArrayList<ArticleInfoDetall> llistaNoti = new ArrayList<ArticleInfoDetall>();

            //Cridar URL per conectar amb l'API REST
            HttpClient client = new DefaultHttpClient();
            // No status check follows: whatever body the server sends is read and handed to the
            // JSON parser.
            HttpGet peticioGet = new HttpGet("http://club-api.example/workspace/hptonappApi/serviceNoticies.php");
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
                // Happens when execute() or getContent() threw, leaving is null.
                return llistaNoti;
            }
            BufferedReader buferlector = new BufferedReader(
                    new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String linea = null;
            try {
                // Line breaks are dropped while joining, which does not change the meaning of JSON
                // text.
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
            // Comes after the stream is fully read and closed, since the shutdown closes the
            // connection the stream was reading from.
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
                    // Each news item keeps the server's "id" value, read as an int, with
                    // titol_noticia and text_noticia passed in that order.
                    ArticleInfoDetall article = new ArticleInfoDetall(
                            objectJson.getInt("id"),
                            objectJson.getString("titol_noticia"),
                            objectJson.getString("text_noticia"));
                    llistaNoti.add(article);
                }

                return llistaNoti;

            } catch (JSONException e) {
                // An empty or non-array body, or an object lacking a key, ends here. The news
                // items parsed before the failure are still returned, so an empty body gives an
                // empty list.
                e.printStackTrace();
            }

            return llistaNoti;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(ArrayList<ArticleInfoDetall> resultat) {

            // The user may have left this screen before the load ended
            if (!isAdded()) {
                // Dismissed even when the fragment has left, because the dialog was opened by this
                // task.
                mProgressDialog.dismiss();
                return;
            }
            // Found through the activity rather than the inflated view, which relies on the
            // fragment's layout being attached by now.
            listview = (ListView) getActivity().findViewById(R.id.listNoticies);
            listview.setAdapter(new ItemECAdapter(fa, resultat));

            mProgressDialog.dismiss();
        }
    }
}
