package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J40-J43: a director creates games from the app's start; the rules those jobs rest on. */
public class CreateGameJobsTest extends AppTestBase {

    @Test
    public void directorCreatesAPairsMitchellAndAPlayerJoinsIt() {
        // J40, J41, J43 (the shared fixture's path)
        startApp();
        GameFixture.createPairsGame(this, 3);
        String status = server.status(CODE);
        assertTrue(status, status.contains("movement PSM3\nStandard Mitchell, 3 tables\n2,3,"));
        GameFixture.join(this, CODE, 2);
        assertEquals(6, activity.tournament.session.numberOfPairs);
        assertEquals(1, activity.brianId);
    }
}
