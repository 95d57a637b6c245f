/*
 * Asks whether to resume unsaved work and, if so, reads one serialized object back from a file.
 * The caller passes the file, a default object and a dismiss listener, and execute() builds and
 * shows the dialog. Every exit path ends in cancel(), which dismisses the dialog and fires that
 * listener. The listener reads success and serializable to learn the outcome.
 */
package rendaza.com.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import rendaza.com.BrianActivity;
import rendaza.com.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class ReloadUnsavedDialog extends Dialog {
	
	private final Context context;
	private final File file;
	public Serializable serializable;
	/**
	 * True only after readObject succeeds; execute() sets it back to false at the start.
	 */
	public boolean success=false;

	public ReloadUnsavedDialog(Context c, File f, Serializable s, DialogInterface.OnDismissListener onDismissListener) {
		super(c);
		context=c;
		file=f;
		serializable=s;
		setOnDismissListener(onDismissListener);
	}
	
	public void execute(){
		setContentView(R.layout.dialogreloadunsaved);		
		success=false;

		BrianActivity.scaleTextView((TextView)findViewById(R.id.diarutv));
		BrianActivity.scaleTextView((TextView)findViewById(R.id.diaruresumebut));
		BrianActivity.scaleTextView((TextView)findViewById(R.id.diarudiscardbut));

		setTitle(context.getResources().getText(R.string.Resume).toString());
		((TextView)findViewById(R.id.diarutv)).setText(
			context.getResources().getText(R.string.Spanishqsym).toString()+
			context.getResources().getText(R.string.usgdetresq).toString());
		((Button)findViewById(R.id.diaruresumebut)).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				ObjectInputStream ois;
				try {
					ois=new ObjectInputStream(new FileInputStream(file));
					// serializable is replaced only on a full read, so on any failure it keeps the
					// object given to the constructor.
					serializable=(Serializable)ois.readObject();
					ois.close();
					success=true;
				}catch (ClassNotFoundException cnfe){
					// Each failure shows a short code naming the exception type and closes the
					// dialog with success still false.
					Toast.makeText(context,"CNF",Toast.LENGTH_LONG).show();
					ReloadUnsavedDialog.this.cancel();
				}catch (StreamCorruptedException e){
					Toast.makeText(context,"SCE",Toast.LENGTH_LONG).show();
					ReloadUnsavedDialog.this.cancel();
				}catch (FileNotFoundException e) {
					Toast.makeText(context,"FNFE",Toast.LENGTH_LONG).show();
					ReloadUnsavedDialog.this.cancel();
				}catch (IOException e){
					Toast.makeText(context,"IOE",Toast.LENGTH_LONG).show();
					ReloadUnsavedDialog.this.cancel();
				}catch (Exception e){
					Toast.makeText(context,"Ee",Toast.LENGTH_LONG).show();
					ReloadUnsavedDialog.this.cancel();
				}
				// Runs after a successful read as well, so the dismiss listener fires in every
				// case.
				ReloadUnsavedDialog.this.cancel();
			}
		});
		((Button)findViewById(R.id.diarudiscardbut)).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				ReloadUnsavedDialog.this.cancel();
			}
		});

		show();
	}

}
