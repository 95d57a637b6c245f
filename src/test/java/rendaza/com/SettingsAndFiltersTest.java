/*
 * Checks that SoftUpdate and InitSets read the settings XML the server sends, and that a parsed
 * SoftUpdate written back with XMLElementString parses to the same values. It also checks that the
 * file-name and no-whitespace filters, attached with BrianActivity.addInputFilterToEditText, strip
 * text as it is set. The Robolectric runner supplies a working EditText.
 */
package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendaza.com.InputFilters.FileNameInputFilter;
import rendaza.com.InputFilters.NoWhitespaceInputFilter;
import rendaza.com.Settings.InitSets;
import rendaza.com.Settings.SoftUpdate;

/** The settings the server sends survive parsing and writing; the input filters keep what a field can't hold out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndFiltersTest {

    @Test
    public void softUpdateKeepsWhatItParsedThroughARoundTrip() {
        SoftUpdate parsed = new SoftUpdate("<softupdate v=\"3\"><n2slots all=\"y\"/><dbslots all=\"n\" include=\"DB1,DB2\"/>"
                + "<actgrps><actgrp name=\"wmid\" acts=\"CLUB1,CLUB2\"/></actgrps></softupdate>");
        // Checks the parsed object and its reparsed XML alike, so a field that XMLElementString
        // drops fails here.
        for (SoftUpdate update : new SoftUpdate[] {parsed, new SoftUpdate(parsed.XMLElementString())}) {
            assertTrue(update.boolValid);
            assertEquals(3, update.v);
            // With all="y", any code counts as an N2 slot.
            assertTrue(update.isN2Slot("ANY"));
            assertTrue(update.isDbSlot("DB2"));
            // With all="n", only the listed codes are DB slots; CLUB1 appears only in an activity
            // group.
            assertFalse(update.isDbSlot("CLUB1"));
            // The acts list is split at commas into an array, so index 1 is the second club.
            assertEquals("CLUB2", update.actgrps.get("wmid")[1]);
        }
        // A version-1 element holding only dbslots is not valid.
        assertFalse(new SoftUpdate("<softupdate v=\"1\"><dbslots all=\"y\"/></softupdate>").boolValid);
    }

    @Test
    public void initSetsReadsTheGamesSettingsSection() {
        InitSets sets = new InitSets("<settings><initsets v=\"2\"><popup val=\"y\"/><prenam val=\"f\"/>"
                + "<ims><im type=\"ebu\" pref=\"y\"/></ims></initsets></settings>");
        assertTrue(sets.boolValid);
        assertEquals(2, sets.v);
        assertEquals("y", sets.popupVal);
        assertEquals("f", sets.prenamVal);
        // No ttid element is given, so "y" is the value InitSets gives when it is absent.
        assertEquals("y", sets.ttidVal);
        assertEquals(1, sets.ims.size());
        // An initsets element with no child elements is not valid.
        assertFalse(new InitSets("<settings><initsets v=\"2\"/></settings>").boolValid);
    }

    @Test
    public void fieldsLoseTheCharactersTheyCantHold() {
        EditText name = new EditText(org.robolectric.RuntimeEnvironment.getApplication());
        BrianActivity.addInputFilterToEditText(name, new FileNameInputFilter());
        name.setText("club/night: 12?");
        // The slash, colon and question mark are dropped; spaces stay.
        assertEquals("clubnight 12", name.getText().toString());
        EditText code = new EditText(org.robolectric.RuntimeEnvironment.getApplication());
        BrianActivity.addInputFilterToEditText(code, new NoWhitespaceInputFilter());
        code.setText(" CLUB 1\t");
        // Leading, inner and trailing spaces and the tab are all dropped.
        assertEquals("CLUB1", code.getText().toString());
    }
}
