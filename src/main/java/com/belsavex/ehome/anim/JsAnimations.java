/*
 * Builds view entrance and exit animations on one shared static AnimatorSet from the
 * nineoldandroids library, then starts it. Each builder records its target in mview and adds its
 * ObjectAnimators with playTogether, so all animators added since the set was last replaced start
 * at the same moment. Only reset swaps in an empty set and centres the target's pivot; builders
 * that skip it add to whatever the set already holds. The expected order is one or more builder
 * calls, then startIn or startOut.
 */
package com.belsavex.ehome.anim;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class JsAnimations {

	/**
	 * Length in milliseconds of the main animators; fades use mDuration * 3 / 2 in long
	 * arithmetic, so 700 gives 1050 ms and 701 truncates to 1051.
	 */
	protected static long mDuration = 700;
	private static AnimatorSet mAnimatorSet = new AnimatorSet();
	/**
	 * Last target passed to a builder. FlipV and SlideBottom also call reset on their target.
	 */
	protected static View mview;

	public JsAnimations() {

	}
	
	/**
	 * Needs a builder to have run first so that mview is not null, because reset reads its
	 * measured size.
	 */
	public static void startIn(){
		AnimatorSet set = mAnimatorSet;
		JsAnimations.reset(mview);
		// Putting the saved set back throws away reset's new empty set, so reset only contributes
		// the centred pivot on mview before the built animators start.
		mAnimatorSet = set;
		mAnimatorSet.start();
	}
	
	/**
	 * Starts the set as built, without re-centring the pivot as startIn does.
	 */
	public static void startOut(){
		mAnimatorSet.start();
	}
	
	public static void FadeIn(View target){
		mview = target;
		mAnimatorSet.playTogether(
				ObjectAnimator.ofFloat(target,"alpha",0,1)
				.setDuration(mDuration)
			);
	}
	
	/**
	 * Scale runs over mDuration and alpha over 3/2 of it, so at 700 ms the view is full size at
	 * 700 ms but fully opaque only at 1050 ms.
	 */
	public static void Fall(View target){
		mview = target;
		mAnimatorSet.playTogether(
				ObjectAnimator.ofFloat(target,"scaleX",2,1.5f,1)
				.setDuration(mDuration),
				ObjectAnimator.ofFloat(target,"scaleY",2,1.5f,1)
				.setDuration(mDuration),
				ObjectAnimator.ofFloat(target,"alpha",0,1)
				.setDuration(mDuration * 3 / 2 )
			);
	}	

	 public static void FlipH(View target) {
		 mview = target;
	     mAnimatorSet.playTogether(
	            ObjectAnimator.ofFloat(target, "rotationY", -90f,0f)
	                    .setDuration(mDuration)
	     );
	 }
	 
	 /**
	  * Because reset runs first, animators from earlier builder calls are dropped and only this
	  * rotation is in the set.
	  */
	 public static void FlipV(View target) {
		 mview = target;
		 reset(target);
	     mAnimatorSet.playTogether(
	            ObjectAnimator.ofFloat(target, "rotationX", -90f,0f)
	                    .setDuration(mDuration)
	     );
	 }	 
	 
	 /**
	  * Three full backward turns, 1080 down to 0 degrees, while growing from 0.1 to full scale
	  * over mDuration and fading in over 3/2 of it.
	  */
	 public static void NewsPaper(View target) {
		 mview = target;
	     mAnimatorSet.playTogether(
	    		 	ObjectAnimator.ofFloat(target, "rotation", 1080f, 720f, 360f, 0f)
	     					.setDuration(mDuration),
	            	ObjectAnimator.ofFloat(target, "alpha", 0,1)
							.setDuration(mDuration  *3/ 2 ),
					ObjectAnimator.ofFloat(target,"scaleX",0.1f,0.5f,1)
							.setDuration(mDuration),
					ObjectAnimator.ofFloat(target,"scaleY",0.1f,0.5f,1)
							.setDuration(mDuration)
	     );
	 }	 

	 /**
	  * The value lists of NewsPaper run in reverse, ending at 1080 degrees, scale 0.1 and alpha 0.
	  */
	 public static void NewsPaperEnd(View target) {
		 mview = target;
	     mAnimatorSet.playTogether(
	    		 	ObjectAnimator.ofFloat(target, "rotation", 0f, 360f, 720f, 1080f)
	     					.setDuration(mDuration),
	            	ObjectAnimator.ofFloat(target, "alpha", 1,0)
							.setDuration(mDuration  *3/ 2 ),
					ObjectAnimator.ofFloat(target,"scaleX",1f,0.5f,0.1f)
							.setDuration(mDuration),
					ObjectAnimator.ofFloat(target,"scaleY",1f,0.5f,0.1f)
							.setDuration(mDuration)
	     );
	 }	 

	 
	 public static void RotateBottom(View target) {
		 mview = target;
	     mAnimatorSet.playTogether(
	    		 	ObjectAnimator.ofFloat(target, "rotationX", 90f,0f)
	                    .setDuration(mDuration),
				    ObjectAnimator.ofFloat(target,"translationY",300,0)
	                    .setDuration(mDuration),
	            	ObjectAnimator.ofFloat(target, "alpha", 0,1)
							.setDuration(mDuration  *3/ 2 )
	     );
	 }	 
	 
	 /**
	  * Reverses only the tilt and fade of RotateBottom; translationY is left where it is.
	  */
	 public static void RotateBottomOut(View target) {
		 mview = target;
	     mAnimatorSet.playTogether(
	    		 	ObjectAnimator.ofFloat(target, "rotationX", 0f,90f)
	                    .setDuration(mDuration),
	            	ObjectAnimator.ofFloat(target, "alpha", 1,0)
							.setDuration(mDuration  *3/ 2 )
	     );
	 }	 
	 
	 public static void RotateLeft(View target) {
		 mview = target;
	     mAnimatorSet.playTogether(
	    		 	ObjectAnimator.ofFloat(target, "rotationY", 90f,0f)
	                    .setDuration(mDuration),
				    ObjectAnimator.ofFloat(target,"translationX",-300,0)
	                    .setDuration(mDuration),
	            	ObjectAnimator.ofFloat(target, "alpha", 0,1)
							.setDuration(mDuration  *3/ 2 )
	     );
	 }	 
	 
	 /**
	  * Each listed number is a translationX value in pixels, visited in order at equal time steps:
	  * 14 values give 13 steps of about 54 ms at the 700 ms default, ending at 0.
	  */
	 public static void Shake(View target) {
		 mview = target;
	     mAnimatorSet.playTogether(
	    		 	ObjectAnimator.ofFloat(target, "translationX", 
	    		 			0f,0.1f,-25,0.26f,
	    		 			25,0.42f,-25,0.58f,
	    		 			25,0.74f,-25,0.9f,
	    		 			1,0f)
	                    .setDuration(mDuration)
	     );
	 }	 
	 
	 public static void SideFall(View target) {
		 mview = target;
	     mAnimatorSet.playTogether(
					ObjectAnimator.ofFloat(target,"scaleX",2,1.5f,1)
							.setDuration(mDuration),
					ObjectAnimator.ofFloat(target,"scaleY",2,1.5f,1)
							.setDuration(mDuration),
	            	
	    		 	ObjectAnimator.ofFloat(target, "rotation", 25f,0f)
	                    .setDuration(mDuration),
				    ObjectAnimator.ofFloat(target,"translationX",80,0)
	                    .setDuration(mDuration),
	            	ObjectAnimator.ofFloat(target, "alpha", 0,1)
							.setDuration(mDuration  *3/ 2 )
	     );
	 }	 
	 
	 public static void SlideBottom(View target) {
		 mview = target;
		 reset(target);
	     mAnimatorSet.playTogether(
	                ObjectAnimator.ofFloat(target, "translationY", 300,0)
	                        .setDuration(mDuration),
		            ObjectAnimator.ofFloat(target, "alpha", 0,1)
		                    .setDuration(mDuration  * 3/ 2 )
	     );
	 }
	 
	 public static void SlideLeft(View target) {
		 mview = target;
	     mAnimatorSet.playTogether(
	                ObjectAnimator.ofFloat(target, "translationX", -300,0)
	                        .setDuration(mDuration),
		            ObjectAnimator.ofFloat(target, "alpha", 0,1)
		                    .setDuration(mDuration  * 3/ 2 )
	     );
	 }
	 
	 public static void SlideRight(View target) {
		 mview = target;
	     mAnimatorSet.playTogether(
	                ObjectAnimator.ofFloat(target, "translationX", 300,0)
	                        .setDuration(mDuration),
		            ObjectAnimator.ofFloat(target, "alpha", 0,1)
		                    .setDuration(mDuration  * 3/ 2 )
	     );
	 }

	 public static void SlideTop(View target) {
		 mview = target;
	     mAnimatorSet.playTogether(
	                ObjectAnimator.ofFloat(target, "translationY", -300,0)
	                        .setDuration(mDuration),
		            ObjectAnimator.ofFloat(target, "alpha", 0,1)
		                    .setDuration(mDuration  * 3/ 2 )
	     );
	 }
	 
	 /**
	  * The five rotationY values are spaced evenly, so the repeated 88 holds the view almost
	  * edge-on for a quarter of mDuration before it turns flat; scale repeats 0.9 the same way.
	  */
	 public static void Slit(View target) {
		 mview = target;
	     mAnimatorSet.playTogether(
	                ObjectAnimator.ofFloat(target, "rotationY",  
	                		90f,88f,88f,45f,0f)
	                        .setDuration(mDuration),
		            ObjectAnimator.ofFloat(target, "alpha", 0f,0.4f,0.8f,1.0f)
		                    .setDuration(mDuration  * 3/ 2 ),
					ObjectAnimator.ofFloat(target,"scaleX",0f,0.5f,0.9f,0.9f,1)
							.setDuration(mDuration),
					ObjectAnimator.ofFloat(target,"scaleY",0f,0.5f,0.9f,0.9f,1)
							.setDuration(mDuration)
	     );
	 }	 
	 
	 /**
	  * Starts a fresh animator set and centres the pivot on the view.
	  * */
	 public static void reset(View target) {
		// Dropping the old set also drops every animator the builders had added to it.
		mAnimatorSet = new AnimatorSet();
	    // Measured sizes are 0 before the view has been measured, which puts the pivot at the
	    // top-left corner.
	    ViewHelper.setPivotX(target, target.getMeasuredWidth() / 2.0f);
	    ViewHelper.setPivotY(target, target.getMeasuredHeight() / 2.0f);
	 }
	
	 /**
	  * Returns the live shared set; listeners added to it do not carry over to the set made by the
	  * next reset.
	  */
	 public static AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	 }
	
	 /**
	  * Durations are read when a builder creates its animators, so this affects only animators
	  * built after the call.
	  */
	 public static void setDuration(long duration) {
		mDuration = duration;
	 }

 
	 
}
