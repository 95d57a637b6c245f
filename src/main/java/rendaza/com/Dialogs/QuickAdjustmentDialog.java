/*
 * Builds a dialog holding a list for quick adjustments, with the same setup whichever of the three
 * constructors is used. Each constructor lets a touch outside cancel the dialog, then calls
 * initialize(), which sets the layout and title and binds listView.
 */
package rendaza.com.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;

import rendaza.com.R;

public class QuickAdjustmentDialog extends Dialog{
	private Context context;
	/**
	 * Bound from R.id.lv in initialize(), so it is available as soon as construction returns, with
	 * an opaque white background.
	 */
	public	ListView	listView;
	public	Spinner		spinner;

	public QuickAdjustmentDialog(Context _context) {
		super(_context);
		context=_context;
		setCanceledOnTouchOutside(true);
		initialize();
	}
	public QuickAdjustmentDialog(Context _context, int theme) {
		super(_context, theme);
		context=_context;
		setCanceledOnTouchOutside(true);
		initialize();
	}
	public QuickAdjustmentDialog(Context _context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(_context, cancelable, cancelListener);
		context=_context;
		setCanceledOnTouchOutside(true);
		initialize();
	}
	
	/**
	 * common steps to take when building the dialog, irrespective of which constructor is used
	 */
	void initialize(){
		setContentView(R.layout.dialogquickadjustment);
		this.setTitle(context.getText(R.string.hello));
		listView=(ListView)this.findViewById(R.id.lv);
		listView.setBackgroundColor(0xffffffff);
	}

}
