package com.fenroro.hptonaapp.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenroro.hptonaapp.R;
import com.fenroro.hptonaapp.adapter.ItemClassifAdapter;
import com.fenroro.hptonaapp.detall.ECEquipDetall;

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
 * Shows the standings of one competition. A button goes back to the matchday results.
 */
public class ECClassificacioFragment extends Fragment {

	public static ECClassificacioFragment newInstance(Bundle arguments) {
		ECClassificacioFragment f = new ECClassificacioFragment();
		f.setArguments(arguments);
		return f;
	}

	public interface FragmentIterationListener {
		public void onFragmentIteration(Bundle parameters);
	}

	private FragmentIterationListener mCallback = null;

	/**
	 * This is static, so every instance and task reads the value set by the fragment created most
	 * recently.
	 */
	private static int idCompeticio;
	private static ArrayList<ECEquipDetall> result;
	private static ItemClassifAdapter ada;
	private String nomEC;// nom de l'EC
	private TextView nom_EC;// mostra el nom de l'EC
	/**
	 * This is static and is reassigned by every onCreateView.
	 */
	private static TableLayout stk;
	public Button botoResultats;
	// Progress Dialog
	ProgressDialog mProgressDialog;
	private FragmentActivity fa;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		fa = super.getActivity();

		idCompeticio = getArguments().getInt("id_comp");
		nomEC = getArguments().getString("nom_EC");

		View rootView = inflater.inflate(R.layout.classificacio, container,
				false);
		// Executa la tasca AsyncTask passant el contingut de l'adaptador
		new TascaClassificacio().execute(result);

		setRetainInstance(true);
		// The task's onPostExecute runs on the main thread only after this method returns, so stk
		// is set before rows are added to it.
		stk = (TableLayout) rootView.findViewById(R.id.taulaclassi);

		nom_EC = (TextView) rootView.findViewById(R.id.titolECR);
		nom_EC.setText(nomEC);

