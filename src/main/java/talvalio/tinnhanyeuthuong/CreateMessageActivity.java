/*
 * Lets the user write a new message, or edit an existing one, in the "TuTao" entry of the
 * Vietnamese category list. The TAB_INDEX extra picks the mode: -1 (or absent) creates a message,
 * and any other value edits that line. saveMessage changes the lines returned by getLines and
 * writes them with CipherFiles.saveList under "TuTao". Save, cancel and Back all leave through
 * openListScreen.
 */
package talvalio.tinnhanyeuthuong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import talvalio.helpers.AppHelper;
import talvalio.helpers.CipherFiles;

public class CreateMessageActivity extends Activity
{
	/**
	 * Categories from AppHelper; only the entry at currentTab is read or written here.
	 */
	private ArrayList<TextSource> messageTabs;
	/**
	 * Set in onCreate to the index of "TuTao" in messageTabs.
	 */
	private int currentTab = 0;
	/**
	 * Position of the line being edited, or -1 when a new message is being created.
	 */
	private int messageIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_message);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		Intent i = getIntent();
		// A missing extra gives the default -1, which selects create mode.
		messageIndex = i.getIntExtra("TAB_INDEX", -1);
		
		messageTabs = AppHelper.getVietnameseCategories(this);
		
		// find current tab index
        currentTab = AppHelper.indexInVietnameseCategories(messageTabs, "TuTao");
        
        // In edit mode the editor is filled with the stored line, and the title shows the update
        // text. messageIndex must fall inside the list, or get throws.
        if (messageIndex >= 0)
		{
			// update message
			EditText txtMsg = (EditText) findViewById(R.id.txtMsg);
			txtMsg.setText(messageTabs.get(currentTab).getLines(this).get(messageIndex));
			
			TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
			txtTitle.setText(R.string.update_message_title);
		}
	}
	
	/**
	 * Empty text is refused with a toast, nothing changes and false is returned; otherwise the line
	 * is replaced or appended, then the list is written out.
	 */
	private boolean saveMessage()
	{
		EditText txtMsg = (EditText) findViewById(R.id.txtMsg);
		
		// Only the exact empty string is refused, so text made only of spaces is still saved.
		if (txtMsg.getText().toString().equals(""))
		{
			Toast toast = Toast.makeText(this, R.string.user_text_require,
					Toast.LENGTH_LONG);
            toast.show();
            return false;
		}
		else
		{
			// Edit mode overwrites the line at messageIndex, and create mode appends to the end.
			// The list is then passed to CipherFiles.saveList.
			if (messageIndex >= 0)
			{
				// update
				messageTabs.get(currentTab).getLines(this).set(messageIndex, txtMsg.getText().toString());
			}
			else
			{
				// create new msg
				messageTabs.get(currentTab).getLines(this).add(txtMsg.getText().toString());
			}
			CipherFiles.saveList(messageTabs.get(currentTab).getLines(this), this, "TuTao");
		}
		return true;
	}
	
	public void OnSaveMessage_Click(View v)
	{
		// If the text was refused, the user stays here to fix it.
		if (!saveMessage())
			return;
		
		// The success toast depends on the mode, so the same test as in saveMessage is repeated.
		if (messageIndex >= 0)
		{
			Toast toast = Toast.makeText(CreateMessageActivity.this, R.string.update_message_success,
					Toast.LENGTH_LONG);
            toast.show();
		}
		else
		{
			Toast toast = Toast.makeText(CreateMessageActivity.this, R.string.save_create_message_success,
					Toast.LENGTH_LONG);
            toast.show();
		}
		
		openListScreen();
	}
	
	/**
	 * Opens the Vietnamese list on the "TuTao" tab and finishes this activity, so it does not stay
	 * on the back stack.
	 */
	private void openListScreen()
	{	
		Intent i = new Intent(this, ListMessageActivityVn.class);
		i.putExtra("TAB_NAME", "TuTao");
        startActivity(i);
        
        finish();
	}
	
	public void OnCancel_Click(View v)
	{
		EditText txtMsg = (EditText) findViewById(R.id.txtMsg);
		
		// check data changed before exit
		if ((!txtMsg.getText().toString().equals("")) && (messageIndex < 0)
				|| (messageIndex >= 0) && (!messageTabs.get(currentTab).getLines(this).get(messageIndex)
						.equals(txtMsg.getText().toString())))
		{
	    	// Shown only when there are unsaved changes: non-empty text while creating, or text
	    	// that differs from the stored line while editing. The dialog cannot be cancelled, so
	    	// one of its two buttons must be chosen.
	    	new AlertDialog.Builder(this)
			.setMessage(R.string.confirm_save_title)
            .setCancelable(false)
            .setPositiveButton(R.string.agree,
               new DialogInterface.OnClickListener(){
               @Override
               public void onClick(DialogInterface dialog, int id) 
               {
            	   // The result is ignored. If an edited line was cleared, saveMessage shows its
            	   // toast, nothing is stored, and the list still opens.
            	   saveMessage();
            	   openListScreen();
               }})
            .setNegativeButton(R.string.exit,
                    new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    	// Leaves without saving.
                    	openListScreen();
                    }})
            .show();
		}
		else
		{
			openListScreen();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back skips the unsaved-changes check and opens the list directly.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			openListScreen();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
