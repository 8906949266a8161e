/*
 * Feeds a SuperScoreDialog's list. Row 0 is a header, and row n shows scores[n - 1] with its rank
 * n, username, world-level stage and coin count. The list always has at least 13 rows, and rows
 * past the last score are inflated but hidden. The row whose position equals the board's myRank is
 * drawn in red; other data rows are white.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysato.service.types.SuperScoreBoard;
import com.vnes.supermr.R;

final class SuperScoreAdapter extends BaseAdapter {
	private SuperScoreDialog dialog;

	SuperScoreAdapter(SuperScoreDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final int getCount() {
		// Header plus one row per score, padded to 13: 3 scores give 13 rows, 15 scores give 16.
		if (dialog.board.scores.length + 1 > 13) {
			return dialog.board.scores.length + 1;
		} else {
			return 13;
		}
	}

	@Override
	public final Object getItem(int position) {
		// Returns null past the end of scores, which getView takes as a padding row to hide.
		if (position > dialog.board.scores.length - 1) {
			return null;
		} else {
			return dialog.board.scores[position];
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		if (position != 0)
			return 1;
		else {
			return 0;
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if (position == 0) {
				convertView = LayoutInflater.from(dialog.context).inflate(
						R.layout.scorelist_head_item, null);
			} else {
				convertView = LayoutInflater.from(dialog.context).inflate(
						R.layout.scorelist_item, null);
			}
		}
		// Data rows are offset by the header, so position 2 shows scores[1] with the text "2.".
		if (position > 0) {
			if (getItem(position - 1) != null) {
				convertView.setVisibility(View.VISIBLE);
				TextView rank = (TextView) convertView.findViewById(R.id.rank);
				rank.setText(position + ".");
				TextView username = (TextView) convertView
						.findViewById(R.id.username);
				username.setText(((SuperScoreBoard.SuperScore) getItem(position - 1)).username);
				// Stage is zero-based with four levels per world: stage 0 shows "1-1", stage 5
				// shows "2-2" and stage 11 shows "3-4".
				TextView stageNum = (TextView) convertView
						.findViewById(R.id.stage_num);
				// Stage index shown as world-level
				stageNum.setText((1 + ((SuperScoreBoard.SuperScore) getItem(position - 1)).stage / 4)
						+ "-" + (((SuperScoreBoard.SuperScore) getItem(position - 1)).stage % 4 + 1));
				TextView coinNum = (TextView) convertView
						.findViewById(R.id.coin_num);
				coinNum.setText(String.valueOf(
						(int) ((SuperScoreBoard.SuperScore) getItem(position - 1)).coins));
				((TextView) convertView.findViewById(R.id.rank))
						.setTextColor(0xffffffff);
				((TextView) convertView.findViewById(R.id.username))
						.setTextColor(0xffffffff);
				((TextView) convertView.findViewById(R.id.stage_num))
						.setTextColor(0xffffffff);
				((TextView) convertView.findViewById(R.id.coin_num))
						.setTextColor(0xffffffff);
			} else {
				convertView.setVisibility(View.INVISIBLE);
			}
		}
		// myRank is compared with the list position, so myRank 1 colors the row showing scores[0].
		// White is reset on every bind above so a recycled row does not keep this red.
		if (position == dialog.board.myRank) {
			((TextView) convertView.findViewById(R.id.rank))
					.setTextColor(0xffff0000);
			((TextView) convertView.findViewById(R.id.username))
					.setTextColor(0xffff0000);

			((TextView) convertView.findViewById(R.id.stage_num))
					.setTextColor(0xffff0000);

			((TextView) convertView.findViewById(R.id.coin_num))
					.setTextColor(0xffff0000);
		}
		return convertView;

	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
