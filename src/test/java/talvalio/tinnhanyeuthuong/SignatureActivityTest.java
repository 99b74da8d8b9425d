/*
 * Robolectric tests for the options screen, SignatureActivity. They cover the default on first
 * run, the signature field that is enabled only while its checkbox is ticked, OK saving the
 * Signature, IsUse and OptionVietnamese preferences before going home, and Cancel and Back going
 * home without saving. The rate and more-apps buttons open store URIs.
 */
package talvalio.tinnhanyeuthuong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;

/**
 * Job 5: the options screen, signature and Vietnamese accent option.
 */
public class SignatureActivityTest extends AppTestBase {

	@Test
	public void firstRunChecksWithAccentsAndSavesIt() {
		SignatureActivity act = start(SignatureActivity.class);
		assertTrue(((RadioButton) act.findViewById(R.id.radioCoDau)).isChecked());
		// The first start saves "0" on its own, before any OK.
		assertEquals("0", act.getSharedPreferences("OptionVietnamese", 0).getString("OptionVietnamese", ""));
		assertFalse(act.findViewById(R.id.txtSignature).isEnabled());
	}

	@Test
	public void okSavesSignatureAndOptionThenReturnsHome() {
		SignatureActivity act = start(SignatureActivity.class);
		((CheckBox) act.findViewById(R.id.chkIsUseSignature)).setChecked(true);
		assertTrue(act.findViewById(R.id.txtSignature).isEnabled());
		((TextView) act.findViewById(R.id.txtSignature)).setText(" - Anh");
		((RadioButton) act.findViewById(R.id.radioLuonHoi)).setChecked(true);
		// OnOkClick is called directly with a null View, not through a click.
		act.OnOkClick(null);
		SharedPreferences sig = act.getSharedPreferences("Signature", 0);
		assertEquals(" - Anh", sig.getString("Signature", ""));
		assertTrue(sig.getBoolean("IsUse", false));
		// Choosing radioLuonHoi is stored as "2".
		assertEquals("2", act.getSharedPreferences("OptionVietnamese", 0).getString("OptionVietnamese", ""));
		assertEquals(HomeScreenActivity.class.getName(), next(act));
		assertTrue(act.isFinishing());

		// Reopening loads the saved values back into the form.
		act = start(SignatureActivity.class);
		assertTrue(((RadioButton) act.findViewById(R.id.radioLuonHoi)).isChecked());
		assertEquals(" - Anh", ((TextView) act.findViewById(R.id.txtSignature)).getText().toString());
	}

	@Test
	public void cancelAndBackReturnWithoutSaving() {
		SignatureActivity act = start(SignatureActivity.class);
		((RadioButton) act.findViewById(R.id.radioKhongDau)).setChecked(true);
		act.OnCancelClick(null);
		assertEquals(HomeScreenActivity.class.getName(), next(act));

		act = start(SignatureActivity.class);
		((TextView) act.findViewById(R.id.txtSignature)).setText("x");
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(HomeScreenActivity.class.getName(), next(act));
		assertTrue(act.isFinishing());
		// The radioKhongDau choice and the "x" were never saved, so the option is still the
		// first-run "0" and the signature is empty.
		assertEquals("0", act.getSharedPreferences("OptionVietnamese", 0).getString("OptionVietnamese", ""));
		assertEquals("", act.getSharedPreferences("Signature", 0).getString("Signature", ""));
	}

	@Test
	public void rateAndMoreAppsOpenStorePages() {
		SignatureActivity act = start(SignatureActivity.class);
		act.findViewById(R.id.btnPleaseRate).performClick();
		// Rate opens the market details page; More Apps opens the developer page.
		assertEquals("market://details?id=com.exampledev.app", shadowOf(act).getNextStartedActivity().getDataString());
		act.findViewById(R.id.btnMoreApps).performClick();
		assertEquals("market://developer?id=ExampleDev", shadowOf(act).getNextStartedActivity().getDataString());
	}
}
