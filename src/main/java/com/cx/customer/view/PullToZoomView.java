/*
 * A scroll view that enlarges a chosen view while the user drags down and shrinks it back in steps
 * after release. setScaleLayoutView records the view and its base size. A finger down arms drag
 * mode, finger moves resize the view, and lifting the finger posts BACK_SCALE to the handler,
 * which shrinks it over repeated 20 ms steps. isBacking is true while shrinking, so a new touch
 * cannot arm a drag mid-animation. Every event is still passed on to the superclass.
 */
package com.cx.customer.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PullToZoomView extends MyScrollView {
		private float scaleY=0;
		boolean scrollerType;
		private View scaleView;
		private Matrix matrix=new Matrix(),currentMatrix=new Matrix(),defaultMatrix=new Matrix();	
		private float imgWidth;
		private float imgHeight;
		private int mode=0;
		private static final int BACK_SCALE=0;
		private final int MODE_DRAG=1;
		private PointF startPoint=new PointF();
		private boolean isBacking=false;
		private Handler mHandler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case BACK_SCALE:
					// Each step scales by half the remaining pull and then sets the pull to half
					// minus one. For example, with height 200 and scaleY 100, f is 1.25 and scaleY
					// becomes 49, then 23.5, 10.75, 4.375, 1.1875 and -0.40625. The minus one
					// makes the value reach zero in a few steps instead of only nearing it.
					float f=(scaleY/2+imgHeight)/imgHeight;
					if(scaleY>0){
						isBacking=true;
						matrix.set(currentMatrix);
						if(scaleView!=null){
							FrameLayout.LayoutParams gPLayoutParams = new FrameLayout.LayoutParams((int)(imgWidth*f),(int)(imgHeight*f));
							scaleView.setLayoutParams(gPLayoutParams);
						}
						matrix.postScale(f, f,imgWidth/2, 0);
						scaleY=scaleY/2-1;
						// The literal 0 is BACK_SCALE, so this schedules the next shrink step.
						mHandler.sendEmptyMessageDelayed(0, 20);	
					}else{
						scaleY=0;
						if(scaleView!=null){
							FrameLayout.LayoutParams gPLayoutParams = new FrameLayout.LayoutParams((int)imgWidth,(int)imgHeight);
							scaleView.setLayoutParams(gPLayoutParams);
						}
						matrix.set(defaultMatrix);
						isBacking=false;
					}			
					break;
				default:	
					break;
				}
				super.handleMessage(msg);
			}		
		};
		public PullToZoomView(Context context) {
			super(context);

		}

		public PullToZoomView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public PullToZoomView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}


		
		/**
		 * 扩展View
		 * @param scaleView
		 */
		public void setScaleLayoutView(View scaleView){
			this.scaleView=scaleView;
			// The base size comes from the layout params, so the view must already have params
			// holding fixed pixel sizes. Every resize replaces them with new
			// FrameLayout.LayoutParams.
			imgWidth=scaleView.getLayoutParams().width;
			imgHeight=scaleView.getLayoutParams().height;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {		
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if(isBacking){
					return super.onTouchEvent(event);
				}
				int[] location = new int[2];
				scaleView.getLocationInWindow(location);
				// A drag is armed only while the view's top is at or below the top of the window,
				// that is, not scrolled out of sight above it.
				if (location[1] >= 0) {
					 mode=MODE_DRAG;
					startPoint.set(event.getX(), event.getY());	
				}	
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode==MODE_DRAG) {
					float f_x=event.getX()-startPoint.x;
					float f_y=event.getY()-startPoint.y;	
					//放大倍数最大为1.5倍
					if((f_y/2+imgHeight)<=1.5*imgHeight){
						matrix.set(currentMatrix);
						float f=(f_y/2+imgHeight)/imgHeight;
						// An upward drag leaves the size and scaleY as they were.
						if(f_y>0){
							scaleY=f_y;
							if(scaleView!=null){
								FrameLayout.LayoutParams gPLayoutParams = new FrameLayout.LayoutParams((int)(imgWidth*f),(int)(imgHeight*f));
								scaleView.setLayoutParams(gPLayoutParams);
							}
							matrix.postScale(f, f,imgWidth/2, 0);
						}				
					}
					


				}	
				break;
			case MotionEvent.ACTION_UP:
				// Falls through on purpose so lifting the finger also ends drag mode. A shrink
				// already running is replaced, not doubled.
				mHandler.removeMessages(BACK_SCALE);
				mHandler.sendEmptyMessage(BACK_SCALE);
			case MotionEvent.ACTION_POINTER_UP:

				// Lifting a second finger ends drag mode without starting the shrink.
				mode=0;
				break;
			}
			return super.onTouchEvent(event);
		}

}
