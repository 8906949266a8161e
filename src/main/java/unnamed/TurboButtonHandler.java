/*
 * Handler that turns held A and B buttons into repeated presses on a ControllerView. Each message
 * for a held button changes that button's state and schedules the opposite message on the view's
 * handler. Message 1 presses button 1 once.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sysato.game.simulator.ControllerView;

public final class TurboButtonHandler extends Handler
{
	private ControllerView controller;
	
	public TurboButtonHandler(ControllerView controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		// Messages 2/3 and 4/5 alternate press and release every 100 ms while the button is held
		switch(msg.what)
		{
			case 1:
				controller.setButtonDown(1);
				break;
			
			// Button 1 is gated by isAPressed. The chain stops at the first message that finds the
			// button released, without changing its state; held for 450 ms, button 1 goes down at
			// 0, 200 and 400 ms.
			case 2:
				if(ControllerView.isAPressed(controller))
				{
					ControllerView.getHandler(controller).sendEmptyMessageDelayed(3, 100);
					controller.setButtonDown(1);
				}
				
				break;
				
			case 3:
				if(ControllerView.isAPressed(controller))
				{
					ControllerView.getHandler(controller).sendEmptyMessageDelayed(2, 100);
					controller.setButtonUp(1);
				}
				
				break;
			
			// Button 2 follows the same cycle, gated by isBPressed.
			case 4:
				if(ControllerView.isBPressed(controller))
				{
					ControllerView.getHandler(controller).sendEmptyMessageDelayed(5, 100);
					controller.setButtonDown(2);
				}
				
				break;
				
			case 5:
				if(ControllerView.isBPressed(controller))
				{
					ControllerView.getHandler(controller).sendEmptyMessageDelayed(4, 100);
					controller.setButtonUp(2);
				}
				
				break;
			
			default:
				break;
		}
	}
}
