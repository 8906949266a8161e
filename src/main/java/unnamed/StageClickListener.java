/*
 * Starts the chosen stage: it hands its zero-based grid position to the simulator's setMode, calls
 * Simulator.quit, then closes the dialog.
 */
package unnamed;

import android.view.View;

import com.sysato.game.simulator.Simulator;

final class StageClickListener implements View.OnClickListener
{
	private StageAdapter adapter;
	private final int stage;
	
	StageClickListener(StageAdapter adapter,int stage)
	{
		this.adapter = adapter;
		this.stage = stage;
	}
	
	public final void onClick(View view)
	{
		adapter.dialog.simulator.setMode(stage);
		Simulator.quit();
		adapter.dialog.dismiss();
	}
}
