package com.sysato.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.sysato.service.types.MessageList;

import java.util.List;

import unnamed.HideAnimator;

/**
 * 文字消息显示面板
 *
 */
public class QxTextSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	/**
	 * Locked and posted from the drawing thread, and also the monitor that serialises each frame
	 * in run().
	 */
	private SurfaceHolder holder;
	// 显示的文字内容
	private String content;
	private Handler handler = null;

	/** 背景颜色 */
	private String bgColor;
	/** 背景透明度 */
	private int bgalpha;

	/** 字体颜色 */
	private String fontColor;
	/** 字体透明度 */
	private int fontAlpha;

	/** 文字大小 */
	private float fontSize;

	/** 是否循环显示 */
	private volatile boolean loop;

	/** 当前文本X坐标 */
	private float textX = 0.0F;

	/** 剩余显示的次数 */
	private int times = 1;

	/** 是否移动 */
	private boolean move = false;

	/** 移动方向：0：左到右，1：右到左 */
	private int orientation = 1;

	/** 刷新间隔（毫秒），决定移动速度 */
	private long speed = 1500;

	private List messageList = null;

	private Runnable   redrawTask;

	/**
	 * 构造函数
	 * @param context
	 */
	public QxTextSurfaceView(Context context) {
		super(context);
		// Posted through handler once times reaches 0; see drawMessage.
		this.redrawTask = new HideAnimator(this);


		// 默认参数设置
		bgColor = "#000000";
		// Alpha runs from 0 to 255, so 150 leaves the background partly see-through.
		bgalpha = 150;

		fontColor = "#FFFFFF";
		fontAlpha = 255;
		fontSize = 20.0F;

		loop = true;

		this.holder = this.getHolder();
		this.holder.addCallback(this);
		// Together with the TRANSLUCENT format, this lets the CLEAR in drawMessage show what lies
		// behind the view.
		this.setZOrderOnTop(true);
		this.holder.setFormat(PixelFormat.TRANSLUCENT);

		// 添加背景颜色
		this.setBackgroundColor(Color.parseColor(bgColor));

		// 设置透明，数值越高，越不透明
		getBackground().setAlpha(bgalpha);

		// Bound to the constructing thread's looper, so redrawTask runs there and not on the
		// drawing thread.
		this.handler = new Handler();
	}

	/**
	 * 绘制
	 */
	private void drawMessage() {
		if(messageList == null){
			return;
		}
		// times also selects the message: index times - 1, so messages play from the last toward
		// the first. times must stay within 1 and the list size.
		if(this.times != 0) {
			// lockCanvas returns null while the surface is not ready; that frame is skipped.
			Canvas canvas = holder.lockCanvas();
		    if (holder == null || canvas == null)
		        return;

		    Paint p = new Paint();
		    //清除掉前画的图形
		    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清除屏幕
		    p.setAntiAlias(true); // 设置画笔的锯齿效果
		    // 设置字体
		    p.setTypeface(Typeface.SANS_SERIF);
		    // 设置文字大小
		    p.setTextSize(this.fontSize);
		    // 设置画笔颜色
		    p.setColor(Color.parseColor(fontColor));
		    // 画笔透明度
		    p.setAlpha(fontAlpha);
		    // Baseline example: height 40 and fontSize 20 give (40 - 20) / 2 + 20 - 6 = 24.
		    canvas.drawText(((MessageList.Message)messageList.get(times - 1)).text,
		    	this.textX, (this.getHeight() - this.fontSize) / 2 + this.fontSize - 6 , p);

		    holder.unlockCanvasAndPost(canvas);	    // 解锁SURFACE
		    // 自动移动
		    if(this.move){
		    	float tw = p.measureText(((MessageList.Message)messageList.get(times - 1)).text);
		    	int ow = this.getWidth();
		    	if(this.orientation == 1){
		    		// 当前位移超过动画的可显示范围
			    	if(this.textX < -tw){
			    		this.textX = ow;
			    		this.times--;
			    	}else{
			    		this.textX -= 2;
			    	}
		    	}else if(this.orientation == 0){
		    		if(this.textX >= ow){
			    		this.times--;
			    		this.textX = -tw;
			    	}else{
			    		this.textX += 2;
			    	}
		    	}
		    	
		    }
		}else{
			// 显示次数用完
			handler.post(redrawTask);
		}
	}

	/**
	 * 线程主体，控制循环
	 */
	@Override
	public void run() {
		// Each pass moves 2 px, so speed is the delay per step: speed 20 gives about 100 px/s.
		while (loop) {
		    synchronized (holder) {
		        drawMessage();
		    }
		    try {
		        // After loop is cleared, the thread still finishes this sleep, so it ends up to
		        // speed ms later.
		        Thread.sleep(speed);
		    }
		    catch (InterruptedException e) {
		    	Log.e("TextSurfaceView", e.getMessage() + "\n" + e);
		    }
		}
		content = null;
	}

	/**
	 * @param bgColor the bgColor to set
	 */
	public void setBgColor(String bgColor) {
		// Only stored; the background was applied in the constructor and is not reapplied here.
		this.bgColor = bgColor;
	}

	/**
	 * @param bgalpha the bgalpha to set
	 */
	public void setBgalpha(int bgalpha) {
		this.bgalpha = bgalpha;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param fontAlpha the fontAlpha to set
	 */
	public void setFontAlpha(int fontAlpha) {
		this.fontAlpha = fontAlpha;
	}

	/**
	 * @param fontColor the fontColor to set
	 */
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	/**
	 * @param fontSize the fontSize to set
	 */
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * @param loop the loop to set
	 */
	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	/**
	 * @param move the move to set
	 */
	public void setMove(boolean move) {
		this.move = move;
	}

	/**
	 * @param orientation the orientation to set
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * @param speed the speed to set
	 */
	public void setSpeed(long speed) {
		this.speed = speed;
	}

	/**
	 * @param times the times to set
	 */
	public void setTimes(int times) {
		// Sets both the remaining passes and the starting message index.
		this.times = times;
	}

	/**
	 * 预留，暂未使用
	 * @param v
	 */
	public void setView(View v) {}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Surface创建后开始绘制
	 * @param holder
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("WIDTH:", "" + getWidth());

		if(move) {
			if(this.orientation == 1){
				// Right to left starts just past the right edge.
				this.textX = getWidth();
			}else{
				// Estimates 10 px per character: 12 characters start at -120; without content it
				// starts at 0.
				this.textX = content == null ? 0 : -(content.length()*10);
			}
			// A drawing thread runs only when move is set; otherwise a single static frame is
			// drawn. surfaceDestroyed stopped the last one, so a new surface loops again.
			this.loop = true;
			new Thread(this).start();
		} else {
			this.drawMessage();
		}
	}

	/**
	 * 停止绘制循环
	 * @param holder
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Lets run() leave its loop once the current sleep ends.
		this.loop = false;
	}

	/**
	 * @param messageList the messageList to set
	 */
	public void setMessageList(List messageList) {
		this.messageList = messageList;
	}

}
