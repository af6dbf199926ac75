package androidservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAppListActivityTest extends SdkServer {

	@Test
	public void gridShowsTheServedAppsTwoARowAndOpensTheDetail() throws Exception {
		AdAppListActivity activity = Robolectric.buildActivity(AdAppListActivity.class).setup().visible().get();
		waitFor(() -> AdAppListActivity.appList.apps.size() == 4 && AdAppListActivity.appList.apps.get(3).progress == 2);
		ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		ViewGroup second = (ViewGroup) row.getChildAt(1);
		assertEquals("网络收音机", ((TextView) second.getChildAt(1)).getText().toString());
		ImageView icon = (ImageView) second.getChildAt(0);
		assertNotNull(icon.getDrawable());
		icon.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdAppInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("position", -1));
	}
}
