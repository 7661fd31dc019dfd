package com.pelnevio.zone.bar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Not a test: shadows that let a TabActivity or ActivityGroup host its child screens under
 * Robolectric, as on a device. Robolectric's own shadows of TabHost, TabSpec, TabActivity and
 * ActivityGroup keep the tabs to themselves (getTabHost() makes a new, unattached TabHost, and no
 * tab's screen is started); the shadows here declare no methods, so the platform's own classes
 * run. LocalActivityManager can't start a child through ActivityThread here, so ChildActivities
 * builds it with Robolectric, with the group as its parent, and moves it with the group's
 * lifecycle. Used with @Config(shadows = {RealTabHost.class, RealTabSpec.class,
 * RealActivityGroup.class, RealTabActivity.class, ChildActivities.class}).
 */
public final class TabShadows {

	private TabShadows() {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(android.app.TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	/**
	 * The group's child screens by id. As the platform's manager does: a screen started again with
	 * the same intent (no FLAG_ACTIVITY_CLEAR_TOP) is kept, else it is made anew; the screen
	 * started last is the current one, resumed while the group is.
	 */
	@Implements(LocalActivityManager.class)
	public static class ChildActivities {
		@RealObject
		private LocalActivityManager real;
		private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
		private ActivityController<? extends Activity> current;
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> child = children.get(id);
			if (resumed && current != null && current != child) {
				current.pause();
			}
			if (child == null || !child.getIntent().filterEquals(intent)
					|| (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				if (child != null) {
					child.close();
				}
				Activity parent = ReflectionHelpers.getField(real, "mParent");
				child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent);
				shadowOf(child.get()).setParent(parent);
				child.create().start().postCreate(null);
				children.put(id, child);
			}
			current = child;
			if (resumed) {
				child.resume();
			}
			return child.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (current != null) {
				current.resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (resumed && current != null) {
				current.pause();
			}
			resumed = false;
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> child : children.values()) {
				child.close();
			}
			children.clear();
			current = null;
		}
	}
}
