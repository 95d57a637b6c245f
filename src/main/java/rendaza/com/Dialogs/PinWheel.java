package rendaza.com.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The busy indicator shown while a request runs: a spinning ProgressBar with no title.
 */
public class PinWheel extends Dialog {

    public PinWheel(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
