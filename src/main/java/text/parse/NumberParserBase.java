/*
 * Abstract base that only extends o_2 and adds no members.
 */
package text.parse;

import p1.o_2;

public abstract class NumberParserBase extends o_2 {}
