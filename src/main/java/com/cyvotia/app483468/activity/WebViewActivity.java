/*
 * Builds an HTML page from a stored feed entry and shows it in a WebView whose link interceptor is
 * given four handlers. The handlers play audio, open a video viewer, open the map, or follow the
 * link. onCreate reads the intent extras, looks the entry up in the feed store, renders it with
 * toHtml and loads the result. The link method writes each media link as a scheme prefix plus an
 * encoded target, and target reverses that when the link is clicked. The audio client is bound on
 * an audio click and unbound in onDestroy.
 */
package com.cyvotia.app483468.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.feed.components.Entity;
import com.cyvotia.app483468.media.audio.AudioServiceClient;
import com.cyvotia.app483468.socialize.SocializeUtils;
import com.cyvotia.app483468.util.DateUtils;
import com.cyvotia.app483468.util.StringUtils;
import com.cyvotia.app483468.web.WebUtils;
import com.cyvotia.app483468.web.WebViewMediaLinkInterceptor;

/**
 * Shows one feed entry ("entry_url" of the feed "url") as a page whose audio, video and map links
 * play the audio, open a video viewer or the map; other links open outside the app.
 */
public class WebViewActivity extends BaseActivity
{
	private final AudioServiceClient audioClient = new AudioServiceClient();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A launch intent without extras throws here; an absent key only gives null.
		String url = getIntent().getExtras().getString("url");
		String entryUrl = getIntent().getExtras().getString("entry_url");
		String caption = getIntent().getExtras().getString("caption");
		setContentView(new SocializeUtils().insertActionBar(this, R.layout.entry_view, url, entryUrl, caption));

		Entity entry = SystemManager.getInstance().getFeedSystem().getFeedStore().getFeedEntry(url, entryUrl);
		// The title falls back to the caption when the store has no entry, and the map handler
		// reuses it.
		final String title = (entry != null) ? entry.getTitle() : caption;

		WebView webView = (WebView) findViewById(R.id.entry_webview);
		webView.setWebViewClient(new WebViewMediaLinkInterceptor(
			new WebViewMediaLinkInterceptor.MediaLinkInterceptorHandler()
			{
				@Override
				public void handleUrl(String link)
				{
					// Binds before each play, on every audio click.
					audioClient.doBindService();
					audioClient.play(target(link));
				}
			},
			new WebViewMediaLinkInterceptor.MediaLinkInterceptorHandler()
			{
				@Override
				public void handleUrl(String link)
				{
					startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(target(link)), "video/*"));
				}
			},
			new WebViewMediaLinkInterceptor.MediaLinkInterceptorHandler()
			{
				@Override
				public void handleUrl(String link)
				{
					String[] point = target(link).split(",");
					startActivity(new Intent(WebViewActivity.this, MapViewActivity.class).putExtra("lat", point[0]).putExtra("long", point[1]).putExtra("caption", title));
				}
			},
			new WebViewMediaLinkInterceptor.MediaLinkInterceptorHandler()
			{
				@Override
				public void handleUrl(String link)
				{
					// Gets the raw link, not the decoded target.
					new WebUtils().goToLink(WebViewActivity.this, link);
				}
			}));
		// Using the entry url as the base url makes relative links and images in the body resolve
		// against the entry's site.
		webView.loadDataWithBaseURL(entryUrl, toHtml(entry, title), "text/html", "utf-8", null);
	}

	@Override
	protected void onDestroy()
	{
		// Audio goes on playing after the page closes
		audioClient.doUnbindService();
		super.onDestroy();
	}

	/**
	 * The title in the theme's title colour, then date, author, content (else summary) and a link
	 * for each of the entry's media; the links carry their target encoded after the scheme.
	 */
	private static String toHtml(Entity entry, String title)
	{
		// Reads the theme's precomputed #RRGGBB string, so the config must already be loaded when
		// the page opens.
		String color = SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB();
		// The title and author are escaped, while the content or summary further down is appended
		// as HTML as it stands.
		StringBuilder html = new StringBuilder("<html><body><h2 style=\"color:" + color + "\">" + TextUtils.htmlEncode(StringUtils.isNull(title) ? "" : title) + "</h2>");
		if (entry == null)
			return html.append("<p>This entry is not available.</p></body></html>").toString();
		html.append("<p><small>");
		if (entry.getPubdate() != null)
			html.append(DateUtils.FEED_ENTRY_FORMATTER.format(entry.getPubdate())).append(' ');
		if (!StringUtils.isNull(entry.getAuthorName()))
			html.append(TextUtils.htmlEncode(entry.getAuthorName()));
		// When isNull holds for the content, the summary is used instead; when it also holds for
		// the chosen body, nothing is added.
		String body = StringUtils.isNull(entry.getContent()) ? entry.getSummary() : entry.getContent();
		html.append("</small></p>").append(StringUtils.isNull(body) ? "" : body);
		if (!StringUtils.isNull(entry.getPlayableAudioUrl()))
			html.append(link("playaudio://", entry.getPlayableAudioUrl(), "Play audio"));
		if (!StringUtils.isNull(entry.getPlayableVideoUrl()))
			html.append(link("playvideo://", entry.getPlayableVideoUrl(), "Play video"));
		// Both coordinates are needed. They are trimmed and joined with the comma that the map
		// handler splits on.
		if (!StringUtils.isNull(entry.getGeoPointLat()) && !StringUtils.isNull(entry.getGeoPointLong()))
			html.append(link("showmap://", entry.getGeoPointLat().trim() + "," + entry.getGeoPointLong().trim(), "Show on map"));
		return html.append("</body></html>").toString();
	}

	private static String link(String scheme, String target, String text)
	{
		// Uri.encode escapes reserved characters, so a target containing :// or ? stays a single
		// opaque string after the scheme.
		return "<p><a href=\"" + scheme + Uri.encode(target) + "\">" + text + "</a></p>";
	}

	private static String target(String link)
	{
		link = link.trim();
		return Uri.decode(link.substring(link.indexOf("://") + 3));
	}
}
