/*
 * Gives each dialog role a view id in R. Several names differ from their ids, such as tempoSeekBar
 * pointing at tempoSpinner and aboutLinks at website.
 */
package ru.minonix.pearlib;

/**
 * View identifiers used by the dialogs of {@code ru.minonix.pearlib.dialog}.
 */
public final class IdRes {

	public static final int aboutOkButton = R.id.closeButton;
	public static final int aboutLinks = R.id.website;
	public static final int aboutVersion = R.id.version;
	public static final int resultScore = R.id.resultPercent;
	public static final int resultNextButton = R.id.nextButton;
	public static final int tempoSeekBar = R.id.tempoSpinner;
	public static final int tempoLabel = R.id.tempoValueLabel;

}
