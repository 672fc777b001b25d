package grant.audio.converter.model;

/**
 * Plain holder for one file's metadata. Numeric fields default to 0 and strings to null until they
 * are assigned.
 */
public class MyFile {
    
    ////////////////////////////////////////////////////////////////////////////////////
    // VARIABLES
    ////////////////////////////////////////////////////////////////////////////////////
    
    public long FILE_ID = 0;              // file id
    public long FILE_SIZE = 0;            // file size
    public long FILE_LAST_MODIFIED = 0;   // date file last modified
    
    public String FILE_URI = null;        // file uri
    public String FILE_NAME = null;       // file name
    public String FILE_PATH = null;       // file path
    public String FILE_MIME_TYPE = null;  // get the mimetype
}
