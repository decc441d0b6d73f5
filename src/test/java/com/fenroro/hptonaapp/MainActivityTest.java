package com.fenroro.hptonaapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenroro.hptonaapp.fragment.InfoClubFragment;
import com.fenroro.hptonaapp.fragment.NoticiesFragment;
import com.fenroro.hptonaapp.fragment.PartitsSetmanaFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTheNews() throws Exception {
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
}
