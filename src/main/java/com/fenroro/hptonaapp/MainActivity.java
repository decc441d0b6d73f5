/*
 * Shows one app section at a time in the content_frame container: a fresh start puts
 * InicialFragment there, and each options-menu item swaps in a new instance of its section's
 * fragment through mostrar. mostrar adds nothing to the back stack, so a replaced section is
 * dropped rather than kept for the back key.
 */
package com.fenroro.hptonaapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.fenroro.hptonaapp.fragment.EquipsFragment;
import com.fenroro.hptonaapp.fragment.InfoClubFragment;
import com.fenroro.hptonaapp.fragment.InicialFragment;
import com.fenroro.hptonaapp.fragment.NoticiesFragment;
import com.fenroro.hptonaapp.fragment.PartitsSetmanaFragment;
import com.fenroro.hptonaapp.fragment.PlantillesFragment;

/*
Activitat principal: comença amb InicialFragment i el menú obre cada secció a content_frame
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first because every transaction from mostrar targets
        // R.id.content_frame inside it.
        setContentView(R.layout.activity_main);

        // Només la primera vegada: després el FragmentManager restaura el fragment que hi havia
        if (savedInstanceState == null) {
            mostrar(new InicialFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_noticies:
                return mostrar(new NoticiesFragment());
            case R.id.menu_infoclub:
                return mostrar(new InfoClubFragment());
            case R.id.menu_plantilles:
                return mostrar(new PlantillesFragment());
            case R.id.menu_equips:
                return mostrar(new EquipsFragment());
            case R.id.menu_partits:
                return mostrar(new PartitsSetmanaFragment());
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Substitueix el contingut de content_frame pel fragment de la secció
    private boolean mostrar(Fragment fragment) {
        // commit() only schedules the replacement for a later pass of the main looper, which is
        // why the tests idle the looper before they look at content_frame; it also throws
        // IllegalStateException if called after the activity has saved its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        return true;
    }
}
