/*
 * Shows a draggable floating ball as an application-level overlay window, with two companion
 * windows: a tip strip beside the ball and a close zone along the bottom of the screen. A single
 * shared instance is created by getInstance and kept until destroy; show adds all three windows,
 * and hide or destroy removes them. Touch handling moves the ball, returns it to the screen edge
 * on its side, saves its resting position in preferences as float_x and float_y, and closes or
 * hides it when it is dropped on the close zone. The tip strip follows the ball and switches sides
 * with anchoredLeft, showing a server tip message, a new-message banner or a red dot.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.huiwan.sdk.patch.utils.SoundPlayer;

import java.util.HashMap;

public class FloatBallView extends FrameLayout
{
  /**
   * The single shared instance; it is set by getInstance and cleared only by destroy.
   */
  private static FloatBallView mInstance;
  ImageView mFloatLogo;
  private Bitmap bitmap_float_normal;
  /**
   * Emptied by destroy together with the shared instance.
   */
  private static HashMap cache = new HashMap();
  
  private Activity mActivity;
  WindowManager mWindowManager;
  LinearLayout mTipLayout;
  private View mNewMsgDot;
  ImageView mNewMsgTipLogo;
  TextView mTipMsg;
  /**
   * Window params of the ball itself. Because gravity is START|TOP, x and y are pixel offsets from
   * the top-left corner, and every move, snap and saved position goes through them.
   */
  WindowManager.LayoutParams mParams;
  /**
   * Window params of the tip strip; they are recomputed from mParams whenever the ball moves, so
   * the strip stays level with the ball.
   */
  WindowManager.LayoutParams mTipParams;
  private WindowManager.LayoutParams closeParams;
  private CloseZoneView closeZoneView;
  public boolean showing;
  /**
   * True after tuckToEdge has slid the ball half off screen, and tuckToEdge does nothing while it
   * is set. It is reset by show, by a drag release, by a tap and by a configuration change.
   */
  boolean docked;
  private PointF touchStart = new PointF();
  private boolean dragging = false;
  private boolean autoSnap = true;
  private boolean moved = false;
  /**
   * Records which half of the screen the ball's center is on, which decides whether the tip strip
   * is drawn to the right of the ball or mirrored to its left.
   */
  private boolean anchoredLeft = true;
  private Handler handler = new Handler();
  private CountDownTimer hideTipTimer;
  /**
   * Re-read on each touch-down and on each configuration change, because every edge position is
   * computed from it.
   */
  int screenWidth;
  private int screenHeight;
  /**
   * Side length of the ball in pixels, one seventh of the dialog width; the tip, dot and snap
   * offsets are all derived from it.
   */
  int smallSize;
  private int closeZoneHeight;
  public boolean closeRequested;
  /**
   * closeArmed and closed are set together when the ball is dropped on the close zone without the
   * confirmation dialog. After that, closed makes show return at once and stops EdgeSnapListener
   * from saving.
   */
  public boolean closeArmed;
  public boolean closed;
  
  @SuppressLint({"NewApi", "RtlHardcoded"})
  private FloatBallView(Activity activity) {
	
	super(activity);
	SdkHelper.initBarrageDialog(getContext());
    mActivity = activity;
    int width = SdkHelper.getDialogWidth(mActivity);
   
    // Integer division: a dialog width of 700 gives a 100-pixel ball.
    this.smallSize = (width / 7);
    this.screenWidth = SdkHelper.getScreenWidth(mActivity);
    this.screenHeight = SdkHelper.getScreenHeight(mActivity);
    
    this.mWindowManager = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE));
    
    // Height is fixed at smallSize while width wraps the content; isInCloseZone reads this width,
    // which stays at the WRAP_CONTENT value of -2.
    this.mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, this.smallSize, WindowManager.LayoutParams.TYPE_APPLICATION,
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      this.mParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }
    this.mParams.gravity = Gravity.START | Gravity.TOP;
    // Restores the last saved position, defaulting to the top-left corner; show later snaps x to
    // the nearer edge.
    this.mParams.x = SdkHelper.getIntPref(mActivity, "huiwan_config", "float_x", 0);
    this.mParams.y = SdkHelper.getIntPref(mActivity, "huiwan_config", "float_y", 0);
    this.mFloatLogo = new ImageView(activity);
    this.mFloatLogo.setId(1);
    this.mFloatLogo.setScaleType(ImageView.ScaleType.FIT_XY);
    LayoutParams imageParams = new FrameLayout.LayoutParams(this.smallSize, this.smallSize);
    imageParams.gravity = Gravity.START;
    addView(this.mFloatLogo, imageParams);
    
    this.bitmap_float_normal = ResUtil.getBitmap("icon_float.png");
    this.mFloatLogo.setImageBitmap(this.bitmap_float_normal);
    
    int dotRadius = SdkHelper.scaleBy720(getContext(), 10);
    
    int mapColor = Color.parseColor("#FF0000");
    int textColor = Color.parseColor("#FF0000");

    GradientDrawable background = new GradientDrawable();
    background.setColor(textColor);
    background.setCornerRadius(dotRadius);
    background.setStroke(0, mapColor);
    
    mNewMsgDot = new View(activity);
    mNewMsgDot.setVisibility(View.GONE);
    
    mNewMsgDot.setBackgroundDrawable(background);
    mNewMsgDot.setVisibility(View.GONE);
    FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(SdkHelper.scaleBy720(getContext(), 20),
        SdkHelper.scaleBy720(getContext(), 20));
    // Places the dot just right of the ball's center, for the left-anchored layout.
    // updateTipLayout and dragging move it to smallSize/2 minus 40 scaled pixels on the right
    // side; with smallSize 100 and a scale factor of 1, this left-side margin is 70.
    dotParams.leftMargin = this.smallSize / 2 + SdkHelper.scaleBy720(getContext(), 20);
    addView(mNewMsgDot, dotParams);
    
    
    this.mTipLayout = new LinearLayout(getContext());
    this.mTipLayout.setGravity(Gravity.CENTER_VERTICAL);
    this.mTipParams = new WindowManager.LayoutParams();
    this.mTipParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    // The strip has the same height as the ball, so the two line up whenever their y values match.
    this.mTipParams.height = this.smallSize;
    this.mTipParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    this.mTipParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      this.mTipParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }
    this.mTipParams.gravity = Gravity.TOP | Gravity.LEFT;
    this.mTipParams.format = PixelFormat.RGBA_8888;
    
    this.mNewMsgTipLogo = new ImageView(activity);
    
    this.mNewMsgTipLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    Bitmap bitmap = ResUtil.getBitmap("float_new_message_tip.png");
    this.mNewMsgTipLogo.setImageBitmap(bitmap);
    // The banner is 4.7 half-balls wide: with smallSize 100 that is 50 * 4.7 = 235 by 50 pixels.
    // show and updateTipLayout subtract this same width when the strip sits left of the ball.
    LinearLayout.LayoutParams newMsgParams = new LinearLayout.LayoutParams((int)((float)(this.smallSize / 2) * 4.7F), this.smallSize / 2);
    this.mTipLayout.addView(this.mNewMsgTipLogo, newMsgParams);
    
    this.closeZoneView = new CloseZoneView(activity);
    this.closeZoneView.setVisibility(View.GONE);
    this.closeParams = new WindowManager.LayoutParams();
    // The close zone is a full-width strip along the bottom, 140 pixels at the 720 baseline.
    // isInCloseZone uses its height both vertically and as the width of the target band.
    this.closeZoneHeight = SdkHelper.scaleBy720(activity, 140);
    this.closeParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    this.closeParams.height = this.closeZoneHeight;
    this.closeParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    this.closeParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    this.closeParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    this.closeParams.format = PixelFormat.RGBA_8888;

    
    this.mTipMsg = new TextView(getContext());
    this.mTipMsg.setVisibility(View.INVISIBLE);
    this.mTipMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, SdkHelper.scaleBy720(getContext(), 24));
    this.mTipMsg.setTextColor(-14838);
    this.mTipMsg.setIncludeFontPadding(false);
    int tipPadding = SdkHelper.scaleBy720(getContext(), 10);
    this.mTipMsg.setPadding(tipPadding, 0, tipPadding, 0);
    this.mTipMsg.setGravity(Gravity.CENTER_VERTICAL);
    this.mTipMsg.setSingleLine();
    this.mTipMsg.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    // Focus and selection are enabled because a MARQUEE ellipsis only scrolls on a selected or
    // focused TextView.
    this.mTipMsg.setFocusableInTouchMode(true);
    this.mTipMsg.setFocusable(true);
    this.mTipMsg.setSelected(true);

    // Message width is smallSize/2 * 20 / 3 in integer steps, so a ball of 100 gives 50 * 20 / 3 =
    // 333.
    LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(this.smallSize / 2 * 20 / 3, this.smallSize / 2);
    this.mTipLayout.addView(this.mTipMsg, msgParams);
    // Detaches the tip text about a second after construction; showTip later removes and re-adds
    // it.
    new TipHideTimer(this, 1000L, 1000L).start();
  }

  
  /**
   * Returns a horizontally flipped copy of the bitmap, or null for null input. The source bitmap
   * is recycled here, so callers must not draw it afterwards.
   */
  private Drawable mirrorDrawable(Bitmap bitmap)  {
    BitmapDrawable mirrored = null;
    if (bitmap == null) return null;
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    
    Matrix matrix = new Matrix();
    matrix.setScale(-1.0F, 1.0F);
    
    Bitmap reversedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    bitmap.recycle();
    

    mirrored = new BitmapDrawable(getContext().getResources(), reversedBitmap);
    
    return mirrored;
  }
  
  /**
   * Creation is double-checked under the class lock. The activity is used only on the first call;
   * later calls get the existing ball until destroy clears it.
   */
  public static synchronized FloatBallView getInstance(Activity activity) {
    if (mInstance == null) {
      synchronized (FloatBallView.class) {
        if (mInstance == null) {
          mInstance = new FloatBallView(activity);
        }
      }
    }
    return mInstance;
  }

  /**
   * With the banner reference gone, show styles the message background instead, and
   * updateTipLayout falls back to the red dot for new messages.
   */
  static void clearTipLogo(FloatBallView view, ImageView logo) {
    view.mNewMsgTipLogo = null;
  }

  // Rotates the ball and slides it half out of the screen at the nearest edge.
  static void tuckToEdge(FloatBallView view) {
    // Only a ball that is fully on screen and not already tucked is animated, so repeated calls do
    // nothing until something resets docked.
    if (view.mParams.x >= 0 && view.mParams.x <= view.screenWidth - view.smallSize && !view.docked) {
      view.docked = true;
      view.mParams.alpha = 1.0F;
      float startX = view.mParams.x;
      float endX = -view.smallSize / 2;
      float degrees = 90.0F;
      // On the right half, the end x is half a ball past the current x, and the icon is mirrored
      // and turned -90 degrees instead of 90. With screen width 1080, a 100-pixel ball and x 980,
      // the end x is 1030, leaving half the ball off screen; on the left half the end is -50.
      if (view.mParams.x + view.smallSize / 2 >= view.screenWidth / 2) {
        endX = view.mParams.x + view.smallSize / 2;
        Bitmap icon = ResUtil.getBitmap("icon_float.png");
        ImageView logo = view.mFloatLogo;
        Matrix matrix = new Matrix();
        matrix.postScale(-1.0F, 1.0F);
        logo.setImageBitmap(Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true));
        degrees = -90.0F;
      } else {
        view.mFloatLogo.setImageBitmap(ResUtil.getBitmap("icon_float.png"));
      }
      // Type 1 is RELATIVE_TO_SELF, so the logo turns about its own center. fillAfter keeps the
      // turned pose until clearAnimation runs in show or on touch-down.
      Animation rotation = new RotateAnimation(0.0F, degrees, 1, 0.5F, 1, 0.5F);
      rotation.setDuration(1500L);
      rotation.setFillAfter(true);
      view.mFloatLogo.startAnimation(rotation);
      // The slide waits out the 1.5 s rotation, then runs for 150 ms.
      ValueAnimator animator = ValueAnimator.ofFloat(startX, endX);
      animator.setDuration(150L);
      animator.setStartDelay(1500L);
      animator.start();
      animator.addUpdateListener(new FloatViewPositionUpdater(view));
      animator.addListener(new FloatViewCloseListener(view));
    }
  }
  
  /**
   * Does nothing while the ball is hidden; show sets showing before it calls this method.
   */
  final void updateTipLayout() {
    if ((mTipLayout == null) || (!showing)) {
      return;
    }
    

    // A visible server message takes priority. The strip goes 1.1 balls right of the ball, or on
    // the right half to x minus the message width minus 0.1 ball, with a mirrored background: 980
    // - 333 - 10 = 637 for a 100-pixel ball at x 980.
    if (mTipMsg.getVisibility() == View.VISIBLE){
    	if ((anchoredLeft) && (mWindowManager != null) && (mTipParams != null)) {
	    	mTipParams.x = (mParams.x + (int)((float)smallSize * 1.1F));
	    	mTipParams.y = mParams.y;
	        mWindowManager.updateViewLayout(mTipLayout, mTipParams);
	        mTipMsg.setBackgroundDrawable(ResUtil.getImageDrawable("float_recharge_tip.png"));
	      } else if ((!anchoredLeft) && (mTipParams != null) && (mWindowManager != null)&& (mTipParams != null)) {
	        mTipParams.x =  (mParams.x - smallSize / 2 * 20 / 3 - (int) (smallSize * 0.1f));
	        mTipParams.y = mParams.y;
	        mWindowManager.updateViewLayout(mTipLayout, mTipParams);
	        mTipMsg.setBackgroundDrawable(mirrorDrawable(ResUtil.getBitmap("float_recharge_tip.png")));
	      }
    }else{
    	// A server message id newer than the last stored tip id means there is an unseen message.
    	// Both default to 0, so with nothing stored no banner or dot appears.
    	String tipMessageId = SdkHelper.getIntPref(getContext(), "huiwan_config", "FloatViewTipMessageId", 0)+"";
        String serverMessageId = SdkHelper.getIntPref(getContext(), "huiwan_config", "FloatViewServerMessageId", 0)+"";
        if (Integer.parseInt(tipMessageId) < Integer.parseInt(serverMessageId)) {//有新消息
        	if ((mNewMsgTipLogo != null) && (mTipLayout != null)){
        		mTipLayout.setVisibility(View.VISIBLE);
        		mNewMsgTipLogo.setVisibility(View.VISIBLE);
        		if ((anchoredLeft) && (mWindowManager != null) && (mTipParams != null)) {
        			mTipParams.x =  (mParams.x + (int)((float)smallSize * 1.1F));
        			mTipParams.y = mParams.y;
        	        mWindowManager.updateViewLayout(mTipLayout, mTipParams);
        	      } else if ((!anchoredLeft) && (mTipParams != null) && (mWindowManager != null)) {
        	       
        	        mTipParams.x = (mParams.x - (int)((float)(smallSize / 2) * 4.7F) - (int)(smallSize * 0.1F));
        	        mTipParams.y = mParams.y;
        	        mWindowManager.updateViewLayout(mTipLayout, mTipParams);
        	      }
        	}else {
        		// Without the banner view, the red dot on the ball signals the new message, placed
        		// left or right of center according to the side.
        		if (anchoredLeft){
    				// 闪红色圆形
    				if (mNewMsgDot != null){
    					((FrameLayout.LayoutParams) mNewMsgDot.getLayoutParams()).leftMargin = ( this.smallSize / 2 +  SdkHelper.scaleBy720(getContext(), 20));
    						mNewMsgDot.requestLayout();
    					mNewMsgDot.setVisibility(View.VISIBLE);
    				}					
    			}else if (!anchoredLeft){
    				// 闪红色圆形
    				if (mNewMsgDot != null){
    					((FrameLayout.LayoutParams) mNewMsgDot.getLayoutParams()).leftMargin = (this.smallSize / 2 - SdkHelper.scaleBy720(getContext(), 40));
    					mNewMsgDot.requestLayout();
    					mNewMsgDot.setVisibility(View.VISIBLE);
    				}					
    			}	
			}
		}else {
			// With no new message, the banner and dot are hidden, while the strip window itself
			// stays.
			if (mNewMsgTipLogo != null){
				mNewMsgTipLogo.setVisibility(View.GONE);
          }
			if (mNewMsgDot != null){
				mNewMsgDot.setVisibility(View.GONE);
          }
		}
    }
  }
  
  /**
   * Drop test for the close zone. The ball's y must be within half a ball height of the strip's
   * top, and x must fall inside a band of closeZoneHeight centered on the screen. mParams.width is
   * WRAP_CONTENT (-2), so each width/2 term adds 1; with width 1080 and a zone of 140, x must lie
   * strictly between 471 and 611.
   */
  private boolean isInCloseZone() {
    return (this.mParams.y > this.screenHeight - this.closeZoneHeight - this.mParams.height / 2) && (this.mParams.x > (this.screenWidth - this.closeZoneHeight) / 2 - this.mParams.width / 2) && (this.mParams.x < this.screenWidth / 2 + this.closeZoneHeight / 2 - this.mParams.width / 2);
  }

  private void hideCloseZone() {
    this.closeZoneView.setVisibility(View.GONE);
    // Errors from the window manager, such as the zone window not being attached, are ignored.
    try {
      this.mWindowManager.updateViewLayout(this.closeZoneView, this.closeParams);
    }
    catch (Exception ignored) {
    }
  }
  
  private void scheduleAutoHide() {
    // Runs ClearPendingTask after three seconds unless cancelAutoHide removes it first.
    this.handler.postDelayed(new ClearPendingTask(this), 3000L);
  }
  
  private void cancelAutoHide() {
    if (this.handler != null) {
      // Passing null drops every callback and message queued on this handler, not only the
      // auto-hide task.
      this.handler.removeCallbacksAndMessages(null);
    }
  }

  static FloatPositionListener getPositionListener(FloatBallView view) {
    return null;
  }
  
  public final void fetchTipMessage() {
    // The reply arrives in TipMessageCallback, which calls showTip.
    ApiClient.rebateMessages(getContext(), new TipMessageCallback(this));
  }
  
  public final void showTip(final String msg, final String audioUrl) {
    try {
      // Empty text leaves the tip untouched, but audio still plays if a URL is given.
      if (!TextUtils.isEmpty(msg)) {
        if (mNewMsgTipLogo != null) {
          mNewMsgTipLogo.setVisibility(View.GONE);
        }
        
        // The text view is detached first because TipHideTimer may already have removed it, or it
        // may still be attached; re-adding a view that still has a parent throws.
        mTipLayout.removeView(mTipMsg);
        if (hideTipTimer != null) {
          hideTipTimer.cancel();
        }
        if (mTipMsg != null) {
          mTipMsg.setVisibility(View.VISIBLE);
          mTipMsg.setText(msg);
          mTipMsg.requestFocus();
        } 
        if (mTipLayout != null) {
          mTipLayout.setVisibility(View.VISIBLE);
          LinearLayout.LayoutParams newMsgParams = new LinearLayout.LayoutParams(this.smallSize / 2 * 20 / 3, this.smallSize / 2);
          mTipLayout.addView(this.mTipMsg, newMsgParams);
        }
        updateTipLayout();
        // One auto-hide timer is reused: the cancel above plus this start restart its eight-second
        // countdown for each new message.
        if (hideTipTimer == null) {
        	hideTipTimer = new AutoHideTimer(this, 8000L, 1000L);
        }
        hideTipTimer.start();
      }
      
      if (!TextUtils.isEmpty(audioUrl)) {
        SoundPlayer.play(getContext(), audioUrl);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public final void hide() {
    // Only a showing ball is removed. closed is left unchanged, so show can add the ball again.
    if (this.showing) {
      cancelAutoHide();
      this.showing = false;
      if (this.mWindowManager != null) {
        try {
          this.mWindowManager.removeView(this);
          this.mWindowManager.removeView(this.closeZoneView);
          this.mWindowManager.removeView(this.mTipLayout);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
  
  public final void show() {
    // A closed ball never reappears through show, and a second call while showing is ignored so
    // the windows are not added twice.
    if ((this.closed) || (this.showing)) {
        return;
    }
    this.showing = true;
    this.mFloatLogo.setImageBitmap(bitmap_float_normal);
    
    this.mParams.alpha = 1.0F;
    // The ball snaps to the edge nearest its center. With width 1080 and a 100-pixel ball, x 600
    // has its center at 650, past 540, so it goes to the right edge at x 980.
    if (this.mParams.x + this.smallSize / 2 < this.screenWidth / 2) {
      this.anchoredLeft = true;
      this.mParams.x = 0;
      this.mTipParams.x = ((int)((float)smallSize * 1.1F));
      if (mNewMsgTipLogo != null){
    	  mNewMsgTipLogo.setImageBitmap(ResUtil.getBitmap("float_new_message_tip.png"));
      }else{
    	  if (mTipMsg != null){
    		  mTipMsg.setBackgroundDrawable(ResUtil.getImageDrawable("float_recharge_tip.png"));
    	  }
      }
    }else{
    	this.anchoredLeft = false;
        this.mParams.x = (this.screenWidth - this.smallSize);
        // On the right side the strip sits left of the ball. It is shifted by the banner width
        // while the banner is visible (980 - 235 - 10 = 735) and by the message width otherwise
        // (980 - 333 - 10 = 637).
        if ((mNewMsgTipLogo != null)&&(mNewMsgTipLogo.getVisibility() == View.VISIBLE)){
        	this.mTipParams.x = (this.mParams.x - (int)((float)(smallSize / 2) * 4.7F) - (int)(smallSize * 0.1F));
        }else{
        	this.mTipParams.x = (this.mParams.x - smallSize / 2 * 20 / 3 - (int) (smallSize * 0.1f));
        }
        if (mNewMsgTipLogo != null){
        	mNewMsgTipLogo.setImageBitmap(ResUtil.getBitmap("float_new_message_tip_right.png"));
        }else{
      	  if (mTipMsg != null){
      		mTipMsg.setBackgroundDrawable(mirrorDrawable(ResUtil.getBitmap("float_recharge_tip.png")));
      	  }
        }
      }
    
    this.mTipParams.y = this.mParams.y;
    if (this.mWindowManager != null) {
      try {
        // Failures are printed, and the method carries on to animate and schedule.
        this.mWindowManager.addView(this.closeZoneView, this.closeParams);
        this.mWindowManager.addView(this, this.mParams);
        this.mWindowManager.addView(this.mTipLayout, this.mTipParams);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    this.mFloatLogo.clearAnimation();
    
    AnimationSet set = new AnimationSet(true);
    // Grows and fades the logo in from its center over 200 ms.
    ScaleAnimation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
    animation.setDuration(200L);
    set.addAnimation(animation);
    
    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
    alphaAnimation.setDuration(200L);
    set.addAnimation(alphaAnimation);
    
    this.mFloatLogo.startAnimation(set);
    
    // Clears any tuck state, restarts the auto-hide delay and places the tip strip for the new
    // side.
    this.docked = false;
    scheduleAutoHide();
    updateTipLayout();
  }
  
  /**
   * Clears the shared instance so the next getInstance builds a new ball; unlike hide, it runs
   * even when the ball is not showing.
   */
  public final void destroy() {
    cancelAutoHide();
    this.showing = false;
    try {
      mInstance = null;
      if (cache != null) {
        cache.clear();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    try {
      if (this.mWindowManager != null) {
        this.mWindowManager.removeView(this);
        this.mWindowManager.removeView(this.closeZoneView);
        this.mWindowManager.removeView(this.mTipLayout);
      } 
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
	  // Every event is consumed, so the child views never receive touches.
	  switch(ev.getAction()){  
	  case MotionEvent.ACTION_DOWN:  
		  // Width is re-read on each press so the edge math follows screen size changes.
		  screenWidth = SdkHelper.getScreenWidth(getContext());
		  cancelAutoHide();
		  this.touchStart.x = ev.getRawX();
		  this.touchStart.y = ev.getRawY();
		  this.dragging = false;
		  this.moved = false;
		  // Undoes a tuck rotation that fillAfter kept in place.
		  this.mFloatLogo.clearAnimation();
		  break;  
	  case MotionEvent.ACTION_MOVE:
		  float lastY = ev.getRawY();
		  float lastX = ev.getRawX();
		  // While dragging, the ball is centered on the finger horizontally and sits a full ball
		  // above it, then is clamped to the screen. For example, raw (40, 60) with a 100-pixel
		  // ball gives x -10, clamped to 0, and y -40, clamped to 0.
		  if (this.dragging) {            	
			  mParams.x = (int) ev.getRawX() - smallSize / 2;
			  mParams.y = (int) ev.getRawY() - smallSize;

			  if (mParams.x < 0) {
		          mParams.x = 0;
		        }
		        if (mParams.x > screenWidth - smallSize) {
		          mParams.x = screenWidth - smallSize;
		        }		       
		        if (mParams.y < 0) {
		          mParams.y = 0;
		        }
		       
		        if (mParams.y > screenHeight - smallSize) {
		          mParams.y = screenHeight - smallSize;
		        }
		        if (mWindowManager != null) {
		        	mWindowManager.updateViewLayout(this, mParams);
			    }
		        
		        // The tip strip and dot follow on the side recorded before this move. The side is
		        // updated only afterwards, so a side change shows up on the next move.
		        if ((anchoredLeft) && (mTipParams != null) && (mWindowManager != null)) {
		          mTipParams.x = ( mParams.x + (int) (smallSize * 1.1f));
		          mTipParams.y = mParams.y;
		          mWindowManager.updateViewLayout(mTipLayout, mTipParams);
		          if (mNewMsgTipLogo != null){
		        	  mNewMsgTipLogo.setImageBitmap(ResUtil.getBitmap("float_new_message_tip.png"));
		          }     
		          if (mTipMsg != null){
		        	  mTipMsg.setBackgroundDrawable(ResUtil.getImageDrawable("float_recharge_tip.png"));
		          }
		          if ((mNewMsgDot != null)){
		        	  ((FrameLayout.LayoutParams) mNewMsgDot.getLayoutParams()).leftMargin = (this.smallSize  / 2 + SdkHelper.scaleBy720(getContext(), 20));
		        	  mNewMsgDot.requestLayout();
		          }
		        } else if ((!anchoredLeft) && (mTipParams != null) && (mWindowManager != null)) {
		        	if ((mNewMsgTipLogo != null)&&(mNewMsgTipLogo.getVisibility() == View.VISIBLE)){
		        		mTipParams.x = (mParams.x - (int)((float)(smallSize / 2) * 4.7F) - (int)(smallSize * 0.1F));
		        	}else{
		        		mTipParams.x =  (mParams.x - smallSize / 2 * 20 / 3 - (int) (smallSize * 0.1f));
		        	}
		          if ((mNewMsgDot != null)){
		        	  ((FrameLayout.LayoutParams) mNewMsgDot.getLayoutParams()).leftMargin = (this.smallSize / 2 - SdkHelper.scaleBy720(getContext(), 40));
		        	  mNewMsgDot.requestLayout();
		          }
		          mTipParams.y = mParams.y;
		          mWindowManager.updateViewLayout(mTipLayout, mTipParams);
		          if (mNewMsgTipLogo != null){
		        	  mNewMsgTipLogo.setImageBitmap(ResUtil.getBitmap("float_new_message_tip_right.png"));
		          }
		          if (mTipMsg != null){
		        	  mTipMsg.setBackgroundDrawable(mirrorDrawable(ResUtil.getBitmap("float_recharge_tip.png")));
		          }
		        }
	
			  // The close zone is told on every move whether the ball is over it.
			  this.closeZoneView.setReady(isInCloseZone());			 
			  if (mParams.x + smallSize / 2 < screenWidth / 2) {
			          if (!anchoredLeft) {
			            anchoredLeft = true;
			          }
			        } else if (anchoredLeft) {
			          anchoredLeft = false;
			        }
			  break;
		   } 
		  else {
		            // A drag starts only once the finger travels beyond touch slop; until then, a
		            // press and release counts as a tap. When the drag starts, the ball jumps to
		            // its nearer edge and the close zone is shown.
		            if (isBeyondTouchSlop(this.touchStart, new PointF(lastX, lastY))) {
		              this.dragging = true;
		              this.mParams.alpha = 1.0F;
		              this.mFloatLogo.setImageBitmap(bitmap_float_normal);
		              if (this.mParams.x + this.smallSize / 2 < this.screenWidth / 2) {
		                this.mParams.x = 0;
		              }
		              else {
		                this.mParams.x = (this.screenWidth - this.smallSize);
		                
		              }
		              if (this.mWindowManager != null) {
		                try {
		                  this.mWindowManager.updateViewLayout(this, this.mParams);
		                } 
		                catch (Exception ignored) {
		                }
		              }
		              this.closeZoneView.setVisibility(View.VISIBLE);
		              try {
		                this.mWindowManager.updateViewLayout(this.closeZoneView, this.closeParams);
		              }
		              catch (Exception ignored) {
		              }
		            	}
		            break;
		        }
		  case MotionEvent.ACTION_UP:
			  // A drag release never opens the float dialog, because every path breaks before that
			  // call.
			  if (this.dragging) {
				  if (isInCloseZone()) {
					  // Dropping on the close zone restores the last saved position before hiding,
					  // so a later show is placed from the saved spot rather than from the drop
					  // point.
					  this.mParams.x = SdkHelper.getIntPref(mActivity, "huiwan_config", "float_x", 0);
		 		      this.mParams.y = SdkHelper.getIntPref(mActivity, "huiwan_config", "float_y", 0);
		 		      hide();
		 		     
		 		     // With the remove-tip preference on, which is the default, a
		 		     // FloatDialogBuilder dialog with a FloatViewStateListener is shown and the
		 		     // close zone is hidden. Otherwise the ball is marked closed, which blocks
		 		     // later show calls.
		 		     if (SdkHelper.getBooleanPrefDefaultTrue(getContext(), "huiwan_config", "remove_float_tip", true)) {
		 		    	new FloatDialogBuilder(getContext()).setListener(new FloatViewStateListener(this)).showDialog();
		 		    	hideCloseZone();
		 		    	break;
		 		      } else {
				              this.closeArmed = true;
				              this.closed = true;
				            }
				          } else{
				        	  //判断悬浮窗停靠位置
		            	if (mParams.x == 0){
		            		SdkHelper.putIntPref(getContext(), "huiwan_config", "float_x", mParams.x);
		                	SdkHelper.putIntPref(getContext(), "huiwan_config", "float_y", mParams.y);
		                }else if (mParams.x == (screenWidth - smallSize)){
		                	SdkHelper.putIntPref(getContext(), "huiwan_config", "float_x", mParams.x);
		                	SdkHelper.putIntPref(getContext(), "huiwan_config", "float_y", mParams.y);
		                }else{
		                	if (autoSnap) {
				                if (anchoredLeft) { 
				                  // The left snap uses EdgeSnapUpdateListener, which decays x to 0
				                  // over 300 ms, and EdgeSnapListener, which saves the end
				                  // position.
				                  ValueAnimator leftAnimator = ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F }).setDuration(300L);		                 
				                  leftAnimator.addUpdateListener(new EdgeSnapUpdateListener(this));
				                  leftAnimator.addListener(new EdgeSnapListener(this));
				                  leftAnimator.start();
				                } else {	
				                  
				                  ValueAnimator rightAnimator = ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F }).setDuration(300L);
				                  
				                  rightAnimator.addUpdateListener(new FloatViewSlideUpdater(this));					        
				                  rightAnimator.addListener(new FloatViewPositionSaver(this));
				                  rightAnimator.start();
									}
				               }
						   }
			           }
				  // Runs for every drag release that did not open the dialog, including a close
				  // without the dialog.
				  hideCloseZone();
		          this.docked = false;
		          scheduleAutoHide();
		          break;
		        }
			else if (this.docked){
					this.mParams.alpha = 1.0F;
	                this.mFloatLogo.setImageBitmap(bitmap_float_normal);
	                
	                if (this.mParams.x + this.smallSize / 2 < this.screenWidth / 2) {
	                  this.mParams.x = 0;
	                }
	                else {
	                  this.mParams.x = (this.screenWidth - this.smallSize);
	                }
	                if (this.mWindowManager != null) {
	                  try {
	                    this.mWindowManager.updateViewLayout(this, this.mParams);
	                  }
	                  catch (Exception ignored) {
	                  }
			        } 
	                this.docked = false;
				}
			// Any tap, tucked or not, opens the float dialog.
			FloatView.getInstance(mActivity).showFloatDialog();
		    break;
		    }		      
	    return true;
	}
  

	 private boolean isBeyondTouchSlop(PointF start, PointF end) {
		    // Each component and the distance are truncated to ints: a movement of 6 and 8 pixels
		    // gives 10, which counts as a drag when the scaled slop is 8.
		    return (int)Math.sqrt(Math.pow((int) Math.abs(start.x - end.x), 2.0D) + Math.pow((int) Math.abs(start.y - end.y), 2.0D)) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	 
	 }  

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
	  cancelAutoHide();
      this.screenWidth = SdkHelper.getScreenWidth(getContext());
      // The new height is used right away to keep the ball on screen.
      int newHeight = this.screenHeight = SdkHelper.getScreenHeight(getContext());
      this.mParams.alpha = 1.0F;
      this.mFloatLogo.setImageBitmap(bitmap_float_normal);
      // The ball stays on its current side: with anchoredLeft false and a new width of 1920, x
      // becomes 1820 for a 100-pixel ball. y is clamped so the ball fits, so 1500 becomes 980 when
      // the height drops to 1080.
      this.mParams.x = (this.anchoredLeft ? 0 : this.screenWidth - this.smallSize);	      
      this.mParams.y = (this.mParams.y > newHeight - this.smallSize ? newHeight - this.smallSize : this.mParams.y);
      if (this.mWindowManager != null) {
        try {
          this.mWindowManager.updateViewLayout(this, this.mParams);
        }
        catch (Exception ignored) {
        }
      }
      this.docked = false;
      scheduleAutoHide();	    
      super.onConfigurationChanged(newConfig);
  }


/**
 * A click tears the ball down through destroy, so a later getInstance builds a fresh one.
 */
@Override
public boolean performClick()
{
  super.performClick();
  destroy();
  return true;
}

}
