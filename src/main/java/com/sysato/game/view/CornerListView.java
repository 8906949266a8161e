/*
 * ListView that, on each touch-down, picks a row selector drawable from the touched row's place in
 * the list: only row, top, bottom or middle. The rounded highlight then matches the row's corners.
 * The event is always passed on to ListView's own interception, so scrolling and clicks behave as
 * usual.
 */
package com.sysato.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vnes.supermr.R;

public class CornerListView extends ListView {

	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is examined; other actions go straight to the superclass.
		switch(event.getAction()){    
        case MotionEvent.ACTION_DOWN:    
                int x=(int)event.getX();    
                int y=(int)event.getY();    
                int itemnumber=pointToPosition(x,y); 
                // A touch outside any row keeps the previous selector.
                if(itemnumber== AdapterView.INVALID_POSITION) {   
                }else{   
                    if(itemnumber==0){    
                        // A single-row list is both first and last, so it gets the fully rounded
                        // selector.
                        if(itemnumber==(getAdapter().getCount()-1)){   
                                setSelector(R.drawable.app_list_corner_round);    
                        }else{   
                                setSelector(R.drawable.app_list_corner_round_top);   
                         }
                      }else if(itemnumber==(getAdapter().getCount()-1)) {  
                          setSelector(R.drawable.app_list_corner_round_bottom);   
                      }else{  
                          setSelector(R.drawable.app_list_corner_shape);  
                      }
                 }
                break;
		}
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
