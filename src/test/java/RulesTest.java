import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the game rests on: the high-score table's order and the level tables.
 */
public class RulesTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        // record stores need the running host
        Phone.start();
    }

    @Test
    public void highScoreTableKeepsTheBestFiveInOrder() throws Exception {
        Recorded table = new Recorded(1);
        table.write("A 50");
        table.write("B 90");
        table.write("C 70");
        // A two-word name still sorts by its 60, between C and A.
        table.write("Van An 60");
        table.write("D 80");
        assertRows(table, "B 90", "D 80", "C 70", "Van An 60", "A 50");
        table.write("E 100");
        assertRows(table, "E 100", "B 90", "D 80", "C 70", "Van An 60");
        // 10 is below all five kept rows, so the table stays unchanged.
        table.write("F 10");
        assertRows(table, "E 100", "B 90", "D 80", "C 70", "Van An 60");
        // Only five rows are kept, so row 6 reads null.
        assertNull(table.getRead(6));
    }

    private static void assertRows(Recorded table, String... rows) throws Exception {
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], table.getRead(i + 1));
        }
    }

    @Test
    public void percentIsTheScoreOverAllTheLevelsEnemies() {
        // level 1: 10 ships x 5 + 12 canons x 6 + planes 126 + 100 = 348
        assertEquals(50, SetMap.percent(0, 174));
        // 100 * 100 / 348 = 28.7, which truncates to 28.
        assertEquals(28, SetMap.percent(0, 100));
        // level 4: 5 tanks x 7 + 20 canons x 6 + planes 117 + 100 = 372
        assertEquals(100, SetMap.percent(3, 372));
    }

    @Test
    public void hostageQuotaRisesLevelByLevel() {
        // The rise is strict, so no two levels share a quota.
        for (int i = 1; i < SetMap.numHostage.length; i++) {
            assertTrue(SetMap.numHostage[i] > SetMap.numHostage[i - 1]);
        }
    }
}
