/*
 * Walks the teams section with ClubService running: the team list, a team's standings, the
 * matchday results and their arrows, and how the screens end up with the service stopped, a screen
 * left mid-load or the activity recreated. Tables are compared as the rows AppTestBase.files
 * flattens, header row first.
 */
package com.fenroro.hptonaapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenroro.hptonaapp.fragment.ECCalendariFragment;
import com.fenroro.hptonaapp.fragment.ECClassificacioFragment;
import com.fenroro.hptonaapp.fragment.NoticiesFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EquipsTest extends AppTestBase {

    /**
     * Columns follow the header: points, played, won, drawn, lost, goals for and goals against;
     * the first team's two wins and a draw give 2×3+1 = 7 points.
     */
    private static final List<String> CLASSIFICACIO_SENIOR = asList(
            "EQUIPS|PUNTS|PJ|PG|PE|PP|GF|GC",
            "CP Roure|7|3|2|1|0|9|4",
            "CP Olivera|5|3|1|2|0|8|5",
            "HC Pineda|4|3|1|1|1|4|5",
            "CH Alzina|0|3|0|0|3|5|12");

    private void obreEquip(int posicio) throws InterruptedException {
        menu(R.id.menu_equips);
        tria((ListView) activity.findViewById(R.id.listEquipComp), posicio);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<String> taula(int id) {
        return files((ViewGroup) activity.findViewById(id));
    }

    @Test
    public void tappingATeamShowsItsCompetitionsStandings() throws Exception {
        menu(R.id.menu_equips);
        assertEquals(asList("1  CP Roure\n Lliga Sènior", "2  CP Roure B\n Lliga Júnior", "3  CP Roure Infantil\n Copa Infantil"),
                files((ListView) activity.findViewById(R.id.listEquipComp)));

        tria((ListView) activity.findViewById(R.id.listEquipComp), 0);
        assertTrue(pantalla() instanceof ECClassificacioFragment);
        // The screen title is the picked row's text without its leading number and the two spaces
        // after it.
        assertEquals("CP Roure\n Lliga Sènior", text(R.id.titolECR));
        assertEquals(CLASSIFICACIO_SENIOR, taula(R.id.taulaclassi));
    }

    @Test
    public void resultsShowTheLastPlayedMatchdayAndTheArrowsStepThroughMatchdays() throws Exception {
        obreEquip(0);
        clica(R.id.button_calend);
        assertTrue(pantalla() instanceof ECCalendariFragment);
        assertEquals("CP Roure\n Lliga Sènior", text(R.id.titolECR));
        assertEquals("Jornada: 3 (17/10/2026)", text(R.id.jornadaData));
        assertEquals(asList("LOCAL|RESULTAT|VISITANT", "CP Olivera|2-2|CP Roure", "CH Alzina|1-3|HC Pineda"),
                taula(R.id.tableResults));

        clica(R.id.buttonNext);
        assertEquals("Jornada: 4 (24/10/2026)", text(R.id.jornadaData));
        assertEquals(asList("LOCAL|RESULTAT|VISITANT", "CH Alzina|-|CP Roure", "CP Olivera|-|HC Pineda"),
                taula(R.id.tableResults));

        clica(R.id.buttonPrevi);
        clica(R.id.buttonPrevi);
        assertEquals("Jornada: 2 (10/10/2026)", text(R.id.jornadaData));
        assertEquals(asList("LOCAL|RESULTAT|VISITANT", "CP Roure|3-0|HC Pineda", "CH Alzina|2-5|CP Olivera"),
                taula(R.id.tableResults));
    }

    @Test
    public void pastTheLastMatchdayAToastShowsAndTheTableStays() throws Exception {
        obreEquip(1);
        clica(R.id.button_calend);
        clica(R.id.buttonNext);
        List<String> darrera = taula(R.id.tableResults);
        assertEquals(asList("LOCAL|RESULTAT|VISITANT", "CP Roure B|-|HC Faig", "CH Castanyer|-|CP Salze"), darrera);

        clica(R.id.buttonNext);
        assertEquals("No hi ha més jornades", ShadowToast.getTextOfLatestToast());
        assertEquals("Jornada: 3 (24/10/2026)", text(R.id.jornadaData));
        assertEquals(darrera, taula(R.id.tableResults));

        // numJornada stays at 3, so the previous matchday is still 2
        clica(R.id.buttonPrevi);
        assertEquals("Jornada: 2 (17/10/2026)", text(R.id.jornadaData));
    }

    /**
     * Covers a matchday whose answer holds one match, so the table has the header and a single
     * row.
     */
    @Test
    public void aMatchdayWithASingleMatchIsShown() throws Exception {
        obreEquip(2);
        clica(R.id.button_calend);
        assertEquals("Jornada: 2 (18/10/2026)", text(R.id.jornadaData));
        assertEquals(asList("LOCAL|RESULTAT|VISITANT", "CH Avet|2-0|HC Pollancre"), taula(R.id.tableResults));
    }

    /**
     * button_classif leads from the results back to the same team's standings, with the same title
     * and rows.
     */
    @Test
    public void classificationButtonReturnsToTheSameStandings() throws Exception {
        obreEquip(0);
        clica(R.id.button_calend);
        clica(R.id.button_classif);
        assertTrue(pantalla() instanceof ECClassificacioFragment);
        assertEquals("CP Roure\n Lliga Sènior", text(R.id.titolECR));
        assertEquals(CLASSIFICACIO_SENIOR, taula(R.id.taulaclassi));
    }

    @Test
    public void withoutTheServiceTheScreensShowEmptyTables() throws Exception {
        menu(R.id.menu_equips);
        senseServei(() -> {
            tria((ListView) activity.findViewById(R.id.listEquipComp), 0);
            // The team list was loaded before the service stopped; without the service the
            // standings keep only their header row.
            assertEquals(CLASSIFICACIO_SENIOR.subList(0, 1), taula(R.id.taulaclassi));
            clica(R.id.button_calend);
            assertEquals("No hi ha més jornades", ShadowToast.getTextOfLatestToast());
            // Unlike the standings, the results table has no rows at all, not even a header, when
            // nothing loads.
            assertEquals(asList(), taula(R.id.tableResults));
            menu(R.id.menu_equips);
            assertEquals(0, ((ListView) activity.findViewById(R.id.listEquipComp)).getAdapter().getCount());
        });
    }

    /**
     * The next-matchday load is held while the user goes back and changes sections twice; once it
     * finishes, the news screen opened last must still show and no progress dialog may stay open.
     */
    @Test
    public void leavingTheTeamScreensBeforeTheirLoadEndsShowsTheLastOne() throws Exception {
        obreEquip(0);
        clica(R.id.button_calend);
        reteTasques();
        clica(R.id.buttonNext);
        activity.onBackPressed();
        menu(R.id.menu_equips);
        menu(R.id.menu_noticies);
        deixaTasques();
        assertTrue(pantalla() instanceof NoticiesFragment);
        capDialegObert();
    }

    @Test
    public void turningTheScreenWhileTheStandingsLoadShowsEachTeamOnce() throws Exception {
        menu(R.id.menu_equips);
        reteTasques();
        tria((ListView) activity.findViewById(R.id.listEquipComp), 0);
        // recreate() destroys the activity and builds a new one, so the field has to point at the
        // new instance before views are looked up.
        activity = controlador.recreate().get();
        deixaTasques();
        // The held standings load finishes after the recreation, and the table must still hold
        // each team exactly once.
        assertEquals(CLASSIFICACIO_SENIOR, taula(R.id.taulaclassi));
    }
}
