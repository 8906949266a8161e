/*
 * Feeds a CoinBoardDialog's list. Row 0 is a header, and row n shows scores[n - 1] with its rank
 * n, username and coin count. The list always has at least 13 rows, and rows past the last score
 * are inflated but made invisible. The row whose position equals the board's myRank is drawn in
 * red; other data rows are white.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysato.service.types.CoinBoard;
import com.vnes.supermr.R;

final class CoinBoardAdapter extends BaseAdapter {
	private CoinBoardDialog dialog;

	CoinBoardAdapter(CoinBoardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final int getCount() {
		// Header plus one row per score, padded to 13: 5 scores give 13 rows, 20 scores give 21.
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

	/**
	 * Two view types keep the header layout and the item layout from being recycled into each
	 * other's positions.
	 */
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
						R.layout.coinlist_head_item, null);
			} else {
				convertView = LayoutInflater.from(dialog.context).inflate(
						R.layout.coinlist_item, null);
			}
		}
		// Data rows are offset by the header, so position 3 shows scores[2] with the text "3.".
		if (position > 0) {
			if (getItem(position - 1) != null) {
				convertView.setVisibility(View.VISIBLE);
				TextView rank = (TextView) convertView.findViewById(R.id.rank);
				rank.setText(position + ".");

				TextView usernameView = (TextView) convertView
						.findViewById(R.id.username);
				usernameView
						.setText(((CoinBoard.CoinScore) getItem(position - 1)).username);
				TextView coinNum = (TextView) convertView
						.findViewById(R.id.coin_num);
				coinNum.setText(String.valueOf(
						(int) ((CoinBoard.CoinScore) getItem(position - 1)).coins));

				// White is set on every bind because a recycled view may still carry the red of a
				// highlighted row.
				rank.setTextColor(0xffffffff);
				usernameView.setTextColor(0xffffffff);
				coinNum.setTextColor(0xffffffff);
			} else {
				convertView.setVisibility(View.INVISIBLE);
			}
		}
		// myRank is compared with the list position, so myRank 1 highlights the row showing
		// scores[0].
		if (position == dialog.board.myRank) {
			TextView highlightRank = (TextView) convertView.findViewById(R.id.rank);
			highlightRank.setTextColor(0xffff0000);
			TextView highlightUsername = (TextView) convertView
					.findViewById(R.id.username);
			highlightUsername.setTextColor(0xffff0000);
			TextView highlightCoins = (TextView) convertView
					.findViewById(R.id.coin_num);
			highlightCoins.setTextColor(0xffff0000);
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
