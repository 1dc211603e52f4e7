package tw.telsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
	private HttpServer server = StubServer.start(80, "stubs/posts.txt", "stubs/rss.xml");
	private final Home home = Robolectric.buildActivity(Home.class).setup().get();

	public CategoryTest() throws Exception {
	}

	@After
	public void stopStandIn() {
		server.stop(0);
	}

	/** Clicks a view of Home and builds the Category that it starts. */
	static Category open(Home home, int id) {
		home.findViewById(id).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(Category.class, intent).setup().get();
	}

	/** The posts that Category lists, the loading footer left out. */
	static int count(Category category) {
		ListView list = category.findViewById(R.id.listview);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static String text(Category category, int position, int id) {
		ListView list = category.findViewById(R.id.listview);
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void categoryTileListsTheFirstPageOfItsPosts() throws Exception {
		Category category = open(home, R.id.img1);
		Wait.until(() -> count(category) > 0);
		assertEquals(15, count(category));
		for (int i = 1; i <= 15; i++) {
			boolean typhoon = i == 3 || i == 12;
			assertEquals((typhoon ? "颱風注意事項 第" : "府城活動 第") + i + "則", text(category, i - 1, R.id.title));
			assertEquals((typhoon ? "颱風來襲前請做好準備，第" + i + "則。" : "第" + i + "則活動的內容。") + "\n\n",
					text(category, i - 1, R.id.content));
		}
	}

	@Test
	public void scrollingToTheEndAppendsTheNextPage() throws Exception {
		Category category = open(home, R.id.img1);
		Wait.until(() -> count(category) > 0);
		((ListView) category.findViewById(R.id.listview)).setSelection(14);
		Wait.until(() -> count(category) > 15);
		assertEquals(17, count(category));
		assertEquals("府城活動 第16則", text(category, 15, R.id.title));
	}

	@Test
	public void categoryWithoutPostsSaysSoAndCloses() throws Exception {
		Category category = open(home, R.id.img4);
		Wait.until(category::isFinishing);
		assertEquals("查無這個內容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noAnswerAsksToCheckTheNetwork() throws Exception {
		server.stop(0);
		open(home, R.id.img1);
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("無法載入資料，請檢查網路是否已經連線。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keywordSearchListsOnlyThePostsHoldingIt() throws Exception {
		((EditText) home.findViewById(R.id.search)).setText("颱風");
		Category category = open(home, R.id.searchbt);
		Wait.until(() -> count(category) > 0);
		assertEquals(3, count(category));
		for (int i = 0; i < 3; i++) {
			assertTrue(text(category, i, R.id.title).contains("颱風") || text(category, i, R.id.content).contains("颱風"));
		}
	}
}
