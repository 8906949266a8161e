/*
 * A MyDialog-styled dialog that lists a CoinBoard. The adapter reads the board and context fields
 * directly, so both are assigned before the adapter is attached.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import com.sysato.service.types.CoinBoard;
import com.vnes.supermr.R;

public final class CoinBoardDialog extends Dialog {
	CoinBoard board = null;
	private ListView list = null;
	Context context = null;

	public CoinBoardDialog(Context context, int resId, CoinBoard board) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.game_list_dialog);
		this.board = board;
		this.context = context;
		this.list = ((ListView) findViewById(R.id.game_list));
		this.list.setAdapter(new CoinBoardAdapter(this));
	}
}
