/*
 * Supplies the stage grid of 32 cells, labelled row-column with four per row, each shown as locked
 * or playable by its saved status. Playable cells start their stage through StageClickListener,
 * and the others show a toast through LockedStageListener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vnes.supermr.R;

public final class StageAdapter extends BaseAdapter {

	private int count = 32; // 关卡总数
	StageDialog dialog;

	public StageAdapter(StageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(this.dialog.context);
		View view = inflater.inflate(R.layout.stage_item, null);
		// Position 13 gives the label "4-2" and the key "stage_3_1", which uses zero-based
		// indices.
		int caption = (position / 4) + 1;
		int childIndex = (position % 4) + 1;
		TextView stageText = (TextView) view.findViewById(R.id.stage_text);
		stageText.setText(caption + "-" + childIndex);
		int status = Prefs.getInt(this.dialog.context, "stage_" + (caption - 1)
				+ "_" + (childIndex - 1), 0);
		// Only a stored value of 1 marks a stage as passed; a missing key reads as 0 and the stage
		// stays locked.
		if (status == 1) {// 通过
			((ImageView) view.findViewById(R.id.stage_img))
					.setImageResource(R.drawable.stage_unlock_bg);
			((ImageView) view.findViewById(R.id.stage_img))
					.setOnClickListener(new StageClickListener(this, position));
		} else {// 未通过
			((ImageView) view.findViewById(R.id.stage_img)).setOnClickListener(new LockedStageListener(this));
		}
		return view;
	}

}
