/*
 * A MyDialog-styled dialog that lists a SuperScoreBoard. The adapter reads the board and context
 * fields directly, so both are assigned before the adapter is attached.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import com.sysato.service.types.SuperScoreBoard;
import com.vnes.supermr.R;

public final class SuperScoreDialog extends Dialog {
	SuperScoreBoard board = null;
	private ListView list = null;
	Context context = null;

	public SuperScoreDialog(Context context, int resId, SuperScoreBoard board) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.game_list_dialog);
		this.board = board;
		this.context = context;
		this.list = ((ListView) findViewById(R.id.game_list));
		this.list.setAdapter(new SuperScoreAdapter(this));
	}
}
