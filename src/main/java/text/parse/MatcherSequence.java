/*
 * Bundles an input sequence, start and end indexes, and a MatchFinder, and returns a new
 * MatchIterator over this bundle on each iterator() call, so it can be iterated more than once.
 */
package text.parse;

import java.util.Iterator;

import k1.p_2;

import p1.i_2;

public final class MatcherSequence implements i_2 {

	public final CharSequence input;
	public final int start;
	public final int end;
	public final p_2 transform;
	
	public MatcherSequence(CharSequence input, int start, int end, MatchFinder transform) {
		this.input = input;
		this.start = start;
		this.end = end;
		this.transform = transform;
	}
	
	@Override
	public final Iterator iterator() {
		return new MatchIterator(this);
	}
}
