/*
 * Shows the about information either as a titleless dialog or embedded in a host screen, and
 * launches external pages from it. newInstance marks the fragment as a dialog through its
 * arguments; onCreate reads that flag, so a fragment built without arguments is shown as an
 * embedded view. onViewCreated fills in the version label, linkifies text and gives each button a
 * listener built from this fragment and the host activity. The helper methods build and start
 * intents for email, store pages, sharing and external pages. Most of them log a tracking event
 * through the host activity before starting. The store helpers retry with a web address when no
 * app handles the market scheme.
 */
package ru.minonix.pear;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AboutDialogFragment extends android.support.v4.app.DialogFragment {

	/**
	 * Use this factory when the fragment should appear as a dialog. A fragment made with the plain
	 * constructor has no arguments, and onCreate then shows it embedded.
	 */
	public static AboutDialogFragment newInstance() {
		AboutDialogFragment fragment = new AboutDialogFragment();

		// Mark this as a dialog
		Bundle bundle = new Bundle(1);
		// The key must match the one read in onCreate.
		bundle.putBoolean("isDialog", true);

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Style 1: dialog without a title
		setStyle(STYLE_NO_TITLE, R.style.PerfectEarDialog_About);

		// Arguments are null when the fragment was made without newInstance. The missing flag also
		// defaults to false, so in both cases the fragment is embedded. The choice is made here,
		// before onCreateView runs.
		Bundle extra = getArguments();
		if (extra != null) {
			setShowsDialog(extra.getBoolean("isDialog", false));
		} else {
			setShowsDialog(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is not attached here, because the dialog or the fragment manager attaches it.
		return inflater.inflate(R.layout.about_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Website
		TextView website = (TextView) view.findViewById(R.id.website);
		Linkify.addLinks(website, Linkify.WEB_URLS);

		// Version
		TextView version = (TextView) view.findViewById(R.id.version);
		// If the package lookup fails, the label is hidden rather than left empty, and the error
		// is logged.
		try {
			version.setText("v. " + getVersionName());
		} catch (NameNotFoundException e) {
			version.setVisibility(View.GONE);
			Log.e("AboutDialogFragment", "Failed to obtain version", e);
		}

		// The cast requires the host to extend BaseActivity. Any other host throws
		// ClassCastException when the view is created.
		BaseActivity activity = (BaseActivity) getActivity();

		// Thanks text
		TextView thanksText = (TextView) view.findViewById(R.id.stephen_thanks_text);
		Linkify.addLinks(thanksText, Linkify.WEB_URLS);
		thanksText.setOnClickListener(new ThanksLinkListener(this));

		// Social buttons
		view.findViewById(R.id.social_facebook)
			.setOnClickListener(new FacebookShareListener(this, activity));
		view.findViewById(R.id.social_youtube)
			.setOnClickListener(new YoutubeShareListener(this, activity));
		view.findViewById(R.id.social_share)
			.setOnClickListener(new AboutShareListener(this, activity));


		// Feedback buttons
		view.findViewById(R.id.rate)
			.setOnClickListener(new RateAppListener(this, activity));
		view.findViewById(R.id.more)
			.setOnClickListener(new MoreAppsListener(this, activity));
		view.findViewById(R.id.feedback)
			.setOnClickListener(new FeedbackListener(this, activity));

		view.findViewById(R.id.pear2).setOnClickListener(new PearTwoListener(this));
	}

	/**
	 * Reads versionName from the PackageInfo of this app's own package. NameNotFoundException
	 * propagates to onViewCreated, which hides the label.
	 */
	private String getVersionName() throws NameNotFoundException {
		PackageInfo info = getActivity().getPackageManager()
				.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
		return info.versionName;
	}

	protected void sendFeedbackEmail(BaseActivity activity) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// With this flag, the launched app is cleared from this task when the task is reset.
		// Returning from the launcher then shows this app rather than the email client.
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// The message/rfc822 type limits the matching apps to those that handle email messages.
		sendIntent.setType("message/rfc822");
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@developer.example" });
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

		// The event is logged before startActivity, so it is counted even if the launch then
		// fails.
		activity.trackEvent("feedback", "email", null, 0L);
		startActivity(sendIntent);
	}

	protected void openDeveloperMarket(BaseActivity activity) {
		// Logging happens before the launch, so one event is recorded whether the market link or
		// the web fallback opens.
		activity.trackEvent("feedback", "market_dev", null, 0L);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:ExampleDeveloper"));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// The fallback reuses the same intent. setData replaces only the URI, so the flag and
		// action stay.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:SampleDeveloper"));
			startActivity(intent);
		}
	}

	void rateApp(BaseActivity activity) {
		// The store link is built from this app's own package name, e.g. a package "a.b" gives
		// details?id=a.b.
		String packageName = getActivity().getPackageName();
		activity.trackEvent("feedback", "rate", null, 0L);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
			startActivity(intent);
		}
	}

	/**
	 * Unlike the other store helpers, this one logs no tracking event.
	 */
	final void openMusicianKitPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.evilduck.musiciankit"));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evilduck.musiciankit"));
			startActivity(intent);
		}
	}

	protected void openThanksSite() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://www.contributor.example"));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// Started through the host activity rather than the fragment.
		getActivity().startActivity(intent);
	}

	protected void shareOnTwitter(BaseActivity activity) {
		String twitterUrl = getActivity().getString(R.string.media_twitter_page);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.app_name));
		// The shared text is the twitter_text string, then ": ", then the page address.
		intent.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.twitter_text)
				+ ": " + twitterUrl);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		activity.trackEvent("sharing", "android", null, 0L);
		// The chooser forces an app picker with the tell_friends title, even if a default sharing
		// app is set.
		startActivity(
				   Intent.createChooser(intent,
									   getActivity().getString(R.string.tell_friends)));
	}

	protected void shareOnFacebook(BaseActivity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri fbUrl = Uri.parse(getActivity().getString(R.string.media_facebook_page));
		intent.setData(fbUrl);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// The event label differs per network: "web" here, an empty string for the YouTube action
		// and null for the others.
		activity.trackEvent("sharing", "facebook", "web", 0L);
		getActivity().startActivity(intent);
	}

	protected void shareOnYoutube(BaseActivity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri youtubeUrl = Uri.parse(getActivity().getString(R.string.media_youtube_page));
		intent.setData(youtubeUrl);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		activity.trackEvent("sharing", "youtube", "", 0L);
		getActivity().startActivity(intent);
	}

}
