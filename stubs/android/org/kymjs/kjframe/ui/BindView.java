package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for KJFrameForAndroid's BindView: marks a field to be bound to the view with the
 * given id; click=true makes the owner (when it is a View.OnClickListener) the view's click
 * listener. AnnotateUtil does the binding.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
	int id();

	boolean click() default false;
}
