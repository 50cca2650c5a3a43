/*
 * Drives MainActivity and the screens it starts under Robolectric, using ScreenTestBase's start,
 * waitFor and open helpers, and checks what each user step leads to. Most tests call start and
 * wait for the home feed before tapping anything, because the section list, drawer and feed rows
 * are only filled once the main screen has loaded. Intents for started activities are taken from
 * the shadow's started-activity queue. Where the next screen matters, the test builds that screen
 * again with open so its own views can be checked. Some tests set private fields by reflection to
 * switch config or to reach views that have no getter.
 */
package com.cyvotia.app483468.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.config.SystemConfig;
import com.cyvotia.app483468.media.audio.AudioService;
import com.cyvotia.app483468.messagepostage.MessagePostageActivity;
import com.cyvotia.app483468.socialize.CyvoTiaEntityLoader;
import com.cyvotia.app483468.systems.AdSystem;
import com.cyvotia.app483468.ui.SafeBitmapDrawable;
import com.socialize.entity.Entity;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The sections drawer, the error button and Back, entry pages and their link routing, the album,
 * launches from a link, the Socialize bar, the ads and when they are off, and the empty screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends ScreenTestBase
{
	/**
	 * Clicks a row of the drawer's section list as if the user tapped it. The position is also
	 * passed as the row id, and the view is null because the listener only needs the position.
	 * Positions follow the configured order that ConfigTest checks: 0 Home, 1 News, 2 Photos, 3
	 * About, 4 Contact.
	 */
	private void tapSection(int position)
	{
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, position, position);
	}

	/**
	 * Opens an entry screen for one entry id of the home feed, with the same two extras a feed row
	 * passes. It returns the entry's web view so a test can read the HTML it loaded.
	 */
	private WebView entryPage(String entryUrl)
	{
		Intent intent = new Intent(main, WebViewActivity.class).putExtra("url", HOME).putExtra("entry_url", entryUrl);
		return (WebView) open(WebViewActivity.class, intent).findViewById(R.id.entry_webview);
	}

	/**
	 * Returns the first href in the page's last loadDataWithBaseURL HTML whose value starts with
	 * the given prefix, and fails the test if there is none. The prefix goes into the pattern
	 * unescaped, so it must not hold characters that have a regex meaning.
	 */
	private static String href(WebView page, String scheme)
	{
		Matcher link = Pattern.compile("href=\"(" + scheme + "[^\"]*)\"").matcher(shadowOf(page).getLastLoadDataWithBaseURL().data);
		assertTrue(link.find());
		return link.group(1);
	}

	/**
	 * Calls the page's own WebViewClient routing directly, as the WebView would when a link is
	 * followed. The returned flag is ignored, so callers check the started intents instead.
	 */
	private static void tap(WebView page, String link)
	{
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
	}

	/**
	 * Reads MainActivity's private adView by reflection, because the tests need the ad view before
	 * it has been added to the ad marker.
	 */
	private WebView adView() throws Exception
	{
		Field ad = MainActivity.class.getDeclaredField("adView");
		ad.setAccessible(true);
		return (WebView) ad.get(main);
	}

	@Test
	public void drawerOpensEachSectionTypeAndErrorButtonGoesBack() throws Exception
	{
		start();
		waitForHome();
		SlidingDrawer slider = (SlidingDrawer) main.findViewById(R.id.slider);
		slider.open();
		tapSection(1);
		// The tap closes the drawer straight away, before the section has loaded.
		assertFalse(slider.isOpened());
		showsSection("News", "News item one;News item two;");

		tapSection(2);
		GridView grid = (GridView) main.findViewById(R.id.albumview);
		// The album grid fills asynchronously, so the wait covers both the view switch and all
		// three photo items arriving.
		waitFor(() -> shown(R.id.albumview) && grid.getAdapter() != null && grid.getAdapter().getCount() == 3);

		// The html section (3) opens the PhoneGap tab screen: FormAndTabScreensTest.
		tapSection(4);
		// The contact section does not switch views inside MainActivity. It starts the message
		// screen and passes the section's URL in the UiExtra URL extra.
		Intent message = shadowOf(main).getNextStartedActivity();
		assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
		assertEquals("http://localhost:8765/messages/contact", message.getStringExtra("com.cyvotia.app483468.UiExtra.URL"));
	}

	/**
	 * Waits for three things together: the feed view is showing, its rows have exactly the given
	 * semicolon-joined titles, and the drawer handle shows the section name. Checking only one of
	 * them could pass on a screen that still shows the previous section.
	 */
	private void showsSection(String name, String titles) throws Exception
	{
		waitFor(() -> shown(R.id.feedview) && titles().equals(titles)
				&& ((TextView) main.findViewById(R.id.slider_text)).getText().toString().equals(name));
	}

	/**
	 * Photos fails only after a test has deleted its feed file. The wait ends once the error view
	 * is shown.
	 */
	private void tapFailingPhotos() throws Exception
	{
		tapSection(2);
		waitFor(() -> shown(R.id.errorview));
	}

	@Test
	public void errorButtonAndBackReturnToTheSectionBeforeTheFailedOne() throws Exception
	{
		// Deleting the photos feed makes every Photos tap end on the error view, which each of the
		// three rounds below relies on.
		Files.delete(data.resolve("feeds/photos.xml"));
		start();
		waitForHome();
		tapFailingPhotos();
		main.findViewById(R.id.error_button).performClick();
		showsSection("Home", "Home item one;Home item two;Home item three;");

		tapSection(1);
		showsSection("News", "News item one;News item two;");
		tapFailingPhotos();
		// With News shown before Photos, the button returns to News and not to Home.
		main.findViewById(R.id.error_button).performClick();
		showsSection("News", "News item one;News item two;");

		// Going through Home first shows that the return point is the section just before the
		// failure, not the first section visited.
		tapSection(0);
		showsSection("Home", "Home item one;Home item two;Home item three;");
		tapSection(1);
		showsSection("News", "News item one;News item two;");
		tapFailingPhotos();
		// Back from the error view returns to the same place as the error button.
		main.onBackPressed();
		showsSection("News", "News item one;News item two;");
	}

	@Test
	public void rowOpensEntryPageWhoseAudioLinkPlays() throws Exception
	{
		start();
		waitForHome();
		((ListView) main.findViewById(R.id.feedview)).performItemClick(null, 0, 0);
		// The row tap only queues the entry screen's intent; the test opens that screen itself
		// below.
		Intent entry = shadowOf(main).getNextStartedActivity();
		// AudioSystem started the service; Robolectric leaves started services to the test.
		Robolectric.buildService(AudioService.class).create();
		WebView page = (WebView) open(WebViewActivity.class, entry).findViewById(R.id.entry_webview);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		// The entry HTML holds the item's title in the configured colour, a formatted date, the
		// author and text from the item.
		assertTrue(html, html.contains("color:#1E3A5F\">Home item one</h2>") && html.contains("Jun 2024") && html.contains("Jane Porter")
				&& html.contains("the reading club"));

		String audio = "http://localhost:8765/media/mayor.mp3";
		// Robolectric's player only prepares sources it has info for. This info gives a 1000 ms
		// duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// The create listener captures the player the app makes, since the test has no other
		// handle on it.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		tap(page, href(page, "playaudio://"));
		// Idling the main looper runs the queued player callbacks before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals(DataSource.toDataSource(audio), shadowOf(players.get(0)).getDataSource());
		assertTrue(players.get(0).isPlaying());
	}

	@Test
	public void entryLinksRouteByScheme() throws Exception
	{
		start();
		waitForHome();
		// Entry home-2 holds a video link, home-3 a map point and home-1 a plain web link, as
		// FeedRulesTest reads them from the feed.
		WebView video = entryPage("home-2");
		tap(video, href(video, "playvideo://"));
		// Video links are started through the application as ACTION_VIEW with the video MIME type,
		// so any installed viewer can take them.
		Intent viewer = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("http://localhost:8765/media/parade.mp4", viewer.getDataString());
		assertEquals("video/*", viewer.getType());

		WebView map = entryPage("home-3");
		tap(map, href(map, "showmap://"));
		Intent pin = shadowOf(main.getApplication()).getNextStartedActivity();
		// Map links open MapViewActivity with the entry's coordinates and title as string extras.
		assertEquals(MapViewActivity.class.getName(), pin.getComponent().getClassName());
		assertEquals("51.5074", pin.getStringExtra("lat"));
		assertEquals("-0.1278", pin.getStringExtra("long"));
		assertEquals("Home item three", pin.getStringExtra("caption"));

		// Other links open in a browser, when there is one.
		WebView story = entryPage("home-1");
		String link = href(story, "http://example");
		tap(story, link);
		// While no activity resolves the link, tapping it starts nothing.
		assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Registering a resolver for exactly that VIEW intent makes the second tap start it.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
		tap(story, link);
		assertEquals(link, shadowOf(main.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void albumShowsThumbnailsFullImageAndErrorChild() throws Exception
	{
		start();
		waitForHome();
		tapSection(2);
		GridView grid = (GridView) main.findViewById(R.id.albumview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		// The stand-in's 120x90 images pass the list's size rule and get a 100x75 thumbnail.
		waitFor(() -> ((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable() instanceof BitmapDrawable);
		Bitmap thumbnail = ((BitmapDrawable) ((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable()).getBitmap();
		assertEquals(100, thumbnail.getWidth());
		assertEquals(75, thumbnail.getHeight());

		// Tapping the second thumbnail starts the image screen. Its controller is kept so that
		// screen can be destroyed later in the test.
		grid.performItemClick(null, 1, 1);
		ActivityController<AlbumImageActivity> first = Robolectric.buildActivity(AlbumImageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		AlbumImageActivity album = first.get();
		ViewFlipper flipper = (ViewFlipper) album.findViewById(R.id.album_content_flipper);
		// The image screen's flipper shows child 1 once an image is on screen and child 2 when the
		// load failed.
		waitFor(() -> flipper.getDisplayedChild() == 1);
		assertEquals("Spring in the park", ((TextView) album.findViewById(R.id.album_caption)).getText().toString());
		assertTrue(((ImageView) album.findViewById(R.id.album_image)).getDrawable() != null);

		Intent missing = new Intent(main, AlbumImageActivity.class).putExtra("url", "http://localhost:8765/images/missing.png");
		ViewFlipper failed = (ViewFlipper) open(AlbumImageActivity.class, missing).findViewById(R.id.album_content_flipper);
		waitFor(() -> failed.getDisplayedChild() == 2);

		// Closing one image screen leaves another one's image as it was.
		AlbumImageActivity other = open(AlbumImageActivity.class, new Intent(main, AlbumImageActivity.class).putExtra("url", "http://localhost:8765/images/3.png"));
		waitFor(() -> ((ViewFlipper) other.findViewById(R.id.album_content_flipper)).getDisplayedChild() == 1);
		// Destroying the first screen while the other is still up must leave the other's bitmap
		// unrecycled. SafeBitmapDrawable exposes isRecycled for this check.
		first.pause().stop().destroy();
		assertFalse(((SafeBitmapDrawable) ((ImageView) other.findViewById(R.id.album_image)).getDrawable()).isRecycled());
	}

	@Test
	public void launchFromLinkShowsLoadingThenEntry() throws Exception
	{
		// The launch intent carries only a feed URL and an entry id. open supplies the activity
		// class.
		Intent link = new Intent().putExtra("url", HOME).putExtra("id", "home-2");
		FeedLaunchActivity launch = open(FeedLaunchActivity.class, link);
		// The loading text is on screen as soon as the launcher opens, before any entry has been
		// started.
		assertTrue(hasText(launch.getWindow().getDecorView(), "Loading…"));
		waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
		Intent entry = shadowOf(launch).getNextStartedActivity();
		// The launcher finishes once it hands off to the entry screen, so Back does not land on
		// it.
		assertTrue(launch.isFinishing());
		WebView page = (WebView) open(WebViewActivity.class, entry).findViewById(R.id.entry_webview);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(">Home item two</h2>"));
	}

	@Test
	public void launchIntoAFeedTheLauncherStoredOpensTheEntry() throws Exception
	{
		start();
		waitForHome();
		// Here the main screen has already loaded the home feed, so the launcher can pass the
		// requested id on as the entry to open.
		FeedLaunchActivity launch = open(FeedLaunchActivity.class, new Intent().putExtra("url", HOME).putExtra("id", "home-3"));
		waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
		assertEquals("home-3", shadowOf(launch).getNextStartedActivity().getStringExtra("entry_url"));
	}

	@Test
	public void socializeBarOnEntryAndEntityLoaderReopensIt() throws Exception
	{
		// start is given a piece of the config text and its replacement; this pair turns the
		// Socialize bar on.
		start("\"socializeEnabled\": false", "\"socializeEnabled\": true");
		waitForHome();
		((ListView) main.findViewById(R.id.feedview)).performItemClick(null, 0, 0);
		WebViewActivity page = open(WebViewActivity.class, shadowOf(main).getNextStartedActivity());
		assertTrue(hasText(page.getWindow().getDecorView(), "Share: Home item one"));

		Entity shared = Entity.newInstance("home-1", "Home item one");
		// The loader takes the feed URL from the entity's metadata and the entry id from its key.
		// An id that is not in that feed cannot be loaded.
		shared.setMetaData(HOME);
		CyvoTiaEntityLoader loader = new CyvoTiaEntityLoader();
		assertTrue(loader.canLoad(main, shared));
		assertFalse(loader.canLoad(main, Entity.newInstance("home-9", "Gone")));
		loader.loadEntity(main, shared);
		Intent reopened = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), reopened.getComponent().getClassName());
		assertEquals("home-1", reopened.getStringExtra("entry_url"));
		assertEquals(HOME, reopened.getStringExtra("url"));
	}

	@Test
	public void customAdShowsWhenItsPageLoads() throws Exception
	{
		start("\"adType\": \"debug\"", "\"adType\": \"custom\"");
		WebView ad = adView();
		View marker = main.findViewById(R.id.ad_marker);
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
		// The ad stays out of the marker until its page has finished loading, and then it becomes
		// the marker's first child.
		assertEquals(0, ((ViewGroup) marker).getChildCount());
		shadowOf(ad).getWebViewClient().onPageFinished(ad, "file:///android_asset/custom_ad_tag.html");
		assertEquals(View.VISIBLE, marker.getVisibility());
		assertEquals(ad, ((ViewGroup) marker).getChildAt(0));

		// A link that no installed app opens is left as it is.
		shadowOf(main.getApplication()).checkActivities(true);
		// checkActivities makes starting an intent that nothing resolves fail. The client still
		// reports the link as handled and nothing is started.
		assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "market://details?id=none"));
		assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aduponAdLoadsBuiltUrlAndFailureHidesMarker() throws Exception
	{
		start("\"adType\": \"debug\"", "\"adType\": \"adupon\"");
		WebView ad = adView();
		String page = shadowOf(ad).getLastLoadDataWithBaseURL().data;
		// The script ad needs no asset page. Its HTML is loaded as data, with a script address
		// built from fixed parts and a 320x50 size.
		assertTrue(page, page.contains("<script src=\"http://adproxy.mobi/mproxy/j/1000/483468/0/w.320/h.50/"));
		View marker = main.findViewById(R.id.ad_marker);
		assertEquals(View.VISIBLE, marker.getVisibility());
		// A load error hides the marker and takes the ad back out of it.
		shadowOf(ad).getWebViewClient().onReceivedError(ad, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://adproxy.mobi/");
		assertEquals(View.GONE, marker.getVisibility());
		assertEquals(0, ((ViewGroup) marker).getChildCount());
	}

	@Test
	public void adsOffBySystemConfigWithoutAdTypeOrWithoutNetwork() throws Exception
	{
		start();
		// With the default config and a network, a fresh AdSystem is enabled.
		assertTrue(created(new AdSystem()).isEnabled());

		// SystemConfig is a shared singleton, so its private properties are edited directly, and
		// the key is removed right after so the later cases start from defaults.
		Field props = SystemConfig.class.getDeclaredField("properties");
		props.setAccessible(true);
		((Properties) props.get(SystemConfig.getInstance())).setProperty("ads.enabled", "false");
		assertFalse(created(new AdSystem()).isEnabled());
		((Properties) props.get(SystemConfig.getInstance())).remove("ads.enabled");

		Field adType = com.cyvotia.app483468.config.AppConfig.class.getDeclaredField("adType");
		adType.setAccessible(true);
		// An empty ad type turns ads off. It is set back to debug so that only the network case
		// below decides the last result.
		adType.set(SystemManager.getInstance().getConfigSystem().getAppConfig(), "");
		assertFalse(created(new AdSystem()).isEnabled());
		adType.set(SystemManager.getInstance().getConfigSystem().getAppConfig(), "debug");

		// With no active network, ads are off as well.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(created(new AdSystem()).isEnabled());
	}

	/**
	 * Runs onCreate on a fresh AdSystem so that isEnabled reflects the config and network at that
	 * moment.
	 */
	private AdSystem created(AdSystem ads) throws Exception
	{
		ads.onCreate(main);
		return ads;
	}

	@Test
	public void emptyActivityShowsItsLayout()
	{
		assertTrue(hasText(open(EmptyActivity.class, null).getWindow().getDecorView(), "Empty"));
	}
}
