/*
 * Supplies the FAQ screen as a fragment whose whole view is the fragment_faq layout.
 */
package com.paypal.android.carica.faq.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.paypal.android.carica.R;

public class FAQFragment extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passing false keeps the view unattached, because the fragment framework adds the
        // returned view to container itself.
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }
}
