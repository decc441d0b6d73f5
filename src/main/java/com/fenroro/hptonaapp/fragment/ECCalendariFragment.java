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
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenroro.hptonaapp.R;
import com.fenroro.hptonaapp.detall.ECResultatDetall;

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
 * Shows one matchday of a competition as a table of local team, result and visiting team. The
 * arrow buttons step to the next or previous matchday, and another button opens the standings.
 */
public class ECCalendariFragment extends Fragment {

	/**
	 * The Bundle must carry "id_comp" (int) and "nom_EC" (String), because onCreateView reads both
	 * straight from getArguments().
	 */
	public static ECCalendariFragment newInstance(Bundle arguments) {
		ECCalendariFragment f = new ECCalendariFragment();
		f.setArguments(arguments);
		return f;
	}

	public interface FragmentIterationListener {
		public void onFragmentIteration(Bundle parameters);
	}

	private FragmentIterationListener mCallback = null;

	private int idCompeticio;
	private ArrayList<ECResultatDetall> result;
	private String jornadaData;// nom de la jornada
	private String nomEC;// nom de l'EC
	private TextView nom_EC;// mostra el nom de l'EC
	private TextView jornada_data;
	/**
	 * This is static, so all instances share it. Each onCreateView overwrites it with the newly
	 * inflated table.
	 */
	private static TableLayout stk;
	public Button botoClassif;
	public ImageButton buttonNext;
	public ImageButton buttonPrevi;
	// Progress Dialog
	ProgressDialog mProgressDialog;
	private FragmentActivity fa;

	/**
	 * Taken from the last non-empty load and used to build the arrow URLs. For example, if
	 * matchday 5 is shown, next asks for jornada=6 and previous for jornada=4.
	 */
	public int numJornada;
	/**
	 * doInBackground reads this field, so a button must set it before it starts a new task.
	 */
	public String url;
	/**
	 * False after an empty load. The old table is then kept and numJornada is not changed, so the
	 * arrows keep counting from the last matchday shown.
	 */
	private boolean marca = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		fa = super.getActivity();

		idCompeticio = getArguments().getInt("id_comp");
		nomEC = getArguments().getString("nom_EC");

		View rootView = inflater.inflate(R.layout.calendari, container, false);

		// The first load uses serviceResultats. Later loads from the arrows use serviceJornades
		// with an explicit matchday.
		url = "http://futbol-dades.example/workspace/serveiApi/serviceResultats.php?id_comp="
				+ idCompeticio;

		// Executa la tasca AsyncTask passant el contingut de l'adaptador
		new TascaJornada().execute(result);

		setRetainInstance(true);
		// The task above was started earlier, but its onPostExecute is posted to the main thread
		// and cannot run until this method returns. So stk and jornada_data are assigned before
		// crearTaula uses them.
		stk = (TableLayout) rootView.findViewById(R.id.tableResults);

		nom_EC = (TextView) rootView.findViewById(R.id.titolECR);
		nom_EC.setText(nomEC);

