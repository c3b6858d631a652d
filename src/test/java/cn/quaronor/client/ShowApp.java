package cn.quaronor.client;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Display;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.quaronor.client.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplayManager;

import java.io.FileOutputStream;

/**
 * README's run command (mvn test -Dtest=ShowApp): starts the server stand-in, launches MainActivity,
 * waits for the home data, lays the window out at 1080×1920, waits for the pictures of the hot goods
 * laid out, writes target/screen.png and prints the screen's visible texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowApp extends AppTest {

	@Test
	public void show() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.home_fragment_gridview);
		waitFor(() -> grid.getAdapter() != null);
		// the display and the window themselves: each picture that arrives lays the window out again
		ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "w1080dp-h1920dp");
		activity.getWindow().setLayout(1080, 1920);
		View root = activity.getWindow().getDecorView();
		waitFor(() -> root.getHeight() == 1920 && picturesShown(grid));
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen texts: " + texts(root));
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			System.out.println("Hot goods: " + texts(grid.getAdapter().getView(i, null, grid)));
		}
	}

	/** True once the hot goods laid out show their pictures. */
	private static boolean picturesShown(GridView grid) {
		int shown = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView picture = (ImageView) grid.getChildAt(i).findViewById(R.id.home_goods_img);
			if (picture != null && picture.getDrawable() == null) {
				return false;
			}
			shown += picture == null ? 0 : 1;
		}
		return shown > 0;
	}
}
