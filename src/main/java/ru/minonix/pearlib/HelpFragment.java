/*
 * Fragment form of the help screen: it reuses the help_activity layout and fills its text view
 * with the same HTML as HelpActivity. That is a heading and description from string arrays plus
 * numbered instruction bullets for exercise ids 0 to 6. The exercise index comes from the host
 * activity's intent under the "exercise" key, not "exerciseId". The text is built in
 * onActivityCreated, after onCreateView has supplied the view that getView returns.
 */
package ru.minonix.pearlib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.minonix.pear.R;

public class HelpFragment extends Fragment {
	private TextView helpTextView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		
		helpTextView = (TextView) getView().findViewById(R.id.helpText);
		// The index selects entries from the exercises and exercises_help_desc arrays, so it must
		// be valid for both.
		int exercise = getActivity().getIntent().getIntExtra("exercise", -1);
		
		StringBuilder htmlText = new StringBuilder("<html>");
		
		htmlText.append("<h1>")
				.append(getResources().getStringArray(R.array.exercises)[exercise])
				.append("</h1>");
				
		
		htmlText.append("<p>")
				.append(getResources().getStringArray(R.array.exercises_help_desc)[exercise])
				.append("</p>");
		
		String[] bullets = null;
		
		// Ids 5 and 6 share one bullet list; other ids get none.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help_activity, null);
    }
}
