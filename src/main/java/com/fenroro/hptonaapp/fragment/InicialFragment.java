package com.fenroro.hptonaapp.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenroro.hptonaapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/*
Fragment inicial amb pantallainici.xml
Comprova la connexió amb el webservice i, si respon, carrega el fragment de noticies
 */
public class InicialFragment extends Fragment {

    ProgressDialog mProgressDialog;
    ProgressBar progressBar;
    private FragmentActivity fa;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fa = super.getActivity();
        progressBar = (ProgressBar) fa.findViewById(R.id.progressBar1);

        View rootView = inflater.inflate(R.layout.pantallainici, container, false);

        // The check starts as soon as the view is created, and onPostExecute then replaces this
        // fragment in content_frame.
        new TascaConnexio().execute();
        super.onCreate(savedInstanceState);

        // setRetainInstance(true) keeps this instance across configuration changes instead of
        // recreating it.
        setRetainInstance(true);

        return rootView;

    }

    /**
     * Checks that the device and the web service can be reached. It then either opens the news
     * screen or closes the app.
     */
    private class TascaConnexio extends AsyncTask<Void, Void, Boolean> {

        String resposta;
        boolean bConectat = false;

        @Override
        protected void onPreExecute() {
            progressBar = new ProgressBar(InicialFragment.this.getActivity());
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... previ) {
            /*
            Cridada al mètode clienteHttp per comprovar que l'app es
            connecte correctament amb el webservice
             */
            // Comprovar en un bucle si hi ha alguna connexió
            ConnectivityManager connect = (ConnectivityManager) fa
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] redes = connect.getAllNetworkInfo();
            for (int i = 0; i < redes.length; i++) {
                if (redes[i].getState() == NetworkInfo.State.CONNECTED) {
                    bConectat = true;
                } else {
                    bConectat = false;
                }
            }
            // Comprovar si el webservice respón i posarem bConnectat a true
            try {
                bConectat = clienteHttp();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bConectat;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Boolean result) {

            /*
            No hi ha connexió perque el resultat de clienteHttp es false
            el thread dormirà 10seg. i l'app finalitza
             */
            if (!bConectat) {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.exit(0);
            } else if (isAdded()) {
            /*
            Carregarà el Fragment de p_noticies.xml amb les noticies del club
             */
                Fragment fragment = new NoticiesFragment();
                FragmentManager fragmentManager = fa.getSupportFragmentManager();
                // Not added to the back stack, so Back from the news screen doesn't return to this
                // start screen. Allowing state loss lets the check end while the app is in the
                // background.
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
            }
        }

    }

    /*
    En aquest mètode crearem una connexió http al servidor amb HttpURLConnection i
    comprovarem si la resposta del servidor és el codi 200.
     */

    public boolean clienteHttp() throws IOException {
        String body = " ";
        // Stays false for any status other than 200, including redirects and errors, and for any
        // exception. Every exception is caught inside, so callers never actually receive the
        // declared IOException.
        boolean conexio = false;
        try {
            URL url = new URL("http://club-api.example/workspace/hptonappApi/");
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                conexio = true;
            }
            urlConnection.disconnect();
        } catch (MalformedURLException e) {
            body = e.toString();
        } catch (SocketTimeoutException e) {
            body = e.toString();
        } catch (Exception e) {
            body = e.toString();
        }
        return conexio;
    }

    // Transformar a string el contingut de l'InputStream
    private String readStream(InputStream in) throws IOException {
        // Reads the stream line by line into one string without line separators, then closes both
        // the reader and the stream.
        BufferedReader reader = null;
        reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder total = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            total.append(line);
        }
        if (reader != null) {
            reader.close();
        }
        in.close();
        return total.toString();
    }
}
