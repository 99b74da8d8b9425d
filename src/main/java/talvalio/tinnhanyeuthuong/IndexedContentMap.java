/*
 * Holds one index/content pair and answers map lookups from two fields, so readers that fetch
 * values by key see them while the backing HashMap itself stays empty.
 */
package talvalio.tinnhanyeuthuong;

import java.util.HashMap;

public class IndexedContentMap extends HashMap<String, String>
{
    public static String INDEX_KEY = "index";
    public static String CONTENT_KEY = "content";

    public String index;
    public String content;
    
    @Override
    public String get(Object key)
    { return lookup(key); }
    
    public IndexedContentMap(String index, String content)
    {
        this.index = index;
        this.content = content;
    }

    public String lookup(Object key)
    {
        // A non-String key throws ClassCastException here; null or any key other than the two
        // constants yields null.
        String keyStr = (String)key;
        
        if(INDEX_KEY.equals(keyStr))
        	return index;
        else if (CONTENT_KEY.equals(keyStr))
        	return content;
        else
        	return null;
    }
}
