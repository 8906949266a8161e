/*
 * Dialog that shows the stage grid: it inflates its layout, then binds a StageAdapter to a
 * four-column GridView. context and simulator are package-visible, so the adapter and its click
 * listeners can inflate cells, show toasts and start a stage.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.GridView;

import com.sysato.game.simulator.Simulator;
import com.vnes.supermr.R;

/**
 * 关卡选择
 * 
 */
public final class StageDialog extends Dialog {

	private GridView g = null;
	Context context = null;
	Simulator simulator = null;
	

	public StageDialog(Context caller,int stage,Simulator simulator) {
		super(caller, R.style.MyDialog);
		setContentView(R.layout.stage_dialog);
		this.simulator = simulator;
		this.context = caller;
		
		g = (GridView) findViewById(R.id.stage_gridview);
		StageAdapter adapter = new StageAdapter(this);
		g.setPadding(10, 10, 10, 10);
		// Four columns match the four stages per row that StageAdapter labels.
		g.setNumColumns(4);
		g.setHorizontalSpacing(15);
		// A transparent selector removes the pressed highlight.
		g.setSelector(new ColorDrawable(0));
		g.setGravity(Gravity.CENTER_HORIZONTAL);
		g.setAdapter(adapter);
	}

}
