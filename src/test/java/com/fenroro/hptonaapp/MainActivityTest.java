/*
 * Checks the screen reached at start and the three article lists the menu opens, each row read as
 * title|text. Also covers the same lists with ClubService stopped, screens left before their loads
 * end, and a start check that finishes while its activity is stopped or destroyed.
 */
package com.fenroro.hptonaapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenroro.hptonaapp.fragment.InfoClubFragment;
import com.fenroro.hptonaapp.fragment.NoticiesFragment;
import com.fenroro.hptonaapp.fragment.PartitsSetmanaFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTheNews() throws Exception {
        // engegaApp has already waited for the start-up loads, and by then content_frame holds the
        // news screen rather than the InicialFragment that MainActivity put there first.
        assertTrue(pantalla() instanceof NoticiesFragment);
        assertEquals(asList(
                "Comença la temporada|El sènior juga dissabte el primer partit de lliga a casa.",
                "Inscripcions obertes|L'escola de patinatge obre les inscripcions per als nens i nenes de 4 a 10 anys.",
                "Nova equipació|Els equips estrenen equipació gràcies als patrocinadors del club."),
                files((ListView) activity.findViewById(R.id.listNoticies)));
    }

    @Test
    public void menuOpensClubInfo() throws Exception {
        menu(R.id.menu_infoclub);
        assertTrue(pantalla() instanceof InfoClubFragment);
        assertEquals(asList(
                "Història|El club es va fundar el 1975 i des de llavors forma jugadors a la pista municipal.",
                "Contacte|Oficina del club: dimarts i dijous de 18 a 20 h.",
                "Pista|Pavelló municipal, carrer del Roure, 12."),
                files((ListView) activity.findViewById(R.id.listInfoClub)));
    }

    @Test
    public void menuOpensTheWeeksMatches() throws Exception {
        menu(R.id.menu_partits);
        assertTrue(pantalla() instanceof PartitsSetmanaFragment);
        assertEquals(asList(
                "Sènior: CP Roure - CH Alzina|Dissabte a les 19 h al pavelló municipal.",
                "Júnior: HC Faig - CP Roure B|Diumenge a les 11 h a fora.",
                "Infantil: HC Pollancre - CP Roure Infantil|Dissabte a les 10 h a fora."),
                files((ListView) activity.findViewById(R.id.partits)));
    }

    @Test
    public void theStartCheckEndsWellWithTheAppAwayOrClosed() throws Exception {
        // Two fresh activities start with their loads held: one is stopped in the background and
        // the other is also destroyed before the loads are let go.
        reteTasques();
        ActivityController<MainActivity> enSegonPla = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        deixaTasques();

        // The background activity, brought back to the front, must then settle on the news screen.
        activity = enSegonPla.restart().resume().get();
        esperar();
        assertTrue(pantalla() instanceof NoticiesFragment);
    }

    @Test
    public void withoutTheServiceEachScreenShowsAnEmptyList() throws Exception {
        // Each section opens with an empty list instead of failing when no request succeeds.
        senseServei(() -> {
            menu(R.id.menu_noticies);
            assertEquals(0, ((ListView) activity.findViewById(R.id.listNoticies)).getAdapter().getCount());
            menu(R.id.menu_infoclub);
            assertEquals(0, ((ListView) activity.findViewById(R.id.listInfoClub)).getAdapter().getCount());
            menu(R.id.menu_partits);
            assertEquals(0, ((ListView) activity.findViewById(R.id.partits)).getAdapter().getCount());
        });
    }

    @Test
    public void leavingScreensBeforeTheirLoadEndsShowsTheLastOne() throws Exception {
        reteTasques();
        menu(R.id.menu_noticies);
        menu(R.id.menu_infoclub);
        menu(R.id.menu_partits);
        menu(R.id.menu_noticies);
        deixaTasques();
        // Two news loads were started, but the screen showing now holds the three articles only
        // once, and each held load finishes after the user has moved on.
        assertEquals(3, files((ListView) activity.findViewById(R.id.listNoticies)).size());
        capDialegObert();
    }
}
