/*
 * Starts the app and checks the splash shows the Premium lock. Each of three buttons must raise
 * the Pfmessage alert and leave appsplash on top of layoutStack.
 */
package rendaza.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;

/** J1: the start reaches the splash; the free build's Premium lock stays in force. */
public class StartTest extends AppTestBase {

    @Test
    public void startShowsTheSplashWithTheFreeBuildsLocks() {
        startApp();
        assertNotNull(activity.softUpdate);
        assertEquals(View.VISIBLE, view(R.id.aslock1).getVisibility());
        for (int button : new int[] {R.id.asrubbut, R.id.aschibut, R.id.aspsbut}) {
            click(button);
            assertEquals(activity.getString(R.string.Pfmessage), alertMessage());
            // The top of layoutStack is still the splash, so the click did not open another
            // screen.
            assertEquals(R.layout.appsplash, activity.layoutStack.peek().intValue());
        }
    }
}
