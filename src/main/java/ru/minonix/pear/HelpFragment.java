/*
 * Shows help for one exercise. The hosting activity's intent carries an exercise index in the
 * "exercise" extra, and that index selects a title, a description and, for indices 0 to 6, a
 * numbered list of instructions, all from string-array resources. The text is assembled as HTML
 * and rendered into a single TextView once the activity exists.
 */
package ru.minonix.pear;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HelpFragment extends Fragment {
	private TextView mTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout must contain the helpText view that onActivityCreated looks up.
        View view = inflater.inflate(R.layout.help_activity, null);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs here rather than in onCreateView because getView() returns the inflated view
        // only after onCreateView has returned it.
        mTextView = (TextView)getView().findViewById(R.id.helpText);
        // The index is used directly as a position in the exercises and help-description arrays.
        final int exerciseId = getActivity().getIntent().getIntExtra("exercise", -1);
        buildUI(exerciseId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    private void buildUI(final int exerciseId) {
        // Html.fromHtml turns the markup into styled spans, and the SPANNABLE buffer type keeps
        // those spans in the TextView.
        Spanned message = Html.fromHtml(getHtml(exerciseId));
        mTextView.setText(message, TextView.BufferType.SPANNABLE);
    }
    
    private String getHtml(final int exerciseId) {
        StringBuilder sb = new StringBuilder("<html>");
        
        sb.append("<h1>");
        sb.append(getTitle(exerciseId));
        sb.append("</h1>");
        sb.append("<p>");
        sb.append(getHelpMessage(exerciseId));
        sb.append("</p>");
        
        String[] bullets = getBullets(exerciseId);
        
        // Ids without a bullet list skip the instructions section, leaving only the title and
        // description.
        if(bullets != null) {
            sb.append("<p>");
            sb.append(getString(R.string.instructionsLabel));
            sb.append("</p>");
            for(int i = 0 ; i < bullets.length; ++i) {
                // Non-breaking spaces indent each item and numbering starts at 1, so two bullets
                // render as indented "1. first" and "2. second" lines.
                sb.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                sb.append(i + 1);
                sb.append(".&nbsp;");
                sb.append(bullets[i]);
                sb.append("<br>");
            }
        }
        
        return sb.toString();
    }
    
    private String getTitle(int exerciseId) {
        return getResources().getStringArray(R.array.exercises)[exerciseId];
    }

    private String getHelpMessage(int exerciseId) {
        return getResources().getStringArray(R.array.exercises_help_desc)[exerciseId];
    }
    
    private String[] getBullets(int exerciseId) {
        String[] result = null;
        switch(exerciseId) {
        case 0: 
            result =  getResources().getStringArray(R.array.help_bullets_icomparison);
            break;
        case 1: 
            result =  getResources().getStringArray(R.array.help_bullets_iidentification);
            break;
        case 2: 
            result =  getResources().getStringArray(R.array.help_bullets_sidentification);
            break;
        case 3: 
            result =  getResources().getStringArray(R.array.help_bullets_cidentification);
            break;
        case 4: 
            result =  getResources().getStringArray(R.array.help_bullets_sinversion);
            break;
        // Both of these ids share one instruction list.
        case 5:
        case 6:
            result =  getResources().getStringArray(R.array.help_bullets_csequence);
            break;
        }
        
        return result;
    }

}
