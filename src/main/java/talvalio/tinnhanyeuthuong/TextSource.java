package talvalio.tinnhanyeuthuong;

import android.app.Activity;

import java.util.ArrayList;

import talvalio.helpers.CipherFiles;

public class TextSource
{
    public String assetName;
    public int startIndex;
    public int endIndex;

    public String filePath;
    public int readPosition;
    
    private ArrayList<String> cachedLines = null;
   
    public TextSource() {}
    
    public TextSource(String assetName, int startIndex, int endIndex, String filePath)
    {
        this.assetName = assetName;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.filePath = filePath;
        this.readPosition = 0;
    }
    
    /**
     * Lines load once per instance and are cached, so later changes to filePath or assetName are
     * not seen. An empty filePath selects assetName; a null filePath throws NullPointerException.
     */
    public ArrayList<String> getLines(Activity context)
    {
        if(cachedLines == null)
        {
            if(!filePath.equals(""))
            { cachedLines = CipherFiles.loadLinesFromAsset(filePath, context); }
            else
            { cachedLines = CipherFiles.loadList(context, assetName); }
        }
        
        return cachedLines;
    }
}
