/*
 * Starts the main screen the way MainScreenTest does, waiting for the licence check, and prints
 * its title and every visible text. It also prints the licence dialog's message, if a dialog is
 * shown. Finally it renders the screen into a bitmap, draws any dialog centred over it, and saves
 * the result as a PNG.
 */
package ru.minonix.pear;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README "Start"): builds MainScreen as the Android host does, prints the texts on the
 * screen and writes target/start-main.png. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowTarget15ContextImpl.class)
public class StartMain {

	/**
	 * Walks the view tree depth first. Only shown TextViews are printed, in tree order, and
	 * disabled ones are marked.
	 */
	private static void printTexts(View v) {
		if (v instanceof TextView && v.isShown())
			System.out.println("[" + ((TextView) v).getText() + (v.isEnabled() ? "" : " (disabled)") + "]");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i));
	}

	@Test
	public void start() throws Exception {
		// Saved before the start helper runs and restored after it, so a handler that helper
		// installs does not outlive it.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// A one-element array lets the helper hand back the screen it built alongside the dialog
		// it returns.
		MainScreen[] screen = new MainScreen[1];
		AlertDialog dialog = MainScreenTest.startAndWaitForLicence(screen);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		View decor = screen[0].getWindow().getDecorView();
		System.out.println("== " + screen[0].getTitle());
		printTexts(decor);
		// The helper returns null when no dialog is shown.
		if (dialog != null)
			System.out.println("== dialog: " + shadowOf(dialog).getMessage());
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if (dialog != null) {
			// The dialog's own window, drawn over the screen's centre as the host shows it.
			View window = dialog.getWindow().getDecorView();
			// Shifts the origin by half the size difference in each direction. For example, a 1080
			// px wide screen and a 900 px wide dialog shift it by 90 px.
			canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		// The path is relative to the working directory, and the target directory must already
		// exist.
		FileOutputStream out = new FileOutputStream("target/start-main.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/start-main.png");
	}
}
