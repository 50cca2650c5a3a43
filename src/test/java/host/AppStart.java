package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's start of the app, not a test: builds the activity that the manifest's MAIN/LAUNCHER
 * filter names, runs it through its lifecycle, lets the home section load and prints the visible
 * texts of the screen. Run it as the README says, with the backend stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, launch).setup();
		long seconds = Long.getLong("start.seconds", 5);
		for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end;)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		System.out.println("== " + main.getName() + " shows:");
		print(controller.get().getWindow().getDecorView());
		controller.pause().stop().destroy();
	}

	private static void print(View view)
	{
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