		// text de la jornada
		jornada_data = (TextView) rootView.findViewById(R.id.jornadaData);
		return rootView;
	}

	/**
	 * An AsyncTask instance can only be executed once, so every load creates a new TascaJornada.
	 */
	public class TascaJornada extends
			AsyncTask<ArrayList<ECResultatDetall>, Void, ArrayList<ECResultatDetall>> {

		ArrayList<ECResultatDetall> llistaECresultat = new ArrayList<ECResultatDetall>();

		ArrayList<ECResultatDetall> list = new ArrayList<ECResultatDetall>();

		Context context;

		InputStream is;

		ECResultatDetall resultatEC;

		public void carregaContingut(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// Crear i mostra un dialeg de progrés fins que els serveis web
			// responguin
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setTitle("Jornada");
			mProgressDialog.setMessage("Actualitzant dades...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();

		}

		@Override
		protected ArrayList<ECResultatDetall> doInBackground(
				ArrayList<ECResultatDetall>... params) {

			list = params[0];

			String resultat = "error";
			// apertura de la connexió al servidor
			HttpClient client = new DefaultHttpClient();
			HttpGet peticioGet = new HttpGet(url);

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
				return llistaECresultat;
			}

			// 2. De InputStream a String
			BufferedReader buferlector = new BufferedReader(
					new InputStreamReader(is));

			StringBuilder sb = new StringBuilder();

			String linea = null;

			try {
				// readLine drops line breaks. JSON does not depend on them, so joining the lines
				// is enough.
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
				// Expects a top-level array of objects with the keys id, data, jornada, nomequip1,
				// nomequip2 and resultat. A missing key throws, which stops the loop and keeps the
				// rows already added.
				JSONArray arrayJson = new JSONArray(resultat);

				// Mitjançant el bucle, es retorna l'objecte JSON de la matriu i
				// a
				// continuació es recuperen els valors de les claus
				for (int i = 0; i < arrayJson.length(); i++) {

					JSONObject objectJson = arrayJson.getJSONObject(i);

					// Obtenció dels valors:
					resultatEC = new ECResultatDetall(objectJson
							.getString("id"), objectJson.getString("data"),
							objectJson.getString("jornada"), objectJson
									.getString("nomequip1"), objectJson
									.getString("nomequip2"), objectJson
									.getString("resultat"));
					// s'afegeix al Array el resultat obtingut
					llistaECresultat.add(resultatEC);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 4. Retorna una llista nova amb els partits

			ArrayList<ECResultatDetall> partits = new ArrayList<ECResultatDetall>(
					llistaECresultat);

			// Returns a new list rather than the task's own field.
			return partits;
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(ArrayList<ECResultatDetall> partits) {
			// The user may have left this screen before the load ended
			if (!isAdded()) {
				mProgressDialog.dismiss();
				return;
			}
			// Comprovació del error quan el número de jornada és superior al
			// número de jornades de la competició
			if (partits.size() == 0) {
				marca = false;
				int duration = Toast.LENGTH_LONG;
				CharSequence text = "No hi ha més jornades";
				Toast toast = Toast.makeText(getActivity(), text, duration);
				toast.show();
			} else {
				marca = true;
				// The matchday number comes from the first row, so every row in one answer is
				// expected to share the same jornada.
				numJornada = Integer.parseInt(partits.get(0).jornada);

			}
			// Buton que permet desplaçar-se a una jornada posterior
			buttonNext = (ImageButton) fa.findViewById(R.id.buttonNext);
			// The listeners are attached again after every load. setOnClickListener replaces the
			// previous listener, so each button keeps only one.
			buttonNext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					url = "http://futbol-dades.example/workspace/serveiApi/serviceJornades.php?id_comp="
							+ idCompeticio + "&jornada=" + (numJornada + 1);
					new TascaJornada().execute(result);
				}

			});
			// Buton que permet desplaçar-se a una jornada anterior
			buttonPrevi = (ImageButton) fa.findViewById(R.id.buttonPrevi);
			buttonPrevi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					url = "http://futbol-dades.example/workspace/serveiApi/serviceJornades.php?id_comp="
							+ idCompeticio + "&jornada=" + (numJornada - 1);
					new TascaJornada().execute(result);
				}

			});

			if (marca == true) {
				// Clear the table first, because crearTaula only appends a header and rows.
				stk.removeAllViews();
				// Crea la taula on es mostraran tots els resultats
				crearTaula(partits);
			}
			// buton que permet veure la classificació
			botoClassif = (Button) fa.findViewById(R.id.button_classif);
			botoClassif.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// mètode per a passar a la pantalla seguent passant el
					// id_comp
					Bundle arguments = new Bundle();

					arguments.putInt("id_comp", idCompeticio);

					arguments.putString("nom_EC", nomEC);

					ECClassificacioFragment fragment = ECClassificacioFragment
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
	 * Appends a header row and one row per match to stk. The title takes its matchday and date
	 * from the first element.
	 */
	public void crearTaula(ArrayList<ECResultatDetall> param) {

		// creació de la fila de capçalera
		TableRow tbrow0 = new TableRow(fa);

		TextView tv0 = new TextView(fa);
		tv0.setText("LOCAL");
		tv0.setTextColor(Color.BLACK);
		tv0.setGravity(Gravity.CENTER);
		tbrow0.addView(tv0);

		TextView tv1 = new TextView(fa);
		tv1.setText("RESULTAT");
		tv1.setTextColor(Color.BLACK);
		tv1.setGravity(Gravity.CENTER);
		tbrow0.addView(tv1);

		TextView tv2 = new TextView(fa);
		tv2.setText("VISITANT");
		tv2.setTextColor(Color.BLACK);
		tv2.setGravity(Gravity.CENTER);
		tbrow0.addView(tv2);

		// s'afegeix la fila a la taula
		stk.addView(tbrow0);

		// s'obte el número de partits de la jornada
		int mida = param.size();

		// creació de les files amb els partits pertanyents a una jornada
		for (int i = 0; i < mida; i++) {
			TableRow tbrow = new TableRow(fa);

			TextView t0v = new TextView(fa);
			t0v.setText(param.get(i).nomequip1);
			t0v.setTextColor(Color.BLACK);
			t0v.setGravity(Gravity.CENTER);
			tbrow.addView(t0v);

			TextView t1v = new TextView(fa);
			t1v.setText(param.get(i).resultat);
			t1v.setTextColor(Color.BLACK);
			t1v.setGravity(Gravity.CENTER);
			tbrow.addView(t1v);

			TextView t2v = new TextView(fa);
			t2v.setText(param.get(i).nomequip2);
			t2v.setTextColor(Color.BLACK);
			t2v.setGravity(Gravity.CENTER);
			tbrow.addView(t2v);

			// s'afegeix la fila a la taula
			stk.addView(tbrow);
		}

		// s'assigna el títol de la jornada
		jornada_data.setText("Jornada: " + param.get(0).jornada + " ("
				+ param.get(0).data + ")");
	}

	/**
	 * Returns the first two characters trimmed: "7 Nom" gives "7" and "12Nom" gives "12". A string
	 * shorter than two characters throws.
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
