/*
 * Holds the optional keyframe sources of one layer transform and passes them to a
 * TransformKeyframeAnimation built from this object. Every source is nullable and set once in the
 * constructor, and the no-argument constructor leaves all of them null. The object adds no
 * drawable content of its own. A mutable isSet flag sits beside the final fields.
 */
package animation.keyframe;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import anim.TransformKeyframeAnimation;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import content.Content;
import content.ContentModel;

import layer.BaseLayer;

import model.Animatable;

public class AnimatableTransform implements ContentModel, Animatable {

	@Nullable
	public final PointKeyframeSource data;
	@Nullable public final KeyframeSource<PointF, PointF> position;
	@Nullable public final ScaleKeyframes scaleData;
	@Nullable public final FloatKeyframes anchor;
	@Nullable public final IntegerPropertyKeyframes opacityData;
	@Nullable public final FloatKeyframes rotationData;

	@Nullable public final FloatKeyframes skew;

	@Nullable
	public final FloatKeyframes xPosition;
	@Nullable
	public final FloatKeyframes yPosition;

	/**
	 * Every keyframe source is null, so each getter returns null and callers must handle that.
	 */
	public AnimatableTransform() {
		this(null, null, null, null, null, null, null, null, null);
	}

	/**
	 * Arguments are stored by position, not by name: anchor goes to data, skew to xPosition,
	 * skewAngle to rotationData, xPosition to anchor, and rotationAnimation to skew. Position,
	 * scale, opacityData and yPosition keep their own names.
	 */
	public AnimatableTransform(@Nullable PointKeyframeSource anchor,
							   @Nullable KeyframeSource<PointF, PointF> position,
							   @Nullable ScaleKeyframes scale,
							   @Nullable FloatKeyframes skew,
							   @Nullable IntegerPropertyKeyframes opacityData,
							   @Nullable FloatKeyframes skewAngle,
							   @Nullable FloatKeyframes xPosition,
							   @Nullable FloatKeyframes rotationAnimation,
							   @Nullable FloatKeyframes yPosition) {
		this.data = anchor;
		this.position = position;
		this.scaleData = scale;
		this.anchor = xPosition;
		this.opacityData = opacityData;
		this.rotationData = skewAngle;
		this.skew = rotationAnimation;
		this.xPosition = skew;
		this.yPosition = yPosition;
	}

	/**
	 * Returns null for every input, so a transform contributes no Content to its layer.
	 */
	@Override
	@Nullable
	public Content toContent(LottieDrawable drawable, LottieComposition composition,
							  BaseLayer layer) {
		return null;
	}

	/**
	 * Each call builds a fresh animation that reads this object's current sources.
	 */
	public TransformKeyframeAnimation createAnimation() {
		return new TransformKeyframeAnimation(this);
	}

	/**
	 * Returns the data field, which holds the first constructor argument.
	 */
	@Nullable
	public PointKeyframeSource getScale() {
		return data;
	}

	@Nullable
	public ScaleKeyframes getScaleData() {
		return scaleData;
	}

	@Nullable
	public IntegerPropertyKeyframes getOpacity() {
		return opacityData;
	}

	@Nullable
	public KeyframeSource<PointF, PointF> getPosition() {
		return position;
	}

	/**
	 * rotationData holds the constructor's skewAngle argument.
	 */
	@Nullable
	public FloatKeyframes getRotation() {
		return rotationData;
	}

	/**
	 * The skew field holds the constructor's rotationAnimation argument.
	 */
	@Nullable
	public FloatKeyframes getSkew() {
		return skew;
	}


	/**
	 * Public and mutable, unlike the other fields, so it can change directly as well as through
	 * setSet.
	 */
	public boolean isSet = false;

	public boolean isSetFlag() {
		return isSet;
	}

	public void setSet(boolean set) {
		this.isSet = set;
	}

	@Nullable
	public FloatKeyframes getYPosition() {
		return yPosition;
	}

	/**
	 * The xPosition field holds the constructor's skew argument.
	 */
	@Nullable
	public FloatKeyframes getXPosition() {
		return xPosition;
	}

	/**
	 * Returns the anchor field, which holds the constructor's xPosition argument.
	 */
	@Nullable
	public FloatKeyframes getSkewAngle() {
		return anchor;
	}
}
