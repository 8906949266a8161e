/*
 * Installs a single shared NewlineFilter as the only input filter on an EditText.
 */
package unnamed;

import android.text.InputFilter;
import android.widget.EditText;

public final class InputFilterHelper {
	private static InputFilter filter;

	public static void applyFilter(EditText v) {
		// Any filters already on the view are replaced, not added to.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = filter;
		v.setFilters(filters);
	}

	static {
		filter = new NewlineFilter();
	}
}
