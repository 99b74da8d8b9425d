/*
 * Checks that every bundled category file decodes into its messages, and that a list saved through
 * CipherFiles reads back unchanged.
 */
package talvalio.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import talvalio.tinnhanyeuthuong.AppTestBase;
import talvalio.tinnhanyeuthuong.HelpActivity;
import talvalio.tinnhanyeuthuong.TextSource;

public class CipherFilesTest extends AppTestBase {

	@Test
	public void everyBundledCategoryLoadsWhole() {
		HelpActivity act = start(HelpActivity.class);
		ArrayList<TextSource> all = new ArrayList<TextSource>(AppHelper.getEnglishCategories(act));
		all.addAll(AppHelper.getVietnameseCategories(act));
		int files = 0;
		for (TextSource ts : all) {
			// An empty assetFile marks a category with no bundled file, and such a category is not
			// counted.
			if (ts.assetFile.equals(""))
				continue;
			files++;
			ArrayList<String> lines = ts.getLines(act);
			// Each file must give at least eight messages; on failure the file name is the
			// message.
			assertTrue(ts.assetFile, lines.size() >= 8);
		}
		assertEquals(26, files);
		// funny.txt is over 512 bytes: its last message comes whole.
		ArrayList<String> funny = AppHelper.getEnglishCategories(act).get(11).getLines(act);
		assertEquals("If you were a vegetable, you would be a cute-cumber.\r\n", funny.get(funny.size() - 1));
	}

	@Test
	public void savedListLoadsBack() {
		HelpActivity act = start(HelpActivity.class);
		// "một" checks that non-ASCII text survives the round trip, and a list that was never
		// saved loads as empty.
		CipherFiles.saveList(new ArrayList<String>(Arrays.asList("một", "two")), act, "TuTao");
		assertEquals(Arrays.asList("một", "two"), CipherFiles.loadList(act, "TuTao"));
		assertTrue(CipherFiles.loadList(act, "missing").isEmpty());
	}
}
