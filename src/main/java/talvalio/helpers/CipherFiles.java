/*
 * Reads and writes DES-encrypted text. loadLinesFromAsset decrypts a bundled asset and splits it
 * into records. saveList and loadList store a list of strings in the app's private files, using
 * Java serialization under the same key string. All three get their cipher from createCipher.
 * Failures are swallowed: the load methods return an empty list and saveList simply stops writing.
 */
package talvalio.helpers;

import android.app.Activity;
import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CipherFiles {

	/**
	 * Builds a DES cipher from the key string's bytes for the given encrypt or decrypt mode.
	 * DESKeySpec uses the first eight bytes. Any failure is printed and the method returns null.
	 */
	private static Cipher createCipher(String strkey, int mode) {
		Cipher cipher = null;
		try {
			DESKeySpec keySpec = new DESKeySpec(strkey.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(keySpec);

			cipher = Cipher.getInstance("DES");
			cipher.init(mode, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cipher;
	}
	
	public static ArrayList<String> loadLinesFromAsset(String fileName, Activity act) {
		ArrayList<String> lst = new ArrayList<String> (50);
        try {
			InputStream fin = act.getAssets().open(fileName);
			
	        Cipher cipher = createCipher("YOUR_DES_KEY", Cipher.DECRYPT_MODE);
	
	        CipherInputStream cin = new CipherInputStream(fin, cipher);
	
	        // The buffer is sized from the encrypted stream's available count. The loop reads
	        // until the stream ends or the buffer is full.
	        byte[] buffer = new byte[fin.available()];
	        int len = 0, n;
	        while ((n = cin.read(buffer, len, buffer.length - len)) > 0)
	        	len += n;
	        cin.close();
	        fin.close();
	        
	        String stringData = new String(buffer, 0, len);
	        String regex = "##__@@__##";  
	        // Splits on the record marker, then normalises line breaks. For example,
	        // "a\r\n##__@@__##\r\nb" splits into "a\r\n" and "\r\nb". The first already ends with
	        // CRLF and stays as it is. The second loses its leading CRLF to give "b", then gains a
	        // trailing one to give "b\r\n".
	        String[] currentLine = stringData.split(regex);
	        for(int i = 0; i < currentLine.length; i++){
	        	String line = currentLine[i];
				if(line.startsWith("\r\n"))
					line = line.replaceFirst("\r\n", "");
				if(!line.endsWith("\r\n"))
					line += "\r\n";
	        	lst.add(line);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lst;
	}

	public static void saveList(ArrayList<String> lst, Activity act, String fileName) {
		try {
			FileOutputStream fout = act.openFileOutput(fileName,
					Context.MODE_PRIVATE);
	
			Cipher cipher = createCipher("YOUR_DES_KEY", Cipher.ENCRYPT_MODE);
	
			CipherOutputStream cout = new CipherOutputStream(fout, cipher);
	
			// Save the ArrayList
			ObjectOutput oout = new ObjectOutputStream(cout);
			// Closing the object stream closes the whole chain, which makes the CipherOutputStream
			// write its final padded block. Without that close, the last block would be missing
			// from the file.
			oout.writeObject(lst);
			oout.flush();
			oout.close();
			cout.close();
			fout.close();
		} catch (IOException e) {
		}
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<String> loadList(Activity act, String fileName) {
		ArrayList<String> lst = new ArrayList<String>();

		try {
			FileInputStream fin = act.openFileInput(fileName);

			Cipher cipher = createCipher("YOUR_DES_KEY", Cipher.DECRYPT_MODE);

			CipherInputStream cin = new CipherInputStream(fin, cipher);
			ObjectInputStream oin = new ObjectInputStream(cin);

			// Reverses saveList's writeObject. A missing file or any read or decrypt failure
			// leaves the empty list that was created before the try.
			lst = (ArrayList<String>) oin.readObject();
			cin.close();
			fin.close();
			oin.close();
		} catch (Exception e) {
		}

		return lst;
	}
}
