/*
 * Mutable holder of one boolean flag, false until it is set.
 */
package billing;

public
final
class StateFlag {
	public boolean enabled;

	public StateFlag() {
		super();
	}
}
