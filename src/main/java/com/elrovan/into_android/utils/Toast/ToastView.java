/*
 * A FrameLayout holding one TextView that showToast styles with toast_bg, white text and padding,
 * fills with the message, and fades from full to half opacity over four seconds, staying at half
 * afterwards.
 */
package com.elrovan.into_android.utils.Toast;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrovan.into_android.R;

public class ToastView extends FrameLayout {

    private TextView toast;
    private Context cxt;
    private int textSize=12;
    private int gravity= Gravity.BOTTOM;
    private int toastColor= Color.WHITE;
    private int toastBg= R.color.textGray;

	public ToastView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		cxt=context;
		initView();
	}
	
	public ToastView(Context context) {
		this(context, null);
	}

	public ToastView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void initView(){
		toast=new TextView(cxt);
		// Clearing first keeps the TextView the only child; addView gives it
		// FrameLayout.LayoutParams, which the cast in showToast relies on.
		removeAllViews();
		addView(toast);
	}

    AlphaAnimation anim;



    /**显示toast的逻辑*/
    public void showToast(String toastMsg){
        LayoutParams p= (LayoutParams) toast.getLayoutParams();
        // Margin and padding are in pixels, so the 100 px bottom gap looks smaller on denser
        // screens.
        p.setMargins(0, 0, 0, 100);
        toast.setLayoutParams(p);

        toast.setPadding(40,13,40,13);

        // setTextSize with a plain number uses sp units, so 12 scales with the user's font
        // setting.
        toast.setTextSize(textSize);
        toast.setTextColor(toastColor);
        toast.setBackgroundResource(R.drawable.toast_bg);
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        toast.setText(toastMsg);
        toastAlphaAnim();
    }

	private void toastAlphaAnim(){
	    // The first call builds and attaches the animation; later calls cancel and restart the
	    // same one, so each message starts at full opacity.
	    if(anim == null){
            anim = new AlphaAnimation(1f, 0.5f);
            anim.setDuration(4000);
            anim.setFillAfter(true);
            toast.setAnimation(anim);
        }else {
            anim.cancel();
        }
        anim.start();
	}
	
}
