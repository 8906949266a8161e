/*
 * A Handler that is also its own Runnable: it fires the QxAdapterView's selection callback,
 * reposting itself to its queue until dataChanged is false.
 */
package unnamed;

import android.os.Handler;

import com.sysato.game.view.QxAdapterView;

public final class AdapterRefreshHandler extends Handler implements Runnable {
	private QxAdapterView adapterView;

	public AdapterRefreshHandler(QxAdapterView adapterView) {
		this.adapterView = adapterView;
	}

	@Override
	public final void run() {
		// Retry later while the data is still changing
		if (adapterView.dataChanged) {
			post(this);
		} else {
			QxAdapterView.fireSelected(adapterView);
		}
	}

}
