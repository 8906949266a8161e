/*
 * Click handler for stages not yet passed: it shows a short stage-locked toast using the dialog's
 * context.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.vnes.supermr.R;

final class LockedStageListener implements View.OnClickListener
{
	private StageAdapter adapter;
	
	LockedStageListener(StageAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	public final void onClick(View view)
	{
		Toast.makeText(adapter.dialog.context, R.string.stage_lucked_info, Toast.LENGTH_SHORT).show();
	}
}
