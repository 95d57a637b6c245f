package rendaza.com;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import org.junit.Test;

import java.lang.reflect.Field;

/** Every layout the code shows inflates, as the screens that set it do. */
public class LayoutsTest extends AppTestBase {

    @Test
    public void everyLayoutInflates() throws Exception {
        startApp();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Each field of R.layout is a static int, so getInt(null) reads it.
        for (Field field : R.layout.class.getFields()) {
            RelativeLayout parent = new RelativeLayout(activity);
            // Attaching to a RelativeLayout parent resolves the layouts' parent-relative params as
            // the screens do.
            assertNotNull(field.getName(), inflater.inflate(field.getInt(null), parent, true));
        }
    }
}
