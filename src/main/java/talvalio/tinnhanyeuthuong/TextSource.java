package talvalio.tinnhanyeuthuong;

import android.app.Activity;

import java.util.ArrayList;

import talvalio.helpers.CipherFiles;

public class TextSource
{
    public String tabName;
    public int contentId;
    public int iconId;

    public String assetFile;
    public int readPosition;
    
    private ArrayList<String> cachedLines = null;
   
    public TextSource() {}
    
    public TextSource(String tabName, int contentId, int iconId, String assetFile)
    {
        this.tabName = tabName;
        this.contentId = contentId;
        this.iconId = iconId;
        this.assetFile = assetFile;
        this.readPosition = 0;
    }
    
    /**
     * Lines load once per instance and are cached, so later changes to assetFile or tabName are
     * not seen. An empty assetFile selects tabName; a null assetFile throws NullPointerException.
     */
    public ArrayList<String> getLines(Activity context)
    {
        if(cachedLines == null)
        {
            if(!assetFile.equals(""))
            { cachedLines = CipherFiles.loadLinesFromAsset(assetFile, context); }
            else
            { cachedLines = CipherFiles.loadList(context, tabName); }
        }
        
        return cachedLines;
    }
}
