/*
 * Inflates the promo page layout as a single TextView and fills it with the text passed in through
 * the fragment's arguments.
 */
package ru.minonix.pear.pe2promo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.minonix.pear.R;

/**
 * One promo page: shows its text.
 */
public class PromoPageFragment extends Fragment {

    /**
     * The text goes into the arguments rather than a field, so a fragment the system recreates
     * still finds it under the "text" key.
     */
    static PromoPageFragment newInstance(String text) {
        PromoPageFragment fragment = new PromoPageFragment();
        Bundle args = new Bundle(1);
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of the layout must be a TextView, or this cast fails.
        TextView view = (TextView) inflater.inflate(R.layout.pe2_promo_page, container, false);
        view.setText(getArguments().getString("text"));
        return view;
    }
}
