/*
 * Pairs the duration that AnimationFactory passes to setDuration with one of six animation types,
 * and can pick a type at random.
 */
package com.norlenia.view.animation;

public class AnimationProperties {
	
	public static enum AnimType {
		ANIMATION_VERTICAL_UP,
		ANIMATION_VERTICAL_DOWN,
		ANIMATION_HORIZONTAL_LEFT,
		ANIMATION_HORIZONTAL_RIGHT,
		ANIMATION_TOAST_DOWN,
		ANIMATION_TOAST_UP
	}
	
	long duration;
	AnimType type;
	
	public AnimationProperties(long duration, AnimType type) {
		this.duration = duration;
		this.type = type;
	}
	
	public static AnimType getRandomType() {
		// Math.random() is in [0,1), so this yields 1 to 4. For example, 0.6 gives 3.4, truncated
		// to 3, which is ANIMATION_HORIZONTAL_LEFT. The toast types are never chosen.
		Integer index = Integer.valueOf((int) (Math.random() * 4D + 1.0D));
		switch (index != null ? index.intValue() : 0) {
		case 1:
			return AnimType.ANIMATION_VERTICAL_UP;
		case 2:
			return AnimType.ANIMATION_HORIZONTAL_RIGHT;
		case 3:
			return AnimType.ANIMATION_HORIZONTAL_LEFT;
		default:
			return AnimType.ANIMATION_VERTICAL_DOWN;
		}
	}
	
}
