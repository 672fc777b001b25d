/*
 * Holds one audio item's id, path, name and audio details (extension, bitrate, frequency) as
 * public mutable fields; the id starts at 0 and every string at null.
 */
package grant.audio.converter.model;

public class Media {
    
    ////////////////////////////////////////////////////////////////////////////////////
    //// VARIABLES
    ////////////////////////////////////////////////////////////////////////////////////
    
    public int MEDIA_ID = 0;
    public String MEDIA_FILE_PATH = null;
    public String MEDIA_NAME = null;
    
    // media specific data [AUDIO]
    public String MEDIA_EXTENSION = null;
    public String MEDIA_BITRATE = null;
    public String MEDIA_FREQUENCY = null;
}
