/*
 * Wraps View.postOnAnimation, an API 16 call that runs the Runnable on the next animation frame.
 */
package cn.quaronor.client.pubimg.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	
	public static void postOnAnimation(View view, Runnable r) {
		
		view.postOnAnimation(r);
		
	}

}
