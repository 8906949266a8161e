package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;

public final class NicknameLabel extends ControllerButton {

    private Paint textPaint = new Paint();
    
    public NicknameLabel(View controllerView, int gravity, int marginX, int marginY, int designWidth, int designHeight, int id) {
        // The constructor arguments are ignored. Gravity, position, size and id are fixed.
        super(controllerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 320, 40, 12);
        
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(23);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * The text size is a fixed 23, so nothing is rescaled here.
     */
    @Override
    public void resize(int parentHeight) {
        
    }

    @Override
    public void drawAt(Canvas canvas, int px, int py) {
        canvas.save();
        canvas.translate(px, py);
        // pressed switches the text from white to red. AppConfig.nickname must be set, normally by
        // AppConfig.init, before this draws.
        if(pressed) {
            textPaint.setColor(Color.RED);
            canvas.drawText(AppConfig.nickname, 20, 20, textPaint);
        } else {
            textPaint.setColor(Color.WHITE);
            canvas.drawText(AppConfig.nickname, 20, 20, textPaint);
        }
        canvas.restore();
    }

}
