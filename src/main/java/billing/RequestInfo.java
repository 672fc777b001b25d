/*
 * Mutable record of a name, a value, and attempt and maximum-attempt counters that both start at
 * zero.
 */
package billing;

public
final
class RequestInfo {
	public              int     attempts        = 0;
	public              int     maxAttempts     = 0;
	public              String  name;
	public              String  value;

	public RequestInfo() {
		super();
	}
}
