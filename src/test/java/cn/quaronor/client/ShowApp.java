package cn.quaronor.client;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import cn.quaronor.client.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * README's run command (mvn test -Dtest=ShowApp): starts the server stand-in, launches MainActivity,
 * waits for the home data, writes target/screen.png and prints the screen's visible texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowApp extends AppTest {

	@Test
	public void show() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.home_fragment_gridview);
		waitFor(() -> grid.getAdapter() != null);
		Thread.sleep(1000);
		waitFor(() -> true);
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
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
}
