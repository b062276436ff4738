package com.dravezo.sablelaser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.util.ArrayDeque;

/**
 * The start, not a test: the phone's part under Robolectric. It launches the app through the
 * manifest's launcher entry, on a phone with an ANDROID_ID, and saves the screen as
 * target/main-screen.png. Run by: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Start.PhoneCamera.class)
public class Start {
	/**
	 * The phone's 3D camera, which Robolectric leaves out: a rotation and a translation, seen in
	 * perspective from 576 px in front of the screen.
	 */
	@Implements(Camera.class)
	public static class PhoneCamera {
		private static final float DISTANCE = 576f;
		private double[] m = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0};
		private final ArrayDeque<double[]> saved = new ArrayDeque<>();

		@Implementation
		protected void save() {
			saved.push(m.clone());
		}

		@Implementation
		protected void restore() {
			m = saved.pop();
		}

		/** Applies op (a 3x4 row-major affine) before the transform held so far. */
		private void preConcat(double[] op) {
			double[] r = new double[12];
			for (int row = 0; row < 3; row++)
				for (int col = 0; col < 4; col++)
					r[row * 4 + col] = m[row * 4] * op[col] + m[row * 4 + 1] * op[4 + col] + m[row * 4 + 2] * op[8 + col]
							+ (col == 3 ? m[row * 4 + 3] : 0);
			m = r;
		}

		@Implementation
		protected void rotateX(float degrees) {
			double c = Math.cos(Math.toRadians(degrees)), s = Math.sin(Math.toRadians(degrees));
			// Positive degrees bring the lower edge towards the viewer.
			preConcat(new double[] {1, 0, 0, 0, 0, c, s, 0, 0, -s, c, 0});
		}

		@Implementation
		protected void translate(float x, float y, float z) {
			preConcat(new double[] {1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z});
		}

		@Implementation
		protected void getMatrix(Matrix matrix) {
			matrix.setValues(new float[] {(float) m[0], (float) m[1], (float) m[3], (float) m[4], (float) m[5], (float) m[7],
					(float) (m[8] / DISTANCE), (float) (m[9] / DISTANCE), (float) (1 + m[11] / DISTANCE)});
		}
	}

	@Test
	public void start() throws Exception {
		Context phone = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(phone.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		Intent launch = phone.getPackageManager().getLaunchIntentForPackage(phone.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
