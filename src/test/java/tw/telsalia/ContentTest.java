package tw.telsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
	private HttpServer server = StubServer.start(80, "stubs/posts.txt", "stubs/rss.xml");

	public ContentTest() throws Exception {
	}

	@After
	public void stopStandIn() {
		server.stop(0);
	}

	private static Content openThirdPost() throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Category category = CategoryTest.open(home, R.id.img1);
		Wait.until(() -> CategoryTest.count(category) > 0);
		ListView list = category.findViewById(R.id.listview);
		list.performItemClick(list.getChildAt(2), 2, 2);
		return Robolectric.buildActivity(Content.class, shadowOf(category).getNextStartedActivity()).setup().get();
	}

	private static void settle(ViewPager pager, int item) {
		pager.setCurrentItem(item, true);
		// No frames are drawn here: the first computeScroll ends the smooth scroll, the second settles it.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		pager.computeScroll();
		pager.computeScroll();
	}

	@Test
	public void tappedPostIsShownAndSettlingNearTheEndLoadsTheNextPage() throws Exception {
		Content content = openThirdPost();
		ViewPager pager = content.findViewById(R.id.pager);
		assertEquals(2, pager.getCurrentItem());
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
		String html = shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("颱風注意事項 第3則") && html.contains("<p>颱風來襲前請做好準備，第3則。</p>"));

		settle(pager, 13);
		Wait.until(() -> pager.getAdapter().getCount() > 15);
		assertEquals(17, pager.getAdapter().getCount());
	}

	@Test
	public void aPageThatFailedIsAskedForAgainOnTheNextSettle() throws Exception {
		Content content = openThirdPost();
		ViewPager pager = content.findViewById(R.id.pager);
		server.stop(0);
		settle(pager, 13);
		Wait.until(() -> !content.loading);
		server = StubServer.start(80, "stubs/posts.txt", "stubs/rss.xml");
		settle(pager, 14);
		Wait.until(() -> !content.loading);
		assertEquals(17, pager.getAdapter().getCount());
	}
}
