package text.parse;

import java.nio.charset.Charset;

public abstract class Charsets {

	/** UTF-8 */
	public static final Charset UTF_8;

	static {
		// Every Java platform must support all six of these names, so none of these lookups can
		// throw.
		UTF_8 = Charset.forName("UTF-8");
		// the other standard charsets are looked up as well
		Charset.forName("UTF-16");
		Charset.forName("UTF-16BE");
		Charset.forName("UTF-16LE");
		Charset.forName("US-ASCII");
		Charset.forName("ISO-8859-1");
	}

}
