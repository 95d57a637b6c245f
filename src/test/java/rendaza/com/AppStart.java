package rendaza.com;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import scoringstub.ScoringServer;

/**
 * The start (not a test: surefire runs it only when asked by name, see README). It runs the stand-in
 * server with its games in target/stand-in, launches the app as a phone would and writes a picture of the
 * first screen to target/start.png; with -Dtool=DumpX -Dargs="..." it then runs that command-line tool, and
 * example makes a small game with results for it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    /**
     * Replaces the base server with one that keeps its games in a directory, so a game made by one
     * run can be read by the next.
     */
    @Override
    public void startServer() throws Exception {
        server = new ScoringServer(new File("target/stand-in"));
        // The "slots" property is a comma-separated list of "code password" pairs, one space
        // between; each entry must hold both. By default it is the one slot the tests use.
        for (String slot : System.getProperty("slots", CODE + " " + PASSWORD).split(",")) {
            String[] codeAndPassword = slot.trim().split(" ");
            server.addSlot(codeAndPassword[0], codeAndPassword[1]);
        }
        // Started only after every slot is added.
        server.start();
    }

    @Test
    public void start() throws Exception {
        startApp();
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The window is measured and laid out at the display's size before drawing, so the picture
        // covers the whole screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless; the quality argument is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app reached its first screen: " + png.getAbsolutePath());
    }

    /** The README's example: a small pairs game (2 tables, 16 boards) with its results, kept by the stand-in. */
    @Test
    public void example() throws Exception {
        startApp();
        GameFixture.createPairsGame(this, 2);
        DumpToolsTest.enterResults(this);
        System.out.println("The stand-in holds a pairs game with results on " + CODE + ": run AppStart#dump on it.");
    }

    @Test
    public void dump() throws Exception {
        startApp();
        String tool = System.getProperty("tool", "DumpHTML");
        String args = System.getProperty("args", CODE).trim();
        // The tool is named by its simple class name in rendaza.com and must have a public static
        // main(String[]).
        Method main = Class.forName("rendaza.com." + tool).getMethod("main", String[].class);
        // The cast to Object passes the array as main's one argument instead of spreading it as
        // varargs; empty args give no arguments rather than one empty string, and runs of spaces
        // split like one.
        main.invoke(null, (Object) (args.isEmpty() ? new String[0] : args.split(" +")));
    }
}