		return rootView;
	}

	/**
	 * An AsyncTask runs once, and this one is only started from onCreateView.
	 */
	public class TascaClassificacio extends
			AsyncTask<ArrayList<ECEquipDetall>, Void, ArrayList<ECEquipDetall>> {

		ArrayList<ECEquipDetall> llistaECequip = new ArrayList<ECEquipDetall>();

		ArrayList<ECEquipDetall> list = new ArrayList<ECEquipDetall>();

		Context context;

		InputStream is;

		ECEquipDetall equipC;

		public void carregaContingut(Context context) {
			this.context = context;

		}

		@Override
		protected void onPreExecute() {
			// Crear i mostra un dialeg de progrés fins que els serveis web
			// responguin
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setTitle("Classificació");
			mProgressDialog.setMessage("Actualitzant taula...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();

		}

		@Override
		protected ArrayList<ECEquipDetall> doInBackground(
				ArrayList<ECEquipDetall>... params) {

			list = params[0];

			String resultat = "error";
			// apertura de la connexió al servidor
			HttpClient client = new DefaultHttpClient();

			// Built when the task runs, from the static idCompeticio.
			String url_classif = "http://futbol-dades.example/workspace/serveiApi/serviceClassifi.php?id_comp="
					+ idCompeticio;

			HttpGet peticioGet = new HttpGet(url_classif);

			// 1. Obté la resposta del servidor
			try {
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
				return llistaECequip;
			}

			// 2. De InputStream a String
			BufferedReader buferlector = new BufferedReader(
					new InputStreamReader(is));

			StringBuilder sb = new StringBuilder();

			String linea = null;

			try {
				// readLine strips line breaks, and the JSON text does not need them.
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
			client.getConnectionManager().shutdown();

			resultat = sb.toString();

			// 3. Creació del objecte JSON i obtenció de dades
			try {
				// Expects an array of objects with the keys nom_equip, punts, parj, parg, parp,
				// golf, golc and pare. A missing key throws and keeps the teams parsed before it.
				JSONArray arrayJson = new JSONArray(resultat);

				// Mitjançant el bucle, es retorna l'objecte JSON de la matriu i
				// a
				// continuació es recuperen els valors de les claus
				for (int i = 0; i < arrayJson.length(); i++) {

					JSONObject objectJson = arrayJson.getJSONObject(i);

					// Obtenció dels valors:
					equipC = new ECEquipDetall(objectJson
							.getString("nom_equip"), objectJson
							.getString("punts"), objectJson.getString("parj"),
							objectJson.getString("parg"), objectJson
									.getString("parp"), objectJson
									.getString("golf"), objectJson
									.getString("golc"), objectJson
									.getString("pare"));
					// s'afegeix al Array el resultat obtingut
					llistaECequip.add(equipC);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 4. Retorna una llista nova amb els equips

			ArrayList<ECEquipDetall> equips = new ArrayList<ECEquipDetall>(
					llistaECequip);

			// Returns a new list separate from the task's field.
			return equips;
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected void onPostExecute(ArrayList<ECEquipDetall> equips) {

			// The user may have left this screen before the load ended
			if (!isAdded()) {
				mProgressDialog.dismiss();
				return;
			}
			// Cleared first: after a rotation, the task started before it fills the same table.
			stk.removeAllViews();

			// creació de la fila de capçalera

			TableRow tbrow0 = new TableRow(fa);

			TextView tv0 = new TextView(fa);
			tv0.setText("EQUIPS");
			tv0.setTextColor(Color.BLACK);
			tv0.setGravity(Gravity.CENTER);
			tbrow0.addView(tv0);

			TextView tv1 = new TextView(fa);
			tv1.setText("PUNTS");
			// The points column is red in both the header and the rows.
			tv1.setTextColor(Color.RED);
			tv1.setGravity(Gravity.CENTER);
			tbrow0.addView(tv1);

			TextView tv2 = new TextView(fa);
			tv2.setText(" PJ ");
			tv2.setTextColor(Color.BLACK);
			tv2.setGravity(Gravity.CENTER);
			tbrow0.addView(tv2);

			TextView tv3 = new TextView(fa);
			tv3.setText(" PG ");
			tv3.setTextColor(Color.BLACK);
			tv3.setGravity(Gravity.CENTER);
			tbrow0.addView(tv3);

			TextView tv4 = new TextView(fa);
			tv4.setText(" PE ");
			tv4.setTextColor(Color.BLACK);
			tv4.setGravity(Gravity.CENTER);
			tbrow0.addView(tv4);

			TextView tv5 = new TextView(fa);
			tv5.setText(" PP ");
			tv5.setTextColor(Color.BLACK);
			tv5.setGravity(Gravity.CENTER);
			tbrow0.addView(tv5);

			TextView tv6 = new TextView(fa);
			tv6.setText(" GF ");
			tv6.setTextColor(Color.BLACK);
			tv6.setGravity(Gravity.CENTER);
			tbrow0.addView(tv6);

			TextView tv7 = new TextView(fa);
			tv7.setText(" GC ");
			tv7.setTextColor(Color.BLACK);
			tv7.setGravity(Gravity.CENTER);
			tbrow0.addView(tv7);

			// s'afegeix la fila a la taula
			stk.addView(tbrow0);

			// s'obte el número d'equips de la classificació
			int mida = equips.size();

			// creació de les files amb els equips de la classificació
			for (int i = 0; i < mida; i++) {

				TableRow tbrow = new TableRow(fa);

				TextView t0v = new TextView(fa);
				t0v.setText(equips.get(i).nom_equip);
				t0v.setTextColor(Color.BLACK);
				t0v.setGravity(Gravity.LEFT);
				tbrow.addView(t0v);

				TextView t1v = new TextView(fa);
				t1v.setText(equips.get(i).punts);
				t1v.setTextColor(Color.RED);
				t1v.setGravity(Gravity.CENTER);
				tbrow.addView(t1v);

				TextView t2v = new TextView(fa);
				t2v.setText(equips.get(i).parj);
				t2v.setTextColor(Color.BLACK);
				t2v.setGravity(Gravity.CENTER);
				tbrow.addView(t2v);

				TextView t3v = new TextView(fa);
				t3v.setText(equips.get(i).parg);
				t3v.setTextColor(Color.BLACK);
				t3v.setGravity(Gravity.CENTER);
				tbrow.addView(t3v);

				// The fields are read in a different order from the constructor arguments (pare
				// before parp). Keep this order matched to the header columns PJ, PG, PE, PP, GF,
				// GC.
				TextView t4v = new TextView(fa);
				t4v.setText(equips.get(i).pare);
				t4v.setTextColor(Color.BLACK);
				t4v.setGravity(Gravity.CENTER);
				tbrow.addView(t4v);

				TextView t5v = new TextView(fa);
				t5v.setText(equips.get(i).parp);
				t5v.setTextColor(Color.BLACK);
				t5v.setGravity(Gravity.CENTER);
				tbrow.addView(t5v);

				TextView t6v = new TextView(fa);
				t6v.setText(equips.get(i).gf);
				t6v.setTextColor(Color.BLACK);
				t6v.setGravity(Gravity.CENTER);
				tbrow.addView(t6v);

				TextView t7v = new TextView(fa);
				t7v.setText(equips.get(i).gc);
				t7v.setTextColor(Color.BLACK);
				t7v.setGravity(Gravity.CENTER);
				tbrow.addView(t7v);

				// s'afegeix la fila a la taula
				stk.addView(tbrow);
			}
			// buton que permet veure els resultats
			botoResultats = (Button) fa.findViewById(R.id.button_calend);
			// Replaces this fragment with the calendar for the same competition and name, and adds
			// the change to the back stack.
			botoResultats.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// mètode per a passar a la pantalla seguent passant el
					// id_comp
					Bundle arguments = new Bundle();

					arguments.putInt("id_comp", idCompeticio);

					arguments.putString("nom_EC", nomEC);

					ECCalendariFragment fragment = ECCalendariFragment
							.newInstance(arguments);

					fragment.setArguments(arguments);

					FragmentManager fragmentManager = getActivity()
							.getSupportFragmentManager();

					fragmentManager.beginTransaction()
							.replace(R.id.content_frame, fragment)
							.addToBackStack("tag").commit();
				}

			});
			// tanca el diàleg
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Returns the first two characters trimmed, e.g. "3 Nom" gives "3". Input shorter than two
	 * characters throws.
	 */
	public String retornId(String seleccio) {
		// extreu l'id dels dos primers caràcters del text
		String textPartit = seleccio.substring(0, 2);
		String textNet = textPartit.trim();
		return textNet;
	}

	/**
	 * Uses the same two-character rule as retornId.
	 */
	public String retornStringCompeticio(String nom_comp) {
		String idComp = nom_comp.substring(0, 2);
		String textNet = idComp.trim();
		return textNet;
	}

}
