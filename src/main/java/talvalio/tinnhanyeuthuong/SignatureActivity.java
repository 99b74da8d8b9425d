/*
 * Lets the user edit a signature, switch it on or off and pick one of three Vietnamese text
 * options, restoring each from SharedPreferences when the screen opens. onCreate loads the ad
 * banner and finds the views, then runs loadSignature and loadOptionSelection, which need those
 * views already found. OK hands the signature to AppHelper and stores the option as the checked
 * radio button's tag. OK, Cancel and Back all start HomeScreenActivity and finish this screen. The
 * rate and more-apps buttons open store pages, trying the market scheme first and falling back to
 * web links.
 */
package talvalio.tinnhanyeuthuong;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import talvalio.helpers.AppHelper;

public class SignatureActivity extends Activity
{
    private RadioGroup vietnameseOptions;
    /**
     * Reassigned by each load and save, so it only holds the most recently looked-up radio button.
     */
    private RadioButton selectedOption;
    private TextView signatureView;
    private CheckBox useSignatureBox;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signature);
        com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) this.findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);

        useSignatureBox = (CheckBox) this.findViewById(R.id.chkIsUseSignature);
        signatureView = (TextView) this.findViewById(R.id.txtSignature);
        vietnameseOptions = (RadioGroup) this.findViewById(R.id.radioOptionVietnamese);

        loadSignature();
        loadOptionSelection();

        Button btnRate = (Button) findViewById(R.id.btnPleaseRate);
        btnRate.setOnClickListener(new View.OnClickListener()
        {public void onClick(View v)
           {  openRatingPage(); }
        });
        
        Button btnMoreApps = (Button) findViewById(R.id.btnMoreApps);
        btnMoreApps.setOnClickListener(new View.OnClickListener()
        {public void onClick(View v)
           {  openDeveloperPage(); }
        });
        
        // Only enables or disables the text field; nothing is stored until OK is pressed.
        useSignatureBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
              signatureView.setEnabled(isChecked);
            }
          });
    }

    private void loadSignature()
    {
        // The file name and the key are both "Signature".
        SharedPreferences prefsData = getSharedPreferences("Signature", MODE_PRIVATE);
        String sig = prefsData.getString("Signature", "");
        signatureView.setText(sig);

        // With no stored data the field is empty, the box unchecked and the field disabled.
        boolean isUse = prefsData.getBoolean("IsUse", false);
        useSignatureBox.setChecked(isUse);
        signatureView.setEnabled(isUse);
    }

    private void loadOptionSelection()
    {
        SharedPreferences prefsData = getSharedPreferences("OptionVietnamese", MODE_PRIVATE);
        String result = prefsData.getString("OptionVietnamese", "");
        // Empty means nothing was stored yet, so option 0 is checked and written at once, and
        // later loads take the "0" branch; values other than empty, "0", "1" and "2" match no
        // branch and leave the group as the layout defines it.
        if (result.equals(""))
        {
            selectedOption = (RadioButton) this.findViewById(R.id.radioCoDau);
            selectedOption.setChecked(true);

            SharedPreferences.Editor editor = prefsData.edit();
            editor.putString("OptionVietnamese", "0");
            editor.commit();
        }
        else if (result.equals("0"))
        {
            selectedOption = (RadioButton) this.findViewById(R.id.radioCoDau);
            selectedOption.setChecked(true);
        }
        else if (result.equals("1"))
        {
            selectedOption = (RadioButton) this.findViewById(R.id.radioKhongDau);
            selectedOption.setChecked(true);
        }
        else if (result.equals("2"))
        {
            selectedOption = (RadioButton) this.findViewById(R.id.radioLuonHoi);
            selectedOption.setChecked(true);
        }
    }

    public void OnOkClick(View v)
    {
        String signature = signatureView.getText().toString();
        // The text is passed whether or not the box is checked, with the checkbox state alongside
        // it.
        AppHelper.saveSignature(signature, useSignatureBox.isChecked(), this);

        saveOptionSelection();

        Intent myIntent = new Intent(SignatureActivity.this, HomeScreenActivity.class);
        startActivity(myIntent);
        finish();
    }
    
    private void saveOptionSelection()
    {
        // A button must be checked here, and its tag must be "0", "1" or "2" for
        // loadOptionSelection to restore it on the next visit.
        int radioButtonId = vietnameseOptions.getCheckedRadioButtonId();
        selectedOption = (RadioButton) this.findViewById(radioButtonId);

        SharedPreferences prefsData = getSharedPreferences("OptionVietnamese", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsData.edit();
        editor.putString("OptionVietnamese", selectedOption.getTag().toString());
        editor.commit();
    }

    public void OnCancelClick(View v)
    {
        Intent myIntent = new Intent(SignatureActivity.this, HomeScreenActivity.class);
        startActivity(myIntent);
        finish();
    }
    
    /**
     * Returns false instead of throwing when no installed app handles the intent, so callers can
     * try a fallback.
     */
    private boolean startActivitySafely(Intent intent)
    {
        try
        {
            startActivity(intent);
            return true;
        }
        catch (ActivityNotFoundException ignored)
        { return false; }
    }

    public void openRatingPage()
    {
        Intent marketIntent;
        marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://details?id=com.exampledev.app"));

        // If nothing handles the market scheme, the same intent is retried with a web address; the
        // toast appears only when both attempts fail.
        if(!startActivitySafely(marketIntent))
        {
            marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.exampledev.app"));
            if(!startActivitySafely(marketIntent))
            { Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show(); }
        }
    }

    public void openDeveloperPage()
    {
        Intent marketIntent;
        marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://developer?id=ExampleDev"));

        // Same two-step fallback as openRatingPage, aimed at the developer listing.
        if(!startActivitySafely(marketIntent))
        {
            marketIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDev"));
            if(!startActivitySafely(marketIntent))
            { Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show(); }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back behaves like Cancel, and returning true stops the default back handling; other keys
        // go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent myIntent = new Intent(SignatureActivity.this, HomeScreenActivity.class);
            startActivity(myIntent);
            
            // close this activity
            finish();
            
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }
}
