/*
 * Checks the squads section: the list, a squad's detail with its name, players and photo, the way
 * back to the list, a one-digit squad id, the service stopped, and a detail left before its load
 * ends.
 */
package com.fenroro.hptonaapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenroro.hptonaapp.detall.PlantillaDetall;
import com.fenroro.hptonaapp.fragment.NoticiesFragment;
import com.fenroro.hptonaapp.fragment.PlantillesFragment;

import org.junit.Test;

public class PlantillesTest extends AppTestBase {

    @Test
    public void tappingASquadShowsItsNamePlayersAndPhotoAndBackReturnsToTheList() throws Exception {
        menu(R.id.menu_plantilles);
        assertEquals(asList("51 Sènior", "52 Júnior", "7 Infantil"), files((ListView) activity.findViewById(R.id.listPlantilles)));

        // Row 1 reads "52 Júnior"; the detail title keeps only the name after the id and its
        // space.
        tria((ListView) activity.findViewById(R.id.listPlantilles), 1);
        assertTrue(pantalla() instanceof PlantillaDetall);
        assertEquals("Júnior", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
        assertEquals(asList("Pau Riera   2", "Arnau Roca   7", "Oriol Font   10"),
                files((ListView) activity.findViewById(R.id.listJugadors)));
        // The photo comes from the "foto" field of ClubService's answer as a base64 PNG, so a
        // bitmap of the expected size shows that it was decoded and set.
        Bitmap foto = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imagePlantilla)).getDrawable()).getBitmap();
        assertEquals(48, foto.getWidth());
        assertEquals(32, foto.getHeight());

        activity.onBackPressed();
        esperar();
        assertTrue(pantalla() instanceof PlantillesFragment);
        assertEquals(3, files((ListView) activity.findViewById(R.id.listPlantilles)).size());
    }

    @Test
    public void aSquadWithAOneDigitIdKeepsItsWholeName() throws Exception {
        menu(R.id.menu_plantilles);
        // Row 2 reads "7 Infantil", whose id has one digit, and the title must still be the whole
        // name.
        tria((ListView) activity.findViewById(R.id.listPlantilles), 2);
        assertEquals("Infantil", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
    }

    @Test
    public void withoutTheServiceTheSquadShowsNoPlayers() throws Exception {
        menu(R.id.menu_plantilles);
        senseServei(() -> {
            tria((ListView) activity.findViewById(R.id.listPlantilles), 1);
            assertEquals(0, ((ListView) activity.findViewById(R.id.listJugadors)).getAdapter().getCount());
        });
    }

    /**
     * The detail's loads are held while the user goes back and opens the news, which must stay on
     * screen with no progress dialog left open.
     */
    @Test
    public void leavingTheSquadScreensBeforeTheirLoadEndsShowsTheLastOne() throws Exception {
        menu(R.id.menu_plantilles);
        reteTasques();
        tria((ListView) activity.findViewById(R.id.listPlantilles), 1);
        activity.onBackPressed();
        menu(R.id.menu_noticies);
        deixaTasques();
        assertTrue(pantalla() instanceof NoticiesFragment);
        capDialegObert();
    }
}
