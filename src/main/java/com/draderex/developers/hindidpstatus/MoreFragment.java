package com.draderex.developers.hindidpstatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The more tab: the other apps' buttons call MainActivity's open...app handlers through
 * android:onClick; the disclaimer button opens the grid screen in its disclaimer mode.
 */
public class MoreFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);
        rootView.findViewById(R.id.open_disclaimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GridViewActivity.class);
                intent.putExtra("CAT", "disclaimer");
                getActivity().startActivity(intent);
            }
        });
        return rootView;
    }
}
