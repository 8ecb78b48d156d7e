/*
 * Registers itself as the ImageView's touch listener and edits the shared Matrix. A second finger
 * going down saves the matrix and scale. Moves then either scale from that saved state or pan a
 * zoomed photo. Finger up decides between swipe and tap by the total travel since the first finger
 * went down, after writing dx and dy to the activity.
 */
package com.wd.imgPlayer;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.wd.activities.PhotoPlayUI;

/**
 * Touch on the shown photo: two fingers zoom, one finger drags a zoomed photo; a swipe on an
 * unzoomed photo goes to the previous / next one, a tap shows or hides the bars.
 */
public class MuGestureDetector implements View.OnTouchListener {
	private static final float SWIPE = 80f;
	private final PhotoPlayUI mActivity;
	private final ImageView mImageView;
	private final Matrix mMatrix;
	private final Matrix mSaved = new Matrix();
	private float mDownX, mDownY, mLastX, mLastY, mStartDist;
	private float mScale = 1f;
	private float mSavedScale = 1f;
	private boolean mZooming;

	public MuGestureDetector(PhotoPlayUI activity, ImageView imageView, Matrix matrix) {
		mActivity = activity;
		mImageView = imageView;
		mMatrix = matrix;
		imageView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getX();
			mDownY = mLastY = event.getY();
			mZooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mStartDist = distance(event);
			mSaved.set(mMatrix);
			mSavedScale = mScale;
			// Fingers closer than 10 px start no zoom, which also keeps the later division by
			// mStartDist away from a near-zero divisor.
			mZooming = mStartDist > 10f;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mZooming && event.getPointerCount() > 1) {
				float f = distance(event) / mStartDist;
				// Each move scales from the saved matrix, so f is relative to the pinch start and
				// does not compound: fingers going from 100 to 150 px apart give f 1.5.
				mMatrix.set(mSaved);
				mMatrix.postScale(f, f, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				// mScale is floored at 1, so after pinching in the photo counts as unzoomed for
				// swipes, while the matrix keeps the smaller factor.
				mScale = Math.max(1f, mSavedScale * f);
			} else if (mScale > 1f) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
			}
			mLastX = event.getX();
			mLastY = event.getY();
			mImageView.setImageMatrix(mMatrix);
			break;
		case MotionEvent.ACTION_UP:
			mActivity.dx = event.getX() - mDownX;
			mActivity.dy = event.getY() - mDownY;
			// A gesture that zoomed, or any touch while zoomed in, ends here, so a drag is not
			// taken as a swipe or a tap.
			if (mZooming || mScale > 1f) {
				break;
			}
			// Positive dx means the finger moved right: more than 80 px right shows the previous
			// photo, and more than 80 px left shows the next.
			if (mActivity.dx > SWIPE) {
				mActivity.play_previous_photo();
			} else if (mActivity.dx < -SWIPE) {
				mActivity.play_next_photo();
			} else {
				mActivity.setLayoutVisable();
			}
			break;
		default:
			break;
		}
		// Consuming every event keeps the MOVE and UP events coming to this listener.
		return true;
	}

	private static float distance(MotionEvent e) {
		float x = e.getX(0) - e.getX(1);
		float y = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
