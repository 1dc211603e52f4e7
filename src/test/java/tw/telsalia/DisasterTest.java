package tw.telsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DisasterTest {
	private final Path feed = Files.createTempFile("feed", ".xml");
	private final HttpServer server = StubServer.start(80, "stubs/posts.txt", feed.toString());

	public DisasterTest() throws Exception {
	}

	@After
	public void stopStandIn() throws Exception {
		server.stop(0);
		Files.deleteIfExists(feed);
	}

	/** Taps img9 on Home and builds the Disaster that it starts. */
	private static Disaster open() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.img9).performClick();
		return Robolectric.buildActivity(Disaster.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private static void assertMessage(String message) throws Exception {
		Disaster disaster = open();
		TextView noData = disaster.findViewById(R.id.noDataMessage);
		Wait.until(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals(message, noData.getText().toString());
		assertEquals(View.GONE, disaster.findViewById(R.id.listview).getVisibility());
	}

	@Test
	public void listsTheTitlesAndOpensHttpLinks() throws Exception {
		Files.copy(Paths.get("stubs/rss.xml"), feed, StandardCopyOption.REPLACE_EXISTING);
		Disaster disaster = open();
		ListView list = disaster.findViewById(R.id.listview);
		Wait.until(() -> list.getAdapter().getCount() == 3);
		String[] titles = {"豪雨特報", "停班停課公告", "避難處所一覽"};
		for (int i = 0; i < 3; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], row.getText().toString());
		}

		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(disaster).getNextStartedActivity();
		String link = "http://disaster.tainan.gov.tw/disaster/notice.asp?id=3";
		assertEquals(link, intent.getStringExtra("url"));
		MyWebViewActivity web = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
		assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		list.performItemClick(null, 2, 2);
		assertNull(shadowOf(disaster).getNextStartedActivity());
	}

	@Test
	public void feedWithoutItemsSaysThereAreNoNotices() throws Exception {
		Files.write(feed, "<rss version=\"2.0\"><channel><title>t</title></channel></rss>".getBytes(StandardCharsets.UTF_8));
		assertMessage("目前沒有發佈災害訊息");
	}

	@Test
	public void unreadableFeedShowsALoadError() throws Exception {
		Files.delete(feed);
		assertMessage("載入錯誤！！");
		Files.write(feed, "503 Service Unavailable".getBytes(StandardCharsets.UTF_8));
		assertMessage("載入錯誤！！");
		Files.write(feed, "<html><body>maintenance</body></html>".getBytes(StandardCharsets.UTF_8));
		assertMessage("載入錯誤！！");
	}
}
