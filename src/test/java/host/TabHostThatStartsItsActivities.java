package host;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the real TabHost, its TabSpec and TabActivity run, so that a tab's intent starts its
 * activity through the real LocalActivityManager, in place of Robolectric's shadows that only
 * record the tabs.
 */
@Implements(TabHost.class)
public class TabHostThatStartsItsActivities extends ShadowViewGroup
{
	@RealObject
	private TabHost tabHost;

	/** The inherited shadow constructor would run View's alone. */
	@Implementation
	protected void __constructor__(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		Shadow.invokeConstructor(TabHost.class, tabHost, from(Context.class, context), from(AttributeSet.class, attrs),
				from(int.class, defStyleAttr), from(int.class, defStyleRes));
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec
	{
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity
	{
	}

	/** ActivityThread asks it with its system context, which the host's ActivityThread lacks. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox
	{
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
		{
			return false;
		}
	}
}
