package unnamed;

import android.view.View;

import com.sysato.game.simulator.Simulator;

final class StageClickListener implements View.OnClickListener
{
	private StageAdapter adapter;
	private final int stage;
	
	StageClickListener(StageAdapter paramStageAdapter,int stage)
	{
		this.adapter = paramStageAdapter;
		this.stage = stage;
	}
	
	/**
	 * setMode gets the zero-based grid position, not the "3-2" style caption.
	 */
	public final void onClick(View paramView)
	{
		adapter.dialog.simulator.setMode(stage);
		Simulator.quit();
		adapter.dialog.dismiss();
	}
}
