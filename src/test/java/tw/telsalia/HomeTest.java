package tw.telsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Home home = Robolectric.buildActivity(Home.class).setup().get();

	private Intent click(int id) {
		home.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void showsTilesSearchAndFacebookButton() {
		int[] ids = {R.id.search, R.id.searchbt, R.id.fbbt, R.id.img1, R.id.img2, R.id.img3, R.id.img4,
				R.id.img5, R.id.img6, R.id.img7, R.id.img8, R.id.img9, R.id.img10};
		for (int id : ids) {
			TextView v = home.findViewById(id);
			assertTrue(v.isShown());
			assertTrue(v.getText().length() > 0 || v.getHint().length() > 0);
		}
	}

	@Test
	public void categoryTilesStartCategoryWithTheirUrlid() {
		int[][] tiles = {{R.id.img1, 7}, {R.id.img2, 8}, {R.id.img3, 6}, {R.id.img4, 9}, {R.id.img5, 10},
				{R.id.img6, 4}, {R.id.img10, 14}};
		for (int[] tile : tiles) {
			Intent intent = click(tile[0]);
			assertEquals(Category.class.getName(), intent.getComponent().getClassName());
			assertEquals(tile[1], intent.getIntExtra("urlid", 0));
		}
	}

	@Test
	public void webTilesOpenTheirPageInMyWebViewActivity() {
		for (int id : new int[] {R.id.img7, R.id.img8}) {
			Intent intent = click(id);
			MyWebViewActivity web = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
			WebView webview = web.findViewById(R.id.webview);
			assertEquals(intent.getStringExtra("url"), shadowOf(webview).getLastLoadedUrl());
		}
	}

	@Test
	public void disasterTileStartsDisaster() {
		assertEquals(Disaster.class.getName(), click(R.id.img9).getComponent().getClassName());
	}

	@Test
	public void searchStartsCategoryWithTheTrimmedKeyword() {
		((EditText) home.findViewById(R.id.search)).setText("  flood ");
		Intent intent = click(R.id.searchbt);
		assertEquals(Category.class.getName(), intent.getComponent().getClassName());
		assertEquals("flood", intent.getStringExtra("keyword"));
	}

	@Test
	public void emptySearchAsksForAKeywordAndStartsNothing() {
		assertNull(click(R.id.searchbt));
		assertEquals("請輸入搜尋關鍵字", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookButtonViewsThePage() {
		Intent intent = click(R.id.fbbt);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://www.facebook.com/example.page"), intent.getData());
	}

	@Test
	public void eachIdInRJavaIsTheCompiledOne() throws IllegalAccessException {
		Resources res = home.getResources();
		int found = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				if (f.getType() != int.class || type == R.styleable.class) {
					continue;
				}
				int compiled = res.getIdentifier(f.getName(), type.getSimpleName(), "tw.telsalia");
				if (compiled != 0) {
					assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), compiled);
					found++;
				}
			}
		}
		assertEquals(32, found);
	}
}
