/*
 * Decomposes the text with NFD, so "ê" becomes "e" plus a combining circumflex, then deletes every
 * combining mark; đ and Đ do not decompose, so they need their own mapping.
 */
package talvalio.helpers;

import java.text.Normalizer;

/**
 * Strips Vietnamese diacritics, for SMS and shares sent without accents.
 */
public class AccentRemover {

	/**
	 * Example: "Anh yêu em, Đà Lạt" gives "Anh yeu em, Da Lat". đ and Đ have no combining mark to
	 * drop, so they are mapped to d and D.
	 */
	public static String removeAccents(String text) {
		String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
		return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
				.replace('đ', 'd').replace('Đ', 'D');
	}
}
