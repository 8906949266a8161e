/*
 * Holds a final reference to the MainActivity it was constructed with.
 */
package unnamed;

import com.sysato.game.MainActivity;

public class ActivityHolder {
	public final MainActivity activity;

	public ActivityHolder(MainActivity activity) {
		this.activity = activity;
	}

}
