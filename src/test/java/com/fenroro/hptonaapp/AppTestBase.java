/*
 * Routes every AsyncTask the app runs onto a real thread pool and counts the unfinished ones, so
 * esperar can alternate between waiting on those threads and idling the paused main looper, where
 * onPostExecute and fragment transactions run. reteTasques and deixaTasques hold tasks back so a
 * test can change screens or recreate the activity mid-load.
 */
package com.fenroro.hptonaapp;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ClubService;

/**
 * Starts the web service stand-in and MainActivity, and lets every screen's background load
 * finish before the test goes on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Counts tasks handed to fils that have not finished; it goes up before the task is submitted,
     * so esperar can never see zero while a task is still queued.
     */
    private static final AtomicInteger pendents = new AtomicInteger();
    private static final ExecutorService fils = Executors.newCachedThreadPool();
    private static final List<Runnable> retingudes = new ArrayList<>();
    /**
     * engegaApp clears this flag and retingudes, so tasks held in one test never reach the next.
     */
    private static boolean retenir;
    protected ActivityController<MainActivity> controlador;
    protected MainActivity activity;

    @BeforeClass
    public static void engegaServei() throws Exception {
        ClubService.start();
    }

    @AfterClass
    public static void aturaServei() {
        ClubService.stop();
    }

    @Before
    public void engegaApp() throws Exception {
        retenir = false;
        retingudes.clear();
        ShadowPausedAsyncTask.overrideExecutor(tasca -> {
            if (retenir) {
                retingudes.add(tasca);
            } else {
                executa(tasca);
            }
        });
        // setup() takes the activity through create, start and resume, and esperar then lets the
        // start screen's loads finish.
        controlador = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controlador.get();
        esperar();
    }

    private static void executa(Runnable tasca) {
        pendents.incrementAndGet();
        fils.execute(() -> {
            try {
                tasca.run();
            } finally {
                pendents.decrementAndGet();
            }
        });
    }

    /** Background loads started from now on wait until deixaTasques(). */
    protected void reteTasques() {
        retenir = true;
    }

    protected void deixaTasques() throws InterruptedException {
        retenir = false;
        retingudes.forEach(AppTestBase::executa);
        retingudes.clear();
        esperar();
    }

    protected interface Passos {
        void fes() throws Exception;
    }

    /** Runs the steps with the web service stand-in stopped; then no progress dialog may stay open. */
    protected void senseServei(Passos passos) throws Exception {
        ClubService.stop();
        try {
            passos.fes();
            capDialegObert();
        } finally {
            // The server is started again even when a step or an assertion fails, so later tests
            // of the class can still reach it.
            ClubService.start();
        }
    }

    protected void capDialegObert() {
        // ShadowDialog lists every dialog shown so far in the test, so the check is that each one
        // has been closed by now.
        for (Dialog dialeg : ShadowDialog.getShownDialogs()) {
            assertFalse(dialeg.isShowing());
        }
    }

    /** Runs the main looper until no background task is left. */
    protected void esperar() throws InterruptedException {
        // Idling the looper can run onPostExecute code that starts new tasks, so the wait and the
        // idle repeat until a pass leaves nothing pending.
        do {
            while (pendents.get() > 0) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (pendents.get() > 0);
    }

    protected void menu(int id) throws InterruptedException {
        shadowOf(activity).clickMenuItem(id);
        esperar();
    }

    protected void clica(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        esperar();
    }

    protected void tria(ListView llista, int posicio) throws InterruptedException {
        llista.performItemClick(null, posicio, llista.getItemIdAtPosition(posicio));
        esperar();
    }

    protected Fragment pantalla() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The texts of each row a list shows, or of each row of a table, joined with "|". */
    protected List<String> files(ViewGroup vista) {
        List<String> files = new ArrayList<>();
        int n = vista instanceof ListView ? ((ListView) vista).getCount() : vista.getChildCount();
        for (int i = 0; i < n; i++) {
            // List rows come from the adapter with no recycled view, not from the list's children,
            // so rows that are not laid out are still read.
            View fila = vista instanceof ListView
                    ? ((ListView) vista).getAdapter().getView(i, null, vista) : vista.getChildAt(i);
            files.add(textos(fila));
        }
        return files;
    }

    private String textos(View vista) {
        if (vista instanceof TextView) {
            return ((TextView) vista).getText().toString().trim();
        }
        List<String> textos = new ArrayList<>();
        // Any view that is not a TextView is taken as a ViewGroup, and nested texts are joined
        // depth first, so a table row of eight cells gives eight fields separated by "|".
        for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
            textos.add(textos(((ViewGroup) vista).getChildAt(i)));
        }
        return String.join("|", textos);
    }
}
