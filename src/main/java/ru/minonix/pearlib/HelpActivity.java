/*
 * Shows help for one exercise as HTML built from string arrays: a heading, a description and, for
 * known exercise ids, a numbered instruction list. The exercise index arrives in the "exerciseId"
 * intent extra; without it the activity cancels and finishes at once. When the window grants a
 * custom title bar, a home button is wired to HelpHomeListener, and the back button is wired to
 * HelpBackListener; each sets a result and finishes.
 */
package ru.minonix.pearlib;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ru.minonix.pear.R;

public class HelpActivity extends Activity {
	
	private TextView helpTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView; its return value says whether the
		// custom title bar is available.
		boolean customTitle = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.help_activity);
	    
		if (customTitle) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_common); 
			final Button homeBtn = (Button) getWindow().findViewById(R.id.titleBarHome);
			homeBtn.setOnClickListener(new HelpHomeListener(this));
		}
		
		helpTextView = (TextView) findViewById(R.id.helpText);
		
		setTitle(R.string.help_title);
		
		// -1 marks a missing extra.
		int exercise = getIntent().getIntExtra("exerciseId", -1);
		
		if (exercise == -1) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		
		Button doneBtn = (Button) findViewById(R.id.helpBack);
		doneBtn.setOnClickListener(new HelpBackListener(this));
		
		StringBuilder htmlText = new StringBuilder("<html>");
		
		htmlText.append("<h1>")
				.append(getResources().getStringArray(R.array.exercises)[exercise])
				.append("</h1>");
				
		
		htmlText.append("<p>")
				.append(getResources().getStringArray(R.array.exercises_help_desc)[exercise])
				.append("</p>");
		
		String[] bullets = null;
		
		// Exercises 5 and 6 share the csequence bullets; any other id adds no instruction list.
		switch (exercise) {
		case 0:
			bullets = getResources().getStringArray(R.array.help_bullets_icomparison);
			break;
		case 1:
			bullets = getResources().getStringArray(R.array.help_bullets_iidentification);
			break;
			
		case 2:
			bullets = getResources().getStringArray(R.array.help_bullets_sidentification);
			break;
			
		case 3:
			bullets = getResources().getStringArray(R.array.help_bullets_cidentification);
			break;
			
		case 4:
			bullets = getResources().getStringArray(R.array.help_bullets_sinversion);
			break;
			
		case 5:
		case 6:
			bullets = getResources().getStringArray(R.array.help_bullets_csequence);
			break;
		}
		
		if (bullets != null) {
			htmlText.append("<p>")
					.append(getString(R.string.instructionsLabel))
					.append("</p>");
			
			for (int i = 0; i < bullets.length; i++) {
				// Each bullet becomes an indented numbered line, e.g. the first is four
				// non-breaking spaces, "1.", a space and the text.
				htmlText.append("&nbsp;&nbsp;&nbsp;&nbsp;")
						.append(i + 1)
						.append(".&nbsp;")
						.append(bullets[i])
						.append("<br>");
			}
		}
		
		Spanned text = Html.fromHtml(htmlText.toString());

		helpTextView.setText(text, TextView.BufferType.SPANNABLE);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		
		// The custom title label exists only when the custom title was granted; otherwise the
		// lookup returns null and only the default title changes.
		TextView titleTextView = (TextView) getWindow().findViewById(R.id.titleLabel);
		  if ( titleTextView != null ) {
		    titleTextView.setText( title );
		  }
	} 
}
